/*
 * Stores push messages in table msg_data_v2 of the base library's database. Every row is tagged
 * with the logged-in user's id, so each query and update touches only the current user's rows.
 * insert skips a msgID already stored for that user. getAllMsgList keeps the list it returns in a
 * static field, so updateAllReaded can mark that list read as well. Database errors are caught and
 * printed; callers get false, 0 or a shorter or empty list instead.
 */
package com.torvara.yjm.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvara.yjm.model.GetuiMsg;
import com.torvara.yjm.model.MsgInfo;
import com.torvara.yjmbaselibrary.db.DBOpenHelper;
import com.torvara.yjmbaselibrary.model.YksUserBaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 功能：推送消息的本地存储（消息中心），按当前登录用户区分
 */
public class MsgDataV2Helper {
    /**
     * readed holds 0 for unread and 1 for read.
     */
    private static final String CREATE_MSG_DATA = "CREATE TABLE IF NOT EXISTS msg_data_v2 (id integer primary key autoincrement,msgID text,userID text,code text,message text,url text,createtime text,readed int)";

    /**
     * The flag is per process. CREATE TABLE IF NOT EXISTS makes the first call after a restart
     * harmless when the table already exists.
     */
    private static boolean tableCreated = false;

    /**
     * The list last returned by getAllMsgList; updateAllReaded marks its items too, so a list on
     * screen only needs a redraw.
     */
    private static List<MsgInfo> msgList = null;

    /**
     * The table lives in the base library's database and is created on first use.
     */
    private synchronized static SQLiteDatabase getDatabase() {
        SQLiteDatabase db = DBOpenHelper.getInstance().getWritableDatabase();
        if (!tableCreated) {
            db.execSQL(CREATE_MSG_DATA);
            tableCreated = true;
        }
        return db;
    }

    /**
     * 当前用户ID，未登录为空字符串
     */
    private static String currentUserID() {
        Long userId = YksUserBaseModel.getInstance().getUserId();
        // Messages that arrive while logged out are stored under the empty id, so they are listed
        // only while nobody is logged in.
        return userId == null ? "" : String.valueOf(userId);
    }

    /**
     * 消息存入本地，同一消息ID只存一次
     *
     * @return 消息是否已在本地
     */
    public synchronized static boolean insert(GetuiMsg getuiMsg) {
        // A message without an id cannot be checked for duplicates, so it is rejected with false.
        if (getuiMsg == null || getuiMsg.getId() == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase();
            String userID = currentUserID();
            cursor = db.rawQuery("select id from msg_data_v2 where msgID=? and userID=?", new String[]{getuiMsg.getId(), userID});
            // An id already stored for this user returns true without adding a second row.
            if (cursor.moveToNext()) {
                return true;
            }
            db.execSQL("insert into msg_data_v2(msgID,userID,code,message,url,createtime,readed)values(?,?,?,?,?,?,?)",
                    new Object[]{getuiMsg.getId(), userID, getuiMsg.getC(), getuiMsg.getM(), getuiMsg.getUrl(), getuiMsg.getT(), 0});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 消息标记为已读
     */
    public static boolean update(String msgId, Context context) {
        try {
            // Marks every row with this msgID for the current user. An unknown id changes nothing
            // and still returns true.
            getDatabase().execSQL("update msg_data_v2 set readed=? where msgID=? and userID=?", new Object[]{1, msgId, currentUserID()});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 全部标记为已读
     */
    public static void updateAllReaded() {
        try {
            // If the update fails, the cached list below is still marked read, so the screen can
            // show read messages that remain unread in the table.
            getDatabase().execSQL("update msg_data_v2 set readed=? where userID=?", new Object[]{1, currentUserID()});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (msgList != null) {
            for (MsgInfo msgInfo : msgList) {
                msgInfo.setReaded(1);
            }
        }
    }

    /**
     * 当前用户的全部消息，新消息在前
     */
    public static List<MsgInfo> getAllMsgList() {
        List<MsgInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String userID = currentUserID();
            // The query has no ORDER BY; the order comes from the sort below.
            cursor = getDatabase().rawQuery("select msgID,code,message,url,createtime,readed from msg_data_v2 where userID=?", new String[]{userID});
            while (cursor.moveToNext()) {
                MsgInfo msgInfo = new MsgInfo();
                msgInfo.setMsgID(cursor.getString(0));
                msgInfo.setCode(cursor.getString(1));
                msgInfo.setMessage(cursor.getString(2));
                msgInfo.setUrl(cursor.getString(3));
                msgInfo.setCreatetime(cursor.getString(4));
                msgInfo.setReaded(cursor.getInt(5));
                // The user id is filled in from the current user, not read from the row; the WHERE
                // clause makes them equal.
                msgInfo.setUserID(userID);
                list.add(msgInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // MsgInfo orders the later createtime first.
        Collections.sort(list);
        // The cache is replaced even when the list came back empty after an error.
        msgList = list;
        return list;
    }

    /**
     * 当前用户的未读消息数
     */
    public static int getSysMsgUnReadedNum(Context context) {
        Cursor cursor = null;
        try {
            // The count is bound as the text '0', and SQLite applies the column's integer
            // affinity, so it matches rows with readed 0.
            cursor = getDatabase().rawQuery("select count(id) from msg_data_v2 where userID=? and readed=?", new String[]{currentUserID(), "0"});
            if (cursor.moveToNext()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // No row and a failed query both give 0.
        return 0;
    }
}
