/*
 * Converts between epoch milliseconds, compact digit timestamps and dash-separated date strings,
 * and builds display text such as countdowns and relative labels like minutes ago or yesterday.
 * The static formatters format, format2, format3 and format_ymd hold fixed patterns and are reused
 * by many methods. Most current-time helpers go through getNowString, which calls
 * format(String,long), which in turn delegates to Android's DateFormat. Most parse failures are
 * caught and turned into a fallback value (null, empty, the input itself, zero or a fixed
 * placeholder) rather than thrown.
 */
package com.torvara.yjmbaselibrary.utils;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyTimeUtils {

    /**
     * Used by getNowStr, getLongTime, getTime, format(String,String) and timeStr; its fixed
     * 19-character output is what the length-19 checks in format(String,String) and getYMDTime
     * rely on.
     */
    private static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat format3 = new SimpleDateFormat("yyyy.MM.dd");

    private static final String DATE_FORMAT_YMD = "yyyyMMdd";
    /**
     * Shared by getNowDate, getDaySub and beforeDays, both for formatting and for parsing yyyyMMdd
     * strings.
     */
    private static final DateFormat format_ymd = new SimpleDateFormat(DATE_FORMAT_YMD);

    /**
     * 20180303 活动截止日期
     *
     * @return true 在活动期间 false 不在
     */
    public static boolean enjoyFestival() {

        // Both sides use the zero-padded yyyy-MM-dd HH:mm:ss layout, so plain string comparison
        // orders them by time; the result is true only while the current time is strictly before
        // the fixed cutoff.
        if (getNowStr().compareTo("2018-03-03 00:00:00") < 0) {
            return true;
        } else {
            return false;
        }


    }

    public static Integer getNowYear() {
        String str = getNowString("yyyy");
        return Integer.parseInt(str);

    }

    /**
     * Returns a yyyy-MM-dd day string: input without a dash is taken as epoch milliseconds and
     * formatted, while input with a dash is treated as already formatted and only cut to 10
     * characters, so a 19-character full timestamp keeps its date part; null or empty gives 未知.
     */
    public static String dealTime(String date) {
        if (date == null || date.length() == 0) {
            return "未知";
        }
        // A non-numeric dash-free value hits NumberFormatException and becomes the placeholder,
        // which is shorter than 10 characters and passes the cut below unchanged.
        if (!date.contains("-")){
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try { date = simpleDateFormat.format(new Date(Long.parseLong(date)));
            }catch (NumberFormatException e) {
                e.printStackTrace();
                date ="未知";
            }
        }
        if (date.length() > 10) {
            date = date.substring(0, 10);
        }
        return date;
    }


    /**
     * 当前日期+时间 (yyyy-MM-dd HH:mm:ss)
     */
    public static String getNowStr() {
        String str = format.format(new Date(System.currentTimeMillis())).toString();
        return str;
    }

    /**
     * 当前日期+时间 (yyyyMMddkkmmss)
     */
    public static String getNowString() {
        String str = getNowString("yyyyMMddkkmmss");
        return str;
    }

    /**
     * 当前日期+时间 (yyMMddkkmmss)
     */
    public static long getNowYY() {
        // The two-digit year yields a 12-digit number, which fits in a long.
        String str = getNowString("yyMMddkkmmss");
        return Long.parseLong(str);
    }

    /**
     * 当前日期+时间 (yyyyMMddkkmmss)
     */
    public static long getNow() {
        // The 14-digit result fits in a long, whose limit has 19 digits.
        String str = getNowString("yyyyMMddkkmmss");
        return Long.parseLong(str);
    }

    /**
     * yyyyMMddkkmmss 时间差
     */
    public static String beforeMinutes(int minute) {
        // minute * 1000 * 60 is computed in int before widening, so the result is exact only for
        // minute up to 35791; larger values overflow before the subtraction.
        long l = System.currentTimeMillis() - minute * 1000 * 60;
        String formatDate = format("yyyyMMddkkmmss", l);
        return formatDate;
    }

    /**
     * 当前日期(yyyyMMdd)
     */
    public static int getNowDate() {
        // The 8-digit yyyyMMdd string fits in an int; any exception while formatting or parsing
        // yields 0.
        try {
            return Integer.parseInt(format_ymd.format(new Timestamp(System.currentTimeMillis())));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 当前日期(yyyy-MM-dd)
     */
    public static String getNowDateWithDivider() {
        String str = getNowString("yyyy-MM-dd");
        return str;
    }

    public static String getNowYM() {
        String str = getNowString("yyyy-MM");
        return str;
    }

    /**
     * getNowYear, getNowString(), getNowYY, getNow, getNowDateWithDivider and getNowYM all build
     * their result here by formatting System.currentTimeMillis with the given pattern.
     */
    public static String getNowString(String pattern) {
        return format(pattern, System.currentTimeMillis());
    }

    /**
     * Unlike getNowString, a null or blank pattern returns an empty string, and any exception
     * thrown while formatting also returns an empty string.
     */
    public static String getNowFormatTime(String pattern) {
        if (pattern == null || pattern.trim().length() == 0) {
            return "";
        }
        try {
            return android.text.format.DateFormat.format(pattern, new Date().getTime()).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @param pattern yyyyMMddkkmmss
     */
    public static String format(String pattern, long date) {
        // The pattern-taking helpers that accept a long or Long value end here, including
        // getStringTime, beforeMinutes and format(String,String).
        CharSequence formatedDate = android.text.format.DateFormat.format(pattern, date);
        return formatedDate.toString();
    }

    public static String format(String pattern, Timestamp date) {
        // A null timestamp gives null rather than reaching Android's formatter.
        if (date == null)
            return null;
        CharSequence formatedDate = android.text.format.DateFormat.format(pattern, date);
        return formatedDate.toString();
    }

    /**
     * 日差
     */
    public static int getDaySub(String beginDate, String endDate) {

        Date beginDate_date;
        Date endDate_date;
        Long day = 0L;
        try {
            // Both arguments must be yyyyMMdd; the result is endDate minus beginDate, so it is
            // negative when endDate is earlier.
            beginDate_date = format_ymd.parse(beginDate);
            endDate_date = format_ymd.parse(endDate);
            // Whole days are counted by rounding the millisecond gap to the nearest day, so 172800000 ms
            // gives 2. A parse failure returns 0.
            day = Math.round((endDate_date.getTime() - beginDate_date.getTime()) / (1000.0 * 60 * 60 * 24));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day.intValue();
    }

    /**
     * Parses a yyyyMMdd string and returns the date that many days earlier as yyyy-MM-dd; a
     * negative count moves forward, and unparsable input returns null.
     */
    public static String beforeDays(String yyyyMMdd, int days) {
        try {
            long bdate;
            Date date = format_ymd.parse(yyyyMMdd);
            bdate = date.getTime();

            String format = "yyyy-MM-dd";
            // 24L makes the whole product long, so day counts beyond the int range of milliseconds
            // don't overflow; one day subtracts 86400000 ms.
            CharSequence formatedDate = android.text.format.DateFormat.format(format, bdate - days * 24L * 60 * 60 * 1000);
            return formatedDate.toString();
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Splits a second count into days, hours, minutes and seconds, each padded to at least two
     * digits, e.g. 90061 gives 01天01小时01分01秒. Null or non-positive input keeps the default, which
     * has no seconds part.
     */
    public static String getDeliveryOrderRemainTime(Long second) {
        String timeStr = "00天00小时00分";
        if (null != second && second > 0) {
            // Under a minute only the seconds vary and are padded by hand, e.g. 7 gives
            // 00天00小时00分07秒.
            if (second < 60) {
                if (second < 10) {
                    timeStr = "00天00小时00分0" + second + "秒";
                } else {
                    timeStr = "00天00小时00分" + second + "秒";
                }
            } else {
                // Days are not capped, so counts of 100 days or more print three digits; b, c and
                // d take hours, minutes and seconds from the remainder within one day.
                long a = second / 60 / 60 / 24;
                long b = (second % (24 * 60 * 60)) / 60 / 60;
                long c = ((second % (24 * 60 * 60)) % (60 * 60)) / 60;
                long d = ((second % (24 * 60 * 60)) % (60 * 60)) % 60;
                String daystr = a + "";
                String hoursstr = b + "";
                String fenstr = c + "";
                String miaostr = d + "";
                String day = a < 10 ? ("0" + daystr) : daystr;
                String hours = b < 10 ? ("0" + hoursstr) : hoursstr;
                String fen = c < 10 ? ("0" + fenstr) : fenstr;
                String miao = d < 10 ? ("0" + miaostr) : miaostr;
                timeStr = day + "天" + hours + "小时" + fen + "分" + miao + "秒";
            }
        }
        return timeStr;
    }

    /**
     * Minutes are not folded into hours, so they grow past 59, e.g. 3725 gives 62分05秒; null or
     * non-positive input keeps the 00分00秒 default.
     */
    public static String getUnPayOrderRemainTime(Long second) {
        String timeStr = "00分00秒";
        if (null != second && second > 0) {
            // Below a minute the output has only a seconds part, e.g. 9 gives 09秒.
            if (second < 60) {
                if (second < 10) {
                    timeStr = "0" + second + "秒";
                } else {
                    timeStr = "" + second + "秒";
                }
            } else {
                long m = second / 60;
                long s = second % 60;
                String mstr = m + "";
                String sstr = s + "";
                String mi = m < 10 ? ("0" + mstr) : mstr;
                String se = s < 10 ? ("0" + sstr) : sstr;
                timeStr = "" + mi + "分" + se + "秒";
            }
        }
        return timeStr;
    }

    /**
     * Parses the full yyyy-MM-dd HH:mm:ss layout into epoch milliseconds; null or unparsable text
     * returns 0.
     */
    public static long getLongTime(String time) {

        if (time == null) {
            return 0;
        }

        try {
            Date parse = format.parse(time);
            return parse.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Formats digits holding epoch milliseconds in the full layout; null or non-numeric text
     * (Long.parseLong throws) and values of 0 or below return null.
     */
    public static String getTime(String time) {
        long temp;
        try {
            temp = Long.parseLong(time);
        } catch (Exception e) {
            return null;
        }

        if (temp <= 0) {
            return null;
        }

        Date date = new Date(temp);
        return format.format(date);
    }

    public static String getStringTime(long millTime) {
        String str = format("yyyy年MM月dd日 kk:mm", millTime);
        return str;
    }

    /**
     * Shows only month and day; null, blank or non-numeric input gives 未知, and trimming first lets
     * padded digits still parse.
     */
    public static String getStringTime(String millTime) {
        if (millTime == null) {
            return "未知";
        }
        millTime = millTime.trim();
        if (millTime.length() == 0) {
            return "未知";
        }

        Long temp;
        try {
            temp = Long.parseLong(millTime);
        } catch (Exception e) {
            return "未知";
        }
        if (temp == null) {
            return "未知";
        }
        String str = format("MM月dd日", temp);
        return str;
    }

    public static String getStringTime(Long time, String pattern) {
        // Values below 1, including null and 0, give an empty string instead of a formatted epoch.
        if (time != null && time >= 1) {
            String str = format(pattern, time);
            return str;
        }
        return "";
    }


    /**
     * Reformats English MMM d, yyyy HH:mm:ss text into yyyy-MM-dd HH:mm:ss; blank input gives an
     * empty string, unparsable input is returned unchanged. Locale.ENGLISH lets English month
     * abbreviations parse whatever the device locale.
     */
    public static String getFormatTime(String time) {
        if (time == null || time.trim().length() == 0) {
            return "";
        }

        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String pattern = "MMM d, yyyy HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);

        try {
            return sf.format(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;

    }

    /**
     * Reformats either epoch-millisecond digits or full yyyy-MM-dd HH:mm:ss text into pattern; on
     * any failure the input is returned as given.
     */
    public static String format(String date, String pattern) {

        if (null == date) {
            return null;
        }

        Date d = null;
        try {
            // Text without a space is taken as milliseconds: values below 1 come back unchanged,
            // and non-numeric text falls into the empty catch with d still null, so it is returned
            // unchanged too.
            if (date.indexOf(" ") == -1) {
                Long l = Long.parseLong(date);
                if (l != null && l >= 1) {
                    String str = format(pattern, l);
                    return str;
                }
                return date;
            } else if (date.length() == 19 && pattern.equals("yyyy-MM-dd")) {
                return date.substring(0, 10);
            }
            d = format.parse(date);
        } catch (Exception e) {
        }

        if (d != null) {
            try {
                date = format(pattern, d.getTime());
            } catch (Exception ex) {

            }
        }
        return date;

    }

    /**
     * 时间戳字符串的相对时间显示
     */
    public static String getYXDefaultFormatTime(String time) {
        // Non-numeric or non-positive text is returned as given rather than as an empty string.
        long t = 0L;
        try {
            t = Long.parseLong(time);
        } catch (Exception e) {
        }
        if (t <= 0) {
            return time;
        }
        return getYXDefaultFormatTime(t);
    }

    /**
     * 时间戳的相对时间显示
     */
    public static String getYXDefaultFormatTime(long timeStamp) {
        // Days are compared as yyyy年MM月dd日 strings. Today shows minutes ago (at least 1) under an
        // hour, otherwise whole hours, e.g. a 150-minute gap gives 2小时前; a later time today has a
        // negative gap and gives 1分钟前. Yesterday shows 昨天 HH:mm, this year MM月dd日 HH:mm, older
        // years the full date.
        if (timeStamp <= 0) {
            return "";
        }
        SimpleDateFormat nowTimeFormat = new SimpleDateFormat("HH:mm");//将“2015-07-14 17:30”时间戳转换为“17:30”
        SimpleDateFormat otherDayFormat = new SimpleDateFormat("MM月dd日 HH:mm");//将“2015-07-14 17:30”时间戳转换为“07月14日 17:30”
        SimpleDateFormat notYearFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");//将“2014-07-14 17:30”时间戳转换为“2014年07月14日 17:30”
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date(timeStamp);//将“2015-07-14 17:30:00”的时间戳转换为Date类型变量
        Date currentDate = new Date();//获取当前时间
        String destStr = dateFormat.format(date);
        String currentStr = dateFormat.format(currentDate);
        if (destStr.equals(currentStr)) {//若时间戳为今天则显示几分钟前/几小时前
            long diff = currentDate.getTime() - timeStamp;
            if (diff < 60 * 60 * 1000) {
                long minutes = diff / 1000 / 60;
                if (minutes <= 0) {
                    minutes = 1;
                }
                return minutes + "分钟前";
            }
            return diff / 1000 / 60 / 60 + "小时前";
        } else if (destStr.equals(dateFormat.format(dateMinus(currentDate, 1)))) {
            return "昨天" + " " + nowTimeFormat.format(date);
        } else if (destStr.substring(0, 4).equals(currentStr.substring(0, 4))) {//若时间戳为今年，则显示简略月时间
            return otherDayFormat.format(date);
        } else {
            return notYearFormat.format(date);
        }
    }

    /**
     * Moves the date back by day calendar days through Calendar, keeping the time of day; null
     * input returns null.
     */
    private static Date dateMinus(Date date, int day) {
        Date rt = null;
        if (date == null) {
            return rt;
        }
        rt = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -day);
        rt = calendar.getTime();
        return rt;
    }

    /**
     * Takes milliseconds, unlike getUnPayOrderRemainTime which takes seconds, drops the sub-second
     * part and prints padded minutes and seconds, e.g. 125000 gives 02分05秒.
     */
    public static String getmmss(Long interval) {
        String str = "00分00秒";

        if (interval <= 0) {
            return str;
        }
        // Seconds beyond the int range wrap on this cast; if the wrapped value is negative, the
        // check below returns the default.
        int second = (int) (interval / 1000);

        int m = second / 60;
        int s = second % 60;

        if (m < 0 || s < 0) {
            return str;
        }
        String mstr = m + "";
        String sstr = s + "";
        // Zero becomes 00 and single digits get a leading zero; minutes above 99 keep all their
        // digits.
        String mi = m == 0 ? "00" : mstr;
        if (null != mi && mi.length() == 1)
            mi = "0" + mi;
        String se = s == 0 ? "00" : sstr;
        if (null != se && se.length() == 1)
            se = "0" + se;
        str = "" + mi + "分" + se + "秒";

        return str;
    }

    public static String getYMDStringTime(long millTime) {
        Date d = new Date(millTime);
        String str = format2.format(d);
        return str;
    }

    /**
     * Same as getYMDStringTime but with dots between the parts.
     */
    public static String getYMDStringTime2(long millTime) {
        Date d = new Date(millTime);
        String str = format3.format(d);
        return str;
    }

    /**
     * Keeps the date part of a 19-character full timestamp; blank input gives an empty string and
     * other lengths are returned untouched.
     */
    public static String getYMDTime(String time) {
        if (time == null || time.trim().length() == 0) {
            return "";
        }
        if (time.trim().length() != 19) {
            return time;
        }
        return time.substring(0, 10);

    }

    /**
     * Parses yyyy-MM-dd and returns the full weekday name in the default locale; null or
     * unparsable input gives an empty string.
     */
    public static String getWeek(String date) {
        if (date == null) {
            return "";
        }
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date d;
        try {
            d = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return new SimpleDateFormat("EEEE").format(d);
    }

    /**
     * Inserts separators into a 14-character yyyyMMddHHmmss value at positions 4, 6, 8, 10 and 12,
     * giving yyyy-MM-dd HH:mm:ss; the characters are not checked, and any other length is returned
     * unchanged.
     */
    public static String timeFormat(String time) {
        if (time == null)
            return null;
        if (time.length() == 14) {
            StringBuilder ts = new StringBuilder(time);
            return ts.substring(0, 4) + "-" + ts.substring(4, 6) + "-" + ts.substring(6, 8)
                    + " " + ts.substring(8, 10) + ":" + ts.substring(10, 12) + ":" + ts.substring(12);
        } else {
            return time;
        }
    }

    /**
     * The argument is full yyyy-MM-dd HH:mm:ss text parsed with the shared formatter; text of 10
     * characters or fewer, unparsable text and future times are returned unchanged. Today shows
     * HH:mm, yesterday 昨天 HH:mm, this year MM月dd日 HH:mm, older years the full date.
     */
    public static String timeStr(String millTime) {
        if (millTime == null) {
            return "";
        }
        if (millTime.length() <= 10) {
            return millTime;
        }
        SimpleDateFormat nowTimeFormat = new SimpleDateFormat("HH:mm");//将“2015-07-14 17:30”时间戳转换为“17:30”
        SimpleDateFormat otherDayFormat = new SimpleDateFormat("MM月dd日 HH:mm");//将“2015-07-14 17:30”时间戳转换为“07月14日 17:30”
        SimpleDateFormat notYearFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");//将“2014-07-14 17:30”时间戳转换为“2014年07月14日 17:30”
        Date currentDate = new Date();//获取当前时间
        String currentStr = format.format(currentDate);
        Date destDate = null;
        try {
            destDate = format.parse(millTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return millTime;
        }
        if (destDate == null) {
            return millTime;
        }
        long diff = ((currentDate.getTime() - destDate.getTime()) / 1000);
        if (diff < 0) {
            return millTime;
        }
        // Days are compared on the first 10 characters of the input, so this relies on the input
        // being in the full layout.
        String destStr = millTime.substring(0, 10);
        currentStr = currentStr.substring(0, 10);
        if (destStr.equals(currentStr)) {//若时间戳为今天则只显示时间
            return nowTimeFormat.format(destDate);
        } else if (destStr.equals(format.format(dateMinus(currentDate, 1)).substring(0, 10))) {
            return "昨天" + " " + nowTimeFormat.format(destDate);
        } else if (destStr.substring(0, 4).equals(currentStr.substring(0, 4))) {//若时间戳为今年，则显示简略月时间
            return otherDayFormat.format(destDate);
        } else {
            return notYearFormat.format(destDate);
        }

    }

    //获取H5页面的urltm的值
    public static String getH5UrlTmValue() {
        // Formats the current time as MMddHHmm and drops the last character, leaving a 7-character
        // value that changes every ten minutes: minutes 37 and 39 both end in 3. Any other length
        // is returned whole, and an exception gives an empty string.
        try {
            CharSequence formatedDate = android.text.format.DateFormat.format("MMddHHmm", new Date().getTime()).toString();
            if (formatedDate != null && formatedDate.length() == 8) {
                return formatedDate.subSequence(0, formatedDate.length() - 1).toString();
            } else {
                return formatedDate.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
}
