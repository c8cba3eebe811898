/*
 * Lazily created singleton SQLiteOpenHelper for the cache database. It is built on the application
 * context from AppUtils, with the schema version from AppBaseConfig.getDBVersion. onCreate makes
 * local_cache_data and runs any extra statements set beforehand, and onUpgrade only runs an
 * optional task. These hooks run when the database is first opened, so setonCreateExecSQL and
 * setUpgradeTask must be called before the first getReadableDatabase or getWritableDatabase call.
 */
package com.torvara.yjmbaselibrary.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.torvara.yjmbaselibrary.core.AppBaseConfig;
import com.torvara.yjmbaselibrary.utils.AppUtils;

import java.util.List;

/**
 * 功能：本地缓存数据库
 */
public class DBOpenHelper extends SQLiteOpenHelper {
    private static DBOpenHelper sInstance;
    private static final String DBNAME = "yjm1.0.db";
    /**
     * inserttime receives millisecond timestamps; SQLite integer columns store up to 8 bytes, so
     * the int declaration holds them.
     */
    public static final String CREATE_LOCAL_CACHE_DATA = "CREATE TABLE IF NOT EXISTS local_cache_data (id integer primary key autoincrement,page int,type int,inserttime int,data text,appver int,loadTime int)";

    private static final int VERSION = AppBaseConfig.getDBVersion();
    private Runnable upgradeTask = null;
    private List<String> execSQLList = null;

    private DBOpenHelper(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static DBOpenHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DBOpenHelper(AppUtils.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_LOCAL_CACHE_DATA);

        if (execSQLList != null) {
            for(String sql : execSQLList) {
                db.execSQL(sql);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (AppBaseConfig.isDebug()) {
            Log.d("TAG", "onUpgrade newVersion: " + newVersion + ",oldVersion :" + oldVersion);
        }
        // Tables are not altered or dropped here; without a task, existing rows stay as they are
        // after a version bump.
        if (upgradeTask != null) {
            upgradeTask.run();
        }
    }

    /**
     * 数据库升级做必要的任务
     * @param upgradeTask
     */
    public void setUpgradeTask(Runnable upgradeTask) {
        this.upgradeTask = upgradeTask;
    }

    public void setonCreateExecSQL(List<String> execSQLList) {
        this.execSQLList = execSQLList;
    }
}
