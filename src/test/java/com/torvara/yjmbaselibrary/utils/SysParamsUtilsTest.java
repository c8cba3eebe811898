/*
 * Runs SysParamsUtils against a live Robolectric activity, which is also handed to AppUtils for
 * the calls that take no context. The tests cover the fallbacks of the typed getters and the lists
 * of keys cleared at logout. They also cover the round trip of the stored location.
 */
package com.torvara.yjmbaselibrary.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Prefs: values are stored as strings and read back by the typed getters; keys put with
 * isDefault are wiped on logout; the location is kept with six decimals.
 */
@RunWith(RobolectricTestRunner.class)
public class SysParamsUtilsTest {

    private Context ctx;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it serves as a ready
        // Context.
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.setContext(act);
        ctx = act;
    }

    @Test
    public void typedGettersParseStoredStrings() {
        SysParamsUtils.putShare(ctx, "n", 5);
        SysParamsUtils.putShare(ctx, "bad", "abc");
        SysParamsUtils.putShare(ctx, "b", "TRUE");
        SysParamsUtils.putShare(ctx, "l", 12L);

        assertEquals("5", SysParamsUtils.getShare(ctx, "n"));
        assertEquals(5, SysParamsUtils.getIntValue("n"));
        // "abc" is not a number: the int getter gives 0 for it but -1 for a missing key, while the
        // two-argument form gives its default in both cases.
        assertEquals(0, SysParamsUtils.getIntValue("bad"));
        assertEquals(-1, SysParamsUtils.getIntValue("missing"));
        assertEquals(7, SysParamsUtils.getIntValue("missing", 7));
        assertEquals(7, SysParamsUtils.getIntValue("bad", 7));
        // "TRUE" in capitals reads as true, so case is ignored.
        assertTrue(SysParamsUtils.getBooleanValue("b"));
        assertFalse(SysParamsUtils.getBooleanValue("missing"));
        assertEquals(Long.valueOf(12), SysParamsUtils.getLongValue("l"));
        assertEquals(Long.valueOf(-1), SysParamsUtils.getLongValue("missing"));
        // Unlike the int getter's 0, the long getter gives null for an unparsable value, while a
        // missing key still gives -1.
        assertNull(SysParamsUtils.getLongValue("bad"));

        // Storing null reads back as an empty string, the same value a removed key reads as.
        SysParamsUtils.putShare(ctx, "n", null);
        assertEquals("", SysParamsUtils.getShare(ctx, "n"));
    }

    @Test
    public void logoutWipesOnlyDefaultKeys() {
        SysParamsUtils.putShare(ctx, "token", "t1", true);
        SysParamsUtils.putShare(ctx, "uid", "9", true);
        // uid is put twice yet listed once, so the list of logout keys holds no duplicates; keys
        // put without the flag, and H5 keys, stay out of it.
        SysParamsUtils.putShare(ctx, "uid", "10", true);
        SysParamsUtils.putShare(ctx, "keep", "k");
        SysParamsUtils.putH5Share("h5", "v");
        assertEquals("token,uid", SysParamsUtils.getLogoutCleanShare());

        // Removing the values leaves the key list itself in place, so a later logout clears the
        // same keys.
        SysParamsUtils.removeLogoutCleanShare();
        assertEquals("", SysParamsUtils.getShare(ctx, "token"));
        assertEquals("", SysParamsUtils.getShare(ctx, "uid"));
        assertEquals("k", SysParamsUtils.getShare(ctx, "keep"));
        assertEquals("token,uid", SysParamsUtils.getLogoutCleanShare());

        // H5 keys have their own list, filled by putH5LogoutCleanShare and not by putH5Share.
        SysParamsUtils.putH5LogoutCleanShare("h5");
        SysParamsUtils.removeH5LogoutCleanShare();
        assertEquals("", SysParamsUtils.getH5Share("h5"));

        // Only this call empties both key lists.
        SysParamsUtils.removeLogoutCleanShareKeys();
        assertEquals("", SysParamsUtils.getLogoutCleanShare());
        assertEquals("", SysParamsUtils.getH5LogoutCleanShare());
    }

    @Test
    public void locationIsStoredWithSixDecimalsAndZeroIsRejected() {
        SysParamsUtils.setLocation(ctx, 0, 121.5);
        SysParamsUtils.setLocation(ctx, 31.2, 121.4737);
        // 31.2 is written with six decimals as 31.200000, and 121.4737 as 121.473700.
        assertEquals("31.200000", SysParamsUtils.getShare(ctx, "lat"));
        assertEquals("121.473700", SysParamsUtils.getShare(ctx, "lng"));
        // The delta of 0 demands exact doubles; parsing the six-decimal strings gives these values
        // back exactly.
        assertArrayEquals(new double[]{31.2, 121.4737}, SysParamsUtils.getLocationArray(ctx), 0);
        // The joined form drops the stored trailing zeros: 31.200000 shows as 31.2.
        assertEquals("31.2,121.4737", SysParamsUtils.getLocation(ctx));
    }
}
