/*
 * Builds the app's User-Agent string, supplies a device ID and keeps the push client ID,
 * persisting the last two through SysParamsUtils. getDeviceInfo uses the system ANDROID_ID and
 * reads storage only when that is empty or unreadable. The client ID lives in a static field that
 * is refilled from storage whenever it is empty.
 */
package com.torvara.yjmbaselibrary.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 请求头里的User-Agent、设备标识(udid)，以及推送的clientID
 */
public class UserAgentUtils {

    /**
     * These are the storage keys; renaming them loses values saved under the old names.
     */
    private static final String KEY_CLIENT_ID = "clientID";
    private static final String KEY_UDID = "app_udid";

    /**
     * In-memory copy of the client ID, null until setClientID or getClientID fills it.
     */
    private static String clientID = null;

    /**
     * App的User-Agent, 如 "yjm/1.0 (Android 15; Pixel)"
     *
     * @param extra 追加在末尾的内容, 可为null
     */
    public static String getClientInfo(String extra) {
        String ua = "yjm/" + AppUtils.getAppVersion() + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        if (!TextUtils.isEmpty(extra)) {
            ua = ua + " " + extra;
        }
        return ua;
    }

    /**
     * 设备标识: ANDROID_ID, 取不到时用首次生成并保存的UUID
     */
    public static String getDeviceInfo(Context context) {
        String udid = null;
        try {
            udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(udid)) {
            return udid;
        }
        udid = SysParamsUtils.getShare(context, KEY_UDID);
        if (TextUtils.isEmpty(udid)) {
            // A random UUID with its four dashes removed gives 32 hex characters; it is saved, so
            // later calls return the same value while ANDROID_ID stays unavailable.
            udid = UUID.randomUUID().toString().replace("-", "");
            SysParamsUtils.putShare(context, KEY_UDID, udid);
        }
        return udid;
    }

    /**
     * 保存推送的clientID
     */
    public static void setClientID(String cid) {
        // Both the cache and storage are written, so getClientID still returns the value after the
        // process restarts.
        clientID = cid;
        SysParamsUtils.putShare(AppUtils.getContext(), KEY_CLIENT_ID, cid);
    }

    /**
     * 推送的clientID, 没有时为""
     */
    public static String getClientID() {
        // An empty cache is refilled from storage on every call, so an empty stored value costs a
        // read each time.
        if (TextUtils.isEmpty(clientID)) {
            clientID = SysParamsUtils.getShare(AppUtils.getContext(), KEY_CLIENT_ID);
        }
        return clientID;
    }
}
