/*
 * Checks the numbers and strings that NumberUtils and MyTimeUtils produce for prices, countdowns
 * and dates, including null, zero, empty and malformed input. None of the calls take a context.
 */
package com.torvara.yjmbaselibrary.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Prices (NumberUtils) and times (MyTimeUtils) as the screens show them.
 */
@RunWith(RobolectricTestRunner.class)
public class FormatUtilsTest {

    @Test
    public void prices() {
        // The double 2.675 lies slightly below that decimal, so plain binary half-up rounding
        // would give 2.67; the expected 2.68 and 1.235001 to 1.24 fix two-decimal half-up results.
        assertEquals(2.68, NumberUtils.format(2.675), 0);
        assertEquals(1.24, NumberUtils.format(1.235001), 0);
        // null is read as 0.
        assertEquals(0d, NumberUtils.format(null), 0);
        assertEquals("1.50", NumberUtils.formatToStr(1.5));
        assertEquals("0.00", NumberUtils.formatToStr(null));
        // Trailing zeros are dropped: 12.0 shows as 12, 12.5 stays, 12.346 rounds to 12.35, and
        // both 0.0 and null show as 0.
        assertEquals("12", NumberUtils.commonPriceFormat(12.0));
        assertEquals("12.5", NumberUtils.commonPriceFormat(12.5));
        assertEquals("12.35", NumberUtils.commonPriceFormat(12.346));
        assertEquals("2.68", NumberUtils.commonPriceFormat(2.675));
        assertEquals("0", NumberUtils.commonPriceFormat(0.0));
        assertEquals("0", NumberUtils.commonPriceFormat(null));
    }

    @Test
    public void countdowns() {
        // 90061 s = 86400 + 3600 + 60 + 1, so each field is 01.
        assertEquals("01天01小时01分01秒", MyTimeUtils.getDeliveryOrderRemainTime(90061L));
        assertEquals("00天00小时00分05秒", MyTimeUtils.getDeliveryOrderRemainTime(5L));
        // null gives the form without seconds.
        assertEquals("00天00小时00分", MyTimeUtils.getDeliveryOrderRemainTime(null));
        // 3725 s = 62 min 5 s: minutes are not carried into hours; 9 s shows seconds only, while 0
        // shows both fields as zero.
        assertEquals("62分05秒", MyTimeUtils.getUnPayOrderRemainTime(3725L));
        assertEquals("09秒", MyTimeUtils.getUnPayOrderRemainTime(9L));
        assertEquals("00分00秒", MyTimeUtils.getUnPayOrderRemainTime(0L));
        // Takes milliseconds: 65400 ms = 65.4 s, shown as 01 min 05 s with the fraction dropped.
        assertEquals("01分05秒", MyTimeUtils.getmmss(65400L));
        assertEquals("00分00秒", MyTimeUtils.getmmss(0L));
    }

    @Test
    public void dates() {
        // A 14-digit compact stamp is split into date and time; a 4-digit string comes back
        // unchanged.
        assertEquals("2024-01-02 03:04:05", MyTimeUtils.timeFormat("20240102030405"));
        assertEquals("2024", MyTimeUtils.timeFormat("2024"));
        assertEquals("2024-01-02", MyTimeUtils.getYMDTime("2024-01-02 03:04:05"));
        assertEquals("2024-01-02", MyTimeUtils.dealTime("2024-01-02 10:00:00"));
        // Empty or unparsable text gives the unknown marker.
        assertEquals("未知", MyTimeUtils.dealTime(""));
        assertEquals("未知", MyTimeUtils.dealTime("abc"));
        // Whole days between the two dates; beforeDays counts back 2 days and outputs with dashes.
        assertEquals(2, MyTimeUtils.getDaySub("20240101", "20240103"));
        assertEquals("2024-01-01", MyTimeUtils.beforeDays("20240103", 2));
        assertEquals("2024-01-02", MyTimeUtils.format("2024-01-02 03:04:05", "yyyy-MM-dd"));
        assertEquals("01月02日 03:04", MyTimeUtils.format("2024-01-02 03:04:05", "MM月dd日 HH:mm"));
        // Unparsable input is returned as given.
        assertEquals("abc", MyTimeUtils.format("abc", "yyyy-MM-dd"));
        // Parses the English month-name form into the dashed layout.
        assertEquals("2024-01-02 03:04:05", MyTimeUtils.getFormatTime("Jan 2, 2024 03:04:05"));
        // 0 gives an empty string, and non-numeric text gives the unknown marker.
        assertEquals("", MyTimeUtils.getStringTime(0L, "yyyy"));
        assertEquals("未知", MyTimeUtils.getStringTime("x"));
    }
}
