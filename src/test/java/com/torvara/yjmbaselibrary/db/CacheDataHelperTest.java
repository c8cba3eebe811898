/*
 * Tests the local page cache kept in the local_cache_data table through CacheDataHelper. setUp
 * points AppUtils at a new activity, then closes and clears DBOpenHelper's static sInstance so the
 * next getInstance opens a new helper. rows() counts a page's rows with its own SQL, so the checks
 * do not depend on the helper's read methods. The tests cover replacement per page and type,
 * refusal of empty content, freshness by cache time, and deletion by type, page, app version and
 * in full.
 */
package com.torvara.yjmbaselibrary.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvara.yjmbaselibrary.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The page cache: one row per (page, type), freshness by insert time, version clean-up.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheDataHelperTest {

    @Before
    public void setUp() throws Exception {
        AppUtils.setContext(Robolectric.buildActivity(Activity.class).setup().get());
        // The helper is a process-wide singleton; each test gets a fresh database.
        Field f = DBOpenHelper.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        DBOpenHelper old = (DBOpenHelper) f.get(null);
        if (old != null) {
            old.close();
        }
        f.set(null, null);
    }

    /**
     * Counts one page's rows through a bound parameter; the cursor is closed in finally even if
     * the read throws.
     */
    private static int rows(int page) {
        Cursor c = DBOpenHelper.getInstance().getReadableDatabase().rawQuery(
                "select count(*) from local_cache_data where page=?", new String[]{String.valueOf(page)});
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    @Test
    public void insertReplacesRowOfSamePageAndType() {
        // The second insert for page 1, type 2 replaces the first, and insert(page, data) adds a
        // row of a different type, so page 1 ends with 2 rows.
        assertTrue(CacheDataHelper.insert(1, 2, "{\"a\":1}"));
        assertTrue(CacheDataHelper.insert(1, 2, "{\"a\":2}"));
        assertTrue(CacheDataHelper.insert(1, "{\"b\":1}"));
        assertEquals(2, rows(1));

        CacheData data = CacheDataHelper.getData(1, 2);
        assertEquals("{\"a\":2}", data.getData());
        // A row read right after insertion is not invalid.
        assertFalse(data.isInvalid());
        // Reads the row written by the two-argument insert, whose type differs from 2.
        assertEquals("{\"b\":1}", CacheDataHelper.getDataNoInvalid(1));
        // No row for type 3 gives null rather than an empty CacheData.
        assertNull(CacheDataHelper.getData(1, 3));
    }

    @Test
    public void emptyOrTinyContentIsNotServed() {
        // Empty and null content are refused and write no row.
        assertFalse(CacheDataHelper.insert(5, 0, ""));
        assertFalse(CacheDataHelper.insert(5, 0, null));
        assertEquals(0, rows(5));
        // Content with only one visible character is stored, yet getData returns null for it.
        assertTrue(CacheDataHelper.insert(5, 0, " x "));
        assertNull(CacheDataHelper.getData(5, 0));
    }

    @Test
    public void freshnessFollowsCacheTime() {
        CacheDataHelper.insert(7, 0, "{\"c\":1}");
        // With a cache time of 60000 ms a fresh row is valid, 0 makes it invalid at once, and -1
        // keeps it valid.
        assertFalse(CacheDataHelper.getData(7, 0, 60000).isInvalid());
        assertTrue(CacheDataHelper.getData(7, 0, 0).isInvalid());
        assertFalse(CacheDataHelper.getData(7, 0, -1).isInvalid());
    }

    @Test
    public void deleteCleanAndLowVersions() {
        CacheDataHelper.insert(1, 0, "{\"p\":1}");
        CacheDataHelper.insert(1, 1, "{\"p\":1}");
        CacheDataHelper.insert(2, 0, "{\"p\":2}");
        SQLiteDatabase db = DBOpenHelper.getInstance().getWritableDatabase();
        // Writes a row by hand with appver one below the current version code, so
        // removeLowVersions has a row to drop.
        db.execSQL("insert into local_cache_data(page,type,inserttime,data,appver)values(?,?,?,?,?)",
                new Object[]{3, 0, System.currentTimeMillis(), "{\"old\":1}", AppUtils.getAppVersionCode() - 1});

        // Only page 3's older-version row goes; both page 1 rows at the current version stay.
        assertTrue(CacheDataHelper.removeLowVersions());
        assertEquals(0, rows(3));
        assertEquals(2, rows(1));

        // delete(page, type) removes one row, delete(page) the rest of that page, and clean every
        // remaining row.
        assertTrue(CacheDataHelper.delete(1, 1));
        assertEquals(1, rows(1));
        assertTrue(CacheDataHelper.delete(1));
        assertEquals(0, rows(1));
        assertTrue(CacheDataHelper.clean());
        assertEquals(0, rows(2));
    }
}
