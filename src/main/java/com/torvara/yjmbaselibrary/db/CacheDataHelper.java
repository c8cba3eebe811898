/*
 * Static access to the local_cache_data table through DBOpenHelper's singleton, keyed by a page
 * number and a type code (0 when omitted). insert keeps one row per page and type: it updates an
 * existing row or adds one stamped with the current time and app version code. getData reads the
 * row back and flags it as stale by age. The methods catch exceptions, print them and report
 * failure as false or null.
 */
package com.torvara.yjmbaselibrary.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvara.yjmbaselibrary.core.AppBaseConfig;
import com.torvara.yjmbaselibrary.utils.AppUtils;

/**
 * 功能：本地缓存数据的读写
 */
public class CacheDataHelper {
    /**默认本地缓存超时时间 单位 毫秒*/
    public static final long DEFAULT_CACHE_TIME = 5 * 60 * 1000;

    /**
     * Empties the whole table; it returns true whenever the statement runs without throwing.
     */
    public static boolean clean() {
        try {
            SQLiteDatabase db = DBOpenHelper.getInstance().getWritableDatabase();
            db.execSQL("delete from local_cache_data ", new Object[0]);
            return true;
        } catch (Exception e)  {
            e.printStackTrace();
        }
        return false;
    }

    /**
     *
     * @param page 页
     * @param type 类型
     * @return 是否删除成功
     */
    public static boolean delete(int page, int type) {
        try {
            SQLiteDatabase db = DBOpenHelper.getInstance().getWritableDatabase();
            // Returns true even when no row matched.
            db.execSQL("delete from local_cache_data where page=? and type=?", new Object[]{page, type});
            return true;
        } catch (Exception e)  {
            e.printStackTrace();
        }
        return false;
    }

    public static CacheData getData(int page) {
        return getData(page, 0);
    }

    /**
     * 获取缓存数据字符串（不判断是否过期）
     * @param page
     * @return
     */
    public static String getDataNoInvalid(int page) {
        // Uses the default cache time but ignores the invalid flag, so stale content is still
        // returned; blank text comes back as null through CacheData.getData.
        CacheData cacheData = getData(page, 0);
        if (cacheData == null) {
            return null;
        }
        return cacheData.getData();
    }

    public static CacheData getData(int page, int type) {
        return getData(page, type, DEFAULT_CACHE_TIME);
    }

    public static boolean delete(int page) {
        try {
            SQLiteDatabase db = DBOpenHelper.getInstance().getWritableDatabase();
            db.execSQL("delete from local_cache_data where page=?", new Object[]{page});
            return true;
        } catch (Exception e)  {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean insert(int page, String json) {
        return insert(page, 0, json);
    }

    /**
     * Synchronized so that two threads cannot both run the select and then each insert a row for
     * the same page and type.
     */
    public synchronized static boolean insert(int page, int type, String content) {
        // Null or empty content gives false and leaves any existing row untouched.
        if (content == null || content.length() == 0) {
            return false;
        }
        Cursor cursor = null;
        try {
            long time = System.currentTimeMillis();
            SQLiteDatabase db = DBOpenHelper.getInstance().getWritableDatabase();
            cursor = db.rawQuery("select id from local_cache_data where page=? and type=?", new String[]{String.valueOf(page), String.valueOf(type)});
            if (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                // The cursor is closed before the write and set to null, so the finally block does
                // not close it again.
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
                // An id of 0 or less falls through and inserts a new row.
                if(id > 0) {
                    db.execSQL("update local_cache_data set inserttime=?,data=? where id=?", new Object[]{time, content, id});
                    return true;
                }
            } else {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }

            //版本号
            int appNowVer = AppUtils.getAppVersionCode();
            db.execSQL("insert into local_cache_data(page,type,inserttime,data,appver)values(?,?,?,?,?)", new Object[]{page, type,time, content, appNowVer});

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
    }

    /**
     * 删除低版本的数据
     */
    public static boolean removeLowVersions() {
        try {
            int appNowVer = AppUtils.getAppVersionCode();
            DBOpenHelper openHelper = DBOpenHelper.getInstance();
            if (openHelper == null) {
                return false;
            }
            SQLiteDatabase db = openHelper.getWritableDatabase();
            // Strictly lower versions only; rows from the current version remain.
            db.execSQL("delete from local_cache_data where appver<? ", new Object[]{appNowVer});
            return true;
        } catch (Exception e)  {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null when caching is off, when no row exists, when the stored text is null or under
     * two characters after trimming, or when the query throws. A negative cacheTime returns the
     * row as fresh without checking its age.
     */
    public static CacheData getData(int page, int type, long cacheTime) {
        if (!AppBaseConfig.useCache()) {
            return null;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DBOpenHelper.getInstance().getReadableDatabase();
            String query = "select inserttime,data,loadTime from local_cache_data where page=? and type=? ";
            cursor = db.rawQuery(query, new String[]{String.valueOf(page), String.valueOf(type)});
            if (cursor.moveToNext()) {
                CacheData cacheData = new CacheData();
                String data = cursor.getString(1);
                // Two characters is the minimum kept: an empty JSON object "{}" passes, while a
                // single character counts as missing.
                if (data != null && data.trim().length() >= 2) {
                    cacheData.setData(data);
                } else {
                    return null;
                }

                if (cacheTime < 0) {
                    cacheData.setInvalid(false);
                    return cacheData;
                }

                long time = cursor.getLong(0);
                long now = System.currentTimeMillis();
                // With the default 300000 ms, a row written 200000 ms ago is fresh, and one
                // written 300000 ms ago or earlier is flagged invalid but still returned.
                if (now - time < cacheTime) {
                    cacheData.setInvalid(false);
                } else {
                    cacheData.setInvalid(true);
                }
                return cacheData;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
    }
}
