/*
 * Turns incoming push messages into in-app navigation: handle parses the JSON payload, normalizes
 * the message URL, stores the message through MsgDataV2Helper and dispatches on the URL prefix to
 * one of the handleXxx routines. Each routine either runs its target action at once (offline flag
 * "1"), asks first through a dialog (popup flag "2" while the app is in the foreground), or posts
 * a system notification. The notification's tap intent carries msgID, code, insert and msgFlag
 * extras, which come back through geTuiClickReceipt, while the dialog action calls
 * updateMessageReadedAndPostReceipt directly. A static counter gives each notification its own ID
 * and request code, and the alias methods tie the push client to the logged-in user's ID.
 */
package com.torvara.yjm.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.torvara.yjm.R;
import com.torvara.yjm.YjmApplication;
import com.torvara.yjm.act.CouponDetailActivity;
import com.torvara.yjm.act.CouponListActivity;
import com.torvara.yjm.act.IndexActivity;
import com.torvara.yjm.act.app.WebActivity;
import com.torvara.yjm.act.info.InfoDetailActivity;
import com.torvara.yjm.act.message.MyMessageCenterActivity;
import com.torvara.yjm.act.message.SysMsgDetailActivity;
import com.torvara.yjm.act.my.MyBillActivity;
import com.torvara.yjm.act.my.MyCouponActivity;
import com.torvara.yjm.act.my.MyOrderListActivity;
import com.torvara.yjm.act.my.MyRedEnvelopesActivity;
import com.torvara.yjm.act.my.OrderDetailActivity;
import com.torvara.yjm.act.my.group.MyTeamActivity;
import com.torvara.yjm.act.my.wallet.MyScoreQueryActivity;
import com.torvara.yjm.act.product.ProductDetailActivity;
import com.torvara.yjm.act.user.DailySignActivity;
import com.torvara.yjm.act.user.SmsLoginActivity;
import com.torvara.yjm.db.MsgDataV2Helper;
import com.torvara.yjm.model.GetuiMsg;
import com.torvara.yjm.model.MsgInfo;
import com.torvara.yjm.utils.ApkInstallCheck;
import com.torvara.yjm.utils.AppSchemaUtils;
import com.torvara.yjm.utils.BMAppUtils;
import com.torvara.yjm.utils.MessageUtils;
import com.torvara.yjm.utils.StringUtils;
import com.torvara.yjm.utils.YjmUserUtils;
import com.torvara.yjmbaselibrary.core.AppBaseConfig;
import com.torvara.yjmbaselibrary.core.AppThreadManager;
import com.torvara.yjmbaselibrary.model.YksUserBaseModel;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Every member is static; apart from the notification counter id the class keeps no state of its
 * own and reads the current context, activity and user from AppUtils and YksUserBaseModel at the
 * moment each call runs.
 */
public class PushV2Utils {

    public static final int GETUI_MSG_SHOW_FLAG = 90001;

    /**
     * Registers the high-importance channel that governs sound, lights, vibration and lockscreen
     * display for notifications on Android 8.0 and above; it silently does nothing on older
     * releases, on an empty channel ID or on a null context, so callers need no version check of
     * their own.
     */
    public static void createNotificationChannel(Context context, String CHANNEL_ID) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (TextUtils.isEmpty(CHANNEL_ID)) {
            return;
        }
        if (context == null) {
            return;
        }

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        CharSequence name = "新消息通知";
        // On API 26+ the channel's importance, not the builder's priority, decides whether a
        // notification pops up as a heads-up banner; HIGH is the level that allows it.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
        channel.enableLights(true);
        channel.setLightColor(AppUtils.getColor(R.color.common_theme_color));
        channel.enableVibration(true);
        // Android reads the array as alternating off/on durations in milliseconds starting with a
        // delay, so this waits 100 ms, vibrates 200 ms, pauses 300 ms and vibrates 400 ms; the
        // pre-O branch in the private showNotification uses the same pattern on the builder.
        channel.setVibrationPattern(new long[]{100, 200, 300, 400});
        // Each of these flags is only switched on when the channel already reports it as allowed,
        // so the channel never requests more than it currently reports.
        if (channel.canBypassDnd()) {
            channel.setBypassDnd(true);
        }
        if (channel.canShowBadge()) {
            channel.setShowBadge(true);
        }
        // Private visibility keeps the message text hidden on a secure lockscreen; the builder
        // sets the same visibility itself only below API 26, where no channel exists.
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android keeps the importance, lights and vibration of a channel whose ID already exists,
        // so changing the values above only takes effect for a new channel ID or after the channel
        // has been deleted.
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Only the exact string "1" counts as offline; null, empty or any other value yields false, so
     * a message without the flag goes down the dialog-or-notification path.
     */
    private static boolean fromOffline(String fromOffline) {
        return "1".equals(fromOffline) ? true : false;
    }

    /**
     * Reads back the extras that the handlers put into the notification map (msgID, code, insert,
     * msgFlag) once the notification is tapped, and routes them into the same read-status and
     * receipt step that the dialog path uses, so both paths finish the same way.
     */
    public static void geTuiClickReceipt(Intent intent) {
        if (intent == null) {
            return;
        }
        String messageID = intent.getStringExtra("msgID");
        String code = intent.getStringExtra("code");
        // A missing "insert" extra defaults to false, which is what
        // updateMessageReadedAndPostReceipt receives for notifications that did not carry the
        // flag, such as the link notification built from a single "url" entry.
        boolean insert = intent.getBooleanExtra("insert",false);
        String msgFlag = intent.getStringExtra("msgFlag");
        updateMessageReadedAndPostReceipt(messageID,code,insert,msgFlag);
    }

    /**
     * Copies the four fields a system-message detail page needs: id to msgID, c to code, m to
     * message and t to createtime; a null input gives null rather than an empty MsgInfo.
     */
    public static MsgInfo getuiMsg2MsgInfo(GetuiMsg getuiMsg){
        if (getuiMsg == null) {
            return null;
        }
        MsgInfo msgInfo = new MsgInfo();
        msgInfo.setMsgID(getuiMsg.getId());
        msgInfo.setCode(getuiMsg.getC());
        msgInfo.setMessage(getuiMsg.getM());
        msgInfo.setCreatetime(getuiMsg.getT());
        return  msgInfo;
    }

    /**
     * Entry point for raw payload strings; the guards run in order empty, thread, leading brace,
     * parse result, and any failure just returns without logging, storing or showing anything.
     */
    public static void handle(String getuiMsgJson) {
        if (StringUtils.isEmpty(getuiMsgJson)) {
            return;
        }
        // The handlers below show dialogs, read the current activity and post notifications, so a
        // call from any other thread is dropped outright instead of being posted to the main
        // thread.
        if (!AppUtils.isOnMainThread()) {
            return;
        }
        // A cheap check that the payload looks like a JSON object before it reaches the parser; a
        // payload with leading whitespace or a top-level array is rejected here as well.
        if (!getuiMsgJson.startsWith("{")) {
            return;
        }
        // The anonymous TypeToken subclass captures the GetuiMsg type for the generic parse; a
        // payload that does not map onto it comes back as null and is dropped by the next check.
        GetuiMsg getuiMsg = JsonUtils.parseJson(getuiMsgJson, new TypeToken<GetuiMsg>() {
        }.getType());
        if (getuiMsg == null) {
            return;
        }
        handle(getuiMsg);
    }

    /**
     * Fallback for any URL prefix the dispatcher does not recognise: the dialog path hands the
     * message's own URL to AppSchemaUtils, while the notification path always opens IndexActivity.
     */
    private static void handleCommon(GetuiMsg getuiMsg, final boolean insert) {
        final String offlineFlag = getuiMsg.getFromOffline();
        final String messageID = getuiMsg.getId();
        final String code = getuiMsg.getC();
        final String message = getuiMsg.getM();
        final String url = getuiMsg.getUrl();
        String popupFlag = getuiMsg.getP();
        final Activity activity = AppUtils.getActivity();
        // The dialog path is taken when the message is flagged offline or when msgPopup allows an
        // in-app popup; everything else, including every message received while the app is in the
        // background, becomes a system notification.
        if (fromOffline(offlineFlag) || msgPopup(popupFlag)) { //离线消息
            showGetuiMsgDialog(offlineFlag, message, new Runnable() {
                @Override
                public void run() {
                    // Marks the message read and posts the receipt before navigating, so the
                    // message counts as handled even when the scheme handler cannot resolve the
                    // URL.
                    updateMessageReadedAndPostReceipt(messageID,code,insert,"sysMsg");
                    AppSchemaUtils.schemeHandle(url);
                }
            });
        } else { //实时消息
            HashMap<String, Object> param = new HashMap<>();
            param.put("msgID", messageID);
            param.put("code", code);
            param.put("insert", insert);
            param.put("msgFlag", "sysMsg");
            // The whole GetuiMsg is copied into the intent through a Serializable cast in
            // showNotification, so the model must be Serializable or the notification is not
            // posted.
            param.put("getuiMsg", getuiMsg);
            showNotification(message, param, IndexActivity.class);
            // The refresh runs only when an activity was current when the message arrived;
            // refreshIndexAndMessageCenterPage looks the activity up again itself when it runs.
            if (activity == null) {
                return;
            } else {
                refreshIndexAndMessageCenterPage();
            }
        }
    }

    /**
     * Routes coupon messages to either the detail page for a single coupon or the coupon list,
     * depending on whether the URL carries a couponID parameter; a URL without parameters still
     * works and falls back to the list.
     */
    private static void handleCoupon(GetuiMsg getuiMsg, boolean insert) {
        final Activity activity = AppUtils.getActivity();
        String fromOfflineFlag = getuiMsg.getFromOffline();
        final String messageID = getuiMsg.getId();
        final String code = getuiMsg.getC();
        final String message = getuiMsg.getM();
        String url = getuiMsg.getUrl();
        String popupFlag = getuiMsg.getP();
        HashMap<String, Object> param = new HashMap<>(4);
        param.put("msgID", messageID);
        param.put("code", code);
        param.put("insert", insert);
        param.put("msgFlag", "sysMsg");
        //获取url跳转参数
        Map<String, String> urlParamMap = StringUtils.getUrlParams2(url);
        // With no parsed parameters, or without a couponID key, couponID stays null and both the
        // dialog action and the notification choose CouponListActivity.
        final String couponID = urlParamMap != null ? urlParamMap.get("couponID") : null;
        if (fromOffline(fromOfflineFlag) || msgPopup(popupFlag)) { //离线消息
            showGetuiMsgDialog(fromOfflineFlag, message, new Runnable() {
                @Override
                public void run() {
                    // The context is fetched when the user confirms rather than when the message
                    // arrived, so the action is skipped, including the read update, if no context
                    // is available at that point.
                    Context context = AppUtils.getContext();
                    if (context == null) {
                        return;
                    }
                    updateMessageReadedAndPostReceipt(messageID,code,insert,"sysMsg");
                    if (StringUtils.isEmpty(couponID)) {
                        BMAppUtils.startActivity(CouponListActivity.class);
                    } else {
                        Intent intent = new Intent(context, CouponDetailActivity.class);
                        intent.putExtra("couponID", couponID);
                        BMAppUtils.startActivity(intent);

                    }
                }
            });
        } else { //实时消息
            // The couponID extra is only added for the detail page; the list page gets just the
            // four common keys.
            if (!StringUtils.isEmpty(couponID)) { //跳转到优惠券详情
                param.put("couponID", couponID);
                showNotification(message, param, CouponDetailActivity.class);
            } else { //展示优惠券列表
                showNotification(message, param, CouponListActivity.class);
            }
            if (activity == null) {
                return;
            } else {
                refreshIndexAndMessageCenterPage();
            }
        }
    }

    /**
     * Group messages need a groupID URL parameter; without parsed parameters or without that key
     * the message is dropped after it has already been stored by the dispatcher.
     */
    private static void handleGroups(GetuiMsg getuiMsg, boolean insert) {
        final Activity act = AppUtils.getActivity();
        final String fromOfflineFlag = getuiMsg.getFromOffline();
        final String messageID = getuiMsg.getId();
        final String code = getuiMsg.getC();
        final String message = getuiMsg.getM();
        String url = getuiMsg.getUrl();
        String popupFlag = getuiMsg.getP();
        Map<String, String> urlParamMap = StringUtils.getUrlParams2(url);
        if (urlParamMap == null) {
            return;
        }
        final String groupID = urlParamMap.get("groupID");
        if (groupID == null) {
            return;
        }
        if (fromOffline(fromOfflineFlag) || msgPopup(popupFlag)) { //离线消息
            showGetuiMsgDialog(fromOfflineFlag, message, new Runnable() {
                @Override
                public void run() {
                    updateMessageReadedAndPostReceipt(messageID, code, insert, "sysMsg");
                    if (act == null) {
                        return;
                    }
                    // The intent is built from the activity captured when the message arrived, and
                    // the groupID extra is passed to MyOrderListActivity for that screen to filter
                    // on.
                    Intent intent = new Intent(act, MyOrderListActivity.class);
                    intent.putExtra("groupID", groupID);
                    BMAppUtils.startActivity(intent);
                }
            });
        } else {//实时
            HashMap<String, Object> param = new HashMap<>();
            param.put("msgID", messageID);
            param.put("code", code);
            param.put("insert", insert);
            param.put("msgFlag", "sysMsg");
            param.put("groupID", groupID);
            if (act == null) {
                return;
            } else {
                refreshIndexAndMessageCenterPage();
            }
        }
    }

    private static void handleIdentify(GetuiMsg getuiMsg, boolean insert) {
        final Activity act = AppUtils.getActivity();
        final String offlineFlag = getuiMsg.getFromOffline();
        final String messageID = getuiMsg.getId();
        final String code = getuiMsg.getC();
        final String message = getuiMsg.getM();
        String url = getuiMsg.getUrl();
        String popupFlag = getuiMsg.getP();
        Map<String, String> urlParamMap = StringUtils.getUrlParams2(url);
        if (urlParamMap == null) {
            return;
        }
        final String infoID = urlParamMap.get("infoID");
        if (infoID == null) {
            return;
        }
        BMAppUtils.getApp();
    }

    /**
     * Info messages open InfoDetailActivity keyed by the infoID URL parameter, either straight
     * away from the dialog path or from the notification tap.
     */
    private static void handleInfo(GetuiMsg getuiMsg, boolean insert) {
        final Activity activity = AppUtils.getActivity();
        String fromOfflineFlag = getuiMsg.getFromOffline();
        final String messageID = getuiMsg.getId();
        final String code = getuiMsg.getC();
        final String message = getuiMsg.getM();
        String url = getuiMsg.getUrl();
        String popupFlag = getuiMsg.getP();
        HashMap<String, Object> param = new HashMap<>(4);
        param.put("msgID", messageID);
        param.put("code", code);
        param.put("insert", insert);
        param.put("msgFlag", "sysMsg");
        Map<String, String> urlParamMap = StringUtils.getUrlParams2(url);
        // A URL with no parsed parameters ends handling here, after the dispatcher has stored the
        // message, so it appears in local storage but is neither shown nor acknowledged.
        if (urlParamMap == null || urlParamMap.isEmpty()) {
            return;
        }
        // A non-empty map without an infoID key leaves this null, and null is then passed through
        // as the infoID extra on both paths.
        final String infoID = urlParamMap.get("infoID");
        if (fromOffline(fromOfflineFlag) || msgPopup(popupFlag)) { //离线消息
            showGetuiMsgDialog(fromOfflineFlag, message, new Runnable() {
                @Override
                public void run() {
                    Context context = AppUtils.getContext();
                    if (context == null) {
                        return;
                    }
                    updateMessageReadedAndPostReceipt(messageID,code,insert,"sysMsg");
                    Intent intent = new Intent(context, InfoDetailActivity.class);
                    intent.putExtra("infoID",infoID);
                    BMAppUtils.startActivity(intent);
                }
            });
        } else { //实时消息
            param.put("infoID", infoID);
            showNotification(message, param, InfoDetailActivity.class);
            if (activity == null) {
                return;
            } else {
                refreshIndexAndMessageCenterPage();
            }
        }
    }

    /**
     * Invoice messages only have an effect on the notification path, which opens the order list;
     * the dialog path just marks the message read and posts the receipt without navigating.
     */
    private static void handleInvoice(GetuiMsg getuiMsg, boolean insert) {
        final Activity activity = AppUtils.getActivity();
        final String fromOfflineFlag = getuiMsg.getFromOffline();
        final String messageID = getuiMsg.getId();
        final String code = getuiMsg.getC();
        final String message = getuiMsg.getM();
        String popupFlag = getuiMsg.getP();
        HashMap<String, Object> param = new HashMap<>();
        param.put("msgID", messageID);
        param.put("code", code);
        param.put("insert", insert);
        param.put("msgFlag", "sysMsg");
        if (fromOffline(fromOfflineFlag) || msgPopup(popupFlag)) { //离线消息
            showGetuiMsgDialog(fromOfflineFlag, message, new Runnable() {
                @Override
                public void run() {
                    updateMessageReadedAndPostReceipt(messageID, code, insert, "sysMsg");
                }
            });

        } else {//实时消息
            showNotification(message, param, MyOrderListActivity.class);
            if (activity == null) {
                return;
            } else {
                refreshIndexAndMessageCenterPage();
            }
        }
    }

    /**
     * External link messages carry the target address in the "url" URL parameter and open it with
     * a VIEW intent, handing it to whatever app handles that address.
     */
    private static void handleLinkUrl(GetuiMsg getuiMsg, boolean insert) {
        final String fromOfflineFlag = getuiMsg.getFromOffline();
        final String messageID = getuiMsg.getId();
        final String code = getuiMsg.getC();
        final String message = getuiMsg.getM();
        String url = getuiMsg.getUrl();
        String popupFlag = getuiMsg.getP();
        Map<String, String> urlParamMap = StringUtils.getUrlParams2(url);
        if (urlParamMap == null) {
            return;
        }
        final String linkUrl = urlParamMap.get("url");
        if (StringUtils.isEmpty(linkUrl)) {
            return;
        }
        if (fromOffline(fromOfflineFlag) || msgPopup(popupFlag)) { //离线消息
            showGetuiMsgDialog(fromOfflineFlag, message, new Runnable() {
                @Override
                public void run() {
                    updateMessageReadedAndPostReceipt(messageID, code, insert, "sysMsg");
                    // A VIEW intent with the link as its data lets the system choose the handling
                    // app; startActivity goes through BMAppUtils rather than a captured activity.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(linkUrl));
                    BMAppUtils.startActivity(intent);
                }
            });

        } else {//实时消息
            HashMap<String, Object> param = new HashMap<>();
            param.put("url", linkUrl);
            showNotification(message, param,null);
            // The refresh runs unconditionally here; refreshIndexAndMessageCenterPage returns on
            // its own when there is no current activity.
            refreshIndexAndMessageCenterPage();
        }
    }

    /**
     * Live messages open WebActivity on every path; the URL parameters only decide whether the
     * message is dropped, not where it leads.
     */
    private static void handleLive(GetuiMsg getuiMsg, boolean insert) {
        final Activity act = AppUtils.getActivity();
        final String fromOfflineFlag = getuiMsg.getFromOffline();
        final String messageID = getuiMsg.getId();
        final String code = getuiMsg.getC();
        final String message = getuiMsg.getM();
        String url = getuiMsg.getUrl();
        String popupFlag = getuiMsg.getP();
        HashMap<String, Object> param = new HashMap<>();
        param.put("msgID", messageID);
        param.put("code", code);
        param.put("insert", insert);
        param.put("msgFlag", "sysMsg");
        Map<String, String> urlParamMap = StringUtils.getUrlParams2(url);
        // With no parsed parameters the message is still handled in full and the method returns at
        // the end of this block, so the roomID check below only applies when parameters exist.
        if (urlParamMap == null || urlParamMap.isEmpty()) {
            if (fromOffline(fromOfflineFlag) || msgPopup(popupFlag)) { //离线消息
                showGetuiMsgDialog(fromOfflineFlag, message, new Runnable() {
                    @Override
                    public void run() {
                        updateMessageReadedAndPostReceipt(messageID, code, insert, "sysMsg");
                        if (act == null) {
                            return;
                        }
                        Intent intent = new Intent(act, WebActivity.class);
                        BMAppUtils.startActivity(intent);
                    }
                });
            } else { //实时消息
                showNotification(message, param, WebActivity.class);
                if (act == null) {
                    return;
                } else {
                    refreshIndexAndMessageCenterPage();
                }
            }
            return;
        }
        final String roomID = urlParamMap.get("roomID");
        // A non-empty parameter map that lacks roomID drops the message after it has been stored.
        if (roomID == null) {
            return;
        }
        if (fromOffline(fromOfflineFlag) || msgPopup(popupFlag)) { //离线消息
            showGetuiMsgDialog(fromOfflineFlag, message, new Runnable() {
                @Override
                public void run() {
                    updateMessageReadedAndPostReceipt(messageID, code, insert, "sysMsg");
                    if (act == null) {
                        return;
                    }
                    Intent intent = new Intent(act, WebActivity.class);
                    BMAppUtils.startActivity(intent);
                }
            });
        } else {//实时消息
            showNotification(message, param, WebActivity.class);
            if (act == null) {
                return;
            } else {
                refreshIndexAndMessageCenterPage();
            }
        }
    }

    /**
     * Handles a forced sign-out: the user data is cleared only when the userID or userId URL
     * parameter matches the current user, and the message is never stored because the dispatcher
     * calls this before its database insert.
     */
    private static void handleLogout(GetuiMsg getuiMsg) {
        final String messageID = getuiMsg.getId();
        final String code = getuiMsg.getC();
        final String message = getuiMsg.getM();
        String url = getuiMsg.getUrl();

        final YjmApplication app = BMAppUtils.getApp();
        // Nothing happens when no user is signed in or the user ID is unknown, so a late logout
        // message cannot affect a later sign-in with a different account.
        if (app == null || !app.isLogined()) {
            return;
        }
        Long userID = YksUserBaseModel.getInstance().getUserId();
        if (userID == null) {
            return;
        }
        Map<String, String> urlParamMap = StringUtils.getUrlParams2(url);
        if (urlParamMap == null) {
            return;
        }
        String cmdUserID = urlParamMap.get("userID");
        // Accepts either spelling of the key; userID wins when both are present, matching the two
        // prefixes the dispatcher checks.
        cmdUserID = cmdUserID == null ? urlParamMap.get("userId") : cmdUserID;
        // The current ID is compared in its decimal string form, so for user 42 the parameter "42"
        // matches while "042" or " 42" does not.
        if (cmdUserID != null && cmdUserID.equals(userID + "")) {//判断ID是否一致，一致的情况下才退出登录
            //清空用户数据
            YjmUserUtils.clearUserData();
            // In the background the user sees a notification opening SmsLoginActivity with the
            // toIndex flag; that path sends no receipt and carries no msgID extra.
            if (ApkInstallCheck.isApplicationBroughtToBackground()) { //在后台时，弹出消息
                HashMap<String, Object> param = new HashMap<>();
                param.put("toIndex", true);
                showNotification(message, param, SmsLoginActivity.class);
            } else {
                // In the foreground the receipt is posted when the dialog's action runs, and only
                // a receipt: there is no read-status update because the message was never stored.
                DialogUtils.showDialog(message, new Runnable() {
                    @Override
                    public void run() {
                        Context context = AppUtils.getContext();
                        if (context == null) {
                            return;
                        }
                        postMsgReceipt(messageID, code);
                        BMAppUtils.goLogin();
                    }
                });
            }
        }
    }

    /**
     * Opens the "me" tab of IndexActivity; the tab is passed as the "tab" extra on both the dialog
     * and the notification path.
     */
    private static void handleMeIndex(GetuiMsg getuiMsg, final boolean insert) {
        final Activity activity = AppUtils.getActivity();
        final String fromOfflineFlag = getuiMsg.getFromOffline();
        final String messageID = getuiMsg.getId();
        final String code = getuiMsg.getC();
        final String message = getuiMsg.getM();
        String url = getuiMsg.getUrl();
        String popupFlag = getuiMsg.getP();
        HashMap<String, Object> param = new HashMap<>(4);
        param.put("msgID", messageID);
        param.put("code", code);
        param.put("insert", insert);
        param.put("msgFlag", "sysMsg");
        if (fromOffline(fromOfflineFlag) || msgPopup(popupFlag)) { //离线消息
            showGetuiMsgDialog(fromOfflineFlag, message, new Runnable() {
                @Override
                public void run() {
                    Context context = AppUtils.getContext();
                    if (context == null) {
                        return;
                    }
                    updateMessageReadedAndPostReceipt(messageID,code,insert,"sysMsg");
                    Intent intent = new Intent(context, IndexActivity.class);
                    intent.putExtra("tab", IndexActivity.TAB_ME);
                    BMAppUtils.startActivity(intent);
                }
            });
        } else { //实时消息
            param.put("tab", IndexActivity.TAB_ME);
            showNotification(message, param, IndexActivity.class);
            if (activity == null) {
                return;
            } else {
                refreshIndexAndMessageCenterPage();
            }
        }
    }

    /**
     * Bill messages open MyBillActivity; the URL is read but carries no parameters that matter for
     * this screen.
     */
    private static void handleMyBill(GetuiMsg getuiMsg, final boolean insert) {
        final Activity activity = AppUtils.getActivity();
        final String fromOfflineFlag = getuiMsg.getFromOffline();
        final String messageID = getuiMsg.getId();
        final String code = getuiMsg.getC();
        final String message = getuiMsg.getM();
        String url = getuiMsg.getUrl();
        String popupFlag = getuiMsg.getP();
        HashMap<String, Object> param = new HashMap<>(4);
        param.put("msgID", messageID);
        param.put("code", code);
        param.put("insert", insert);
        param.put("msgFlag", "sysMsg");
        if (fromOffline(fromOfflineFlag) || msgPopup(popupFlag)) { //离线消息
            showGetuiMsgDialog(fromOfflineFlag, message, new Runnable() {
                @Override
                public void run() {
                    Context context = AppUtils.getContext();
                    if (context == null) {
                        return;
                    }
                    updateMessageReadedAndPostReceipt(messageID,code,insert,"sysMsg");
                    Intent intent = new Intent(context, MyBillActivity.class);
                    BMAppUtils.startActivity(intent);
                }
            });
        } else { //实时消息
            showNotification(message, param, MyBillActivity.class);
            if (activity == null) {
                return;
            } else {
                refreshIndexAndMessageCenterPage();
            }
        }
    }

    /**
     * Cart messages open IndexActivity on its cart tab, following the same pattern as
     * handleMeIndex with a different tab constant.
     */
    private static void handleMyCart(GetuiMsg getuiMsg, final boolean insert) {
        final Activity activity = AppUtils.getActivity();
        final String fromOfflineFlag = getuiMsg.getFromOffline();
        final String messageID = getuiMsg.getId();
        final String code = getuiMsg.getC();
        final String message = getuiMsg.getM();
        String url = getuiMsg.getUrl();
        String popupFlag = getuiMsg.getP();
        HashMap<String, Object> param = new HashMap<>(4);
        param.put("msgID", messageID);
        param.put("code", code);
        param.put("insert", insert);
        param.put("msgFlag", "sysMsg");
        if (fromOffline(fromOfflineFlag) || msgPopup(popupFlag)) { //离线消息
            showGetuiMsgDialog(fromOfflineFlag, message, new Runnable() {
                @Override
                public void run() {
                    Context context = AppUtils.getContext();
                    if (context == null) {
                        return;
                    }
                    updateMessageReadedAndPostReceipt(messageID,code,insert,"sysMsg");
                    Intent intent = new Intent(context, IndexActivity.class);
                    intent.putExtra("tab", IndexActivity.TAB_CART);
                    BMAppUtils.startActivity(intent);
                }
            });
        } else { //实时消息
            param.put("tab", IndexActivity.TAB_CART);
            showNotification(message, param, IndexActivity.class);
            if (activity == null) {
                return;
            } else {
                refreshIndexAndMessageCenterPage();
            }
        }
    }

    /**
     * Coupon-wallet messages open MyCouponActivity on both paths; the URL parameters are not
     * consulted.
     */
    private static void handleMyCoupon(GetuiMsg getuiMsg, final boolean insert) {
        final Activity activity = AppUtils.getActivity();
        final String fromOfflineFlag = getuiMsg.getFromOffline();
        final String messageID = getuiMsg.getId();
        final String code = getuiMsg.getC();
        final String message = getuiMsg.getM();
        String url = getuiMsg.getUrl();
        String popupFlag = getuiMsg.getP();
        HashMap<String, Object> param = new HashMap<>(4);
        param.put("msgID", messageID);
        param.put("code", code);
        param.put("insert", insert);
        param.put("msgFlag", "sysMsg");
        if (fromOffline(fromOfflineFlag) || msgPopup(popupFlag)) { //离线消息
            showGetuiMsgDialog(fromOfflineFlag, message, new Runnable() {
                @Override
                public void run() {
                    Context context = AppUtils.getContext();
                    if (context == null) {
                        return;
                    }
                    updateMessageReadedAndPostReceipt(messageID,code,insert,"sysMsg");
                    BMAppUtils.startActivity(new Intent(context, MyCouponActivity.class));
                }
            });
        } else { //实时消息
            showNotification(message, param, MyCouponActivity.class);
            if (activity == null) {
                return;
            } else {
                refreshIndexAndMessageCenterPage();
            }
        }
    }

    /**
     * The two paths lead to different places: the dialog path hands the message URL to
     * AppSchemaUtils while the notification always opens MyTeamActivity.
     */
    private static void handleMyTeam(GetuiMsg getuiMsg, boolean insert) {
        final Activity activity = AppUtils.getActivity();
        final String fromOfflineFlag = getuiMsg.getFromOffline();
        final String messageID = getuiMsg.getId();
        final String code = getuiMsg.getC();
        final String message = getuiMsg.getM();
        String url = getuiMsg.getUrl();
        String popupFlag = getuiMsg.getP();
        HashMap<String, Object> param = new HashMap<>(4);
        param.put("msgID", messageID);
        param.put("code", code);
        param.put("insert", insert);
        param.put("msgFlag", "sysMsg");
        if (fromOffline(fromOfflineFlag) || msgPopup(popupFlag)) { //离线消息
            showGetuiMsgDialog(fromOfflineFlag, message, new Runnable() {
                @Override
                public void run() {
                    if (AppUtils.getContext() == null) {
                        return;
                    }
                    updateMessageReadedAndPostReceipt(messageID,code,insert,"sysMsg");
                    // url is captured by the anonymous class, which compiles because it is never
                    // reassigned after it is read from the message.
                    AppSchemaUtils.schemeHandle(url);
                }
            });
        } else { //实时消息
            showNotification(message, param, MyTeamActivity.class);
            if (activity == null) {
                return;
            } else {
                refreshIndexAndMessageCenterPage();
            }
        }
    }

    /**
     * Order messages open the order detail when the URL carries an orderID and the order list
     * otherwise, with the same choice made on the dialog and notification paths.
     */
    private static void handleOrder(GetuiMsg getuiMsg, boolean insert) {
        final Activity activity = AppUtils.getActivity();
        final String fromOfflineFlag = getuiMsg.getFromOffline();
        final String messageID = getuiMsg.getId();
        final String code = getuiMsg.getC();
        final String message = getuiMsg.getM();
        String url = getuiMsg.getUrl();
        String popupFlag = getuiMsg.getP();
        HashMap<String, Object> param = new HashMap<>(4);
        param.put("msgID", messageID);
        param.put("code", code);
        param.put("insert", insert);
        param.put("msgFlag", "sysMsg");
        Map<String, String> urlParamMap = StringUtils.getUrlParams2(url);
        //获取url跳转参数
        final String orderID = urlParamMap == null || urlParamMap.isEmpty() ? null : urlParamMap.get("orderID");
        if (fromOffline(fromOfflineFlag) || msgPopup(popupFlag)) { //离线消息
            showGetuiMsgDialog(fromOfflineFlag, message, new Runnable() {
                @Override
                public void run() {
                    Context context = AppUtils.getContext();
                    if (context == null) {
                        return;
                    }
                    updateMessageReadedAndPostReceipt(messageID,code,insert,"sysMsg");
                    if (StringUtils.isEmpty(orderID)) { //跳转到订单列表
                        BMAppUtils.startActivity(new Intent(context, MyOrderListActivity.class));
                    } else { //跳转到订单详情
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("orderID", orderID);
                        BMAppUtils.startActivity(intent);
                    }
                }
            });
        } else { //实时消息
            if (!StringUtils.isEmpty(orderID)) { //跳转到订单详情
                param.put("orderID", orderID);
                showNotification(message, param, OrderDetailActivity.class);
            } else { //展示订单列表
                showNotification(message, param, MyOrderListActivity.class);
            }
            if (activity == null) {
                return;
            } else {
                refreshIndexAndMessageCenterPage();
            }
        }
    }

    /**
     * Product messages open ProductDetailActivity keyed by the productID URL parameter; a URL with
     * no parameters is stored but otherwise ignored.
     */
    private static void handleProduct(GetuiMsg getuiMsg, boolean insert) {
        final Activity activity = AppUtils.getActivity();
        String fromOfflineFlag = getuiMsg.getFromOffline();
        final String messageID = getuiMsg.getId();
        final String code = getuiMsg.getC();
        final String message = getuiMsg.getM();
        String url = getuiMsg.getUrl();
        String popupFlag = getuiMsg.getP();
        HashMap<String, Object> param = new HashMap<>(4);
        param.put("msgID", messageID);
        param.put("code", code);
        param.put("insert", insert);
        param.put("msgFlag", "sysMsg");
        Map<String, String> urlParamMap = StringUtils.getUrlParams2(url);
        if (urlParamMap == null || urlParamMap.isEmpty()) {
            return;
        }
        final String productID = urlParamMap.get("productID");
        if (fromOffline(fromOfflineFlag) || msgPopup(popupFlag)) { //离线消息
            showGetuiMsgDialog(fromOfflineFlag, message, new Runnable() {
                @Override
                public void run() {
                    Context context = AppUtils.getContext();
                    if (context == null) {
                        return;
                    }
                    updateMessageReadedAndPostReceipt(messageID,code,insert,"sysMsg");
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("productID",productID);
                    BMAppUtils.startActivity(intent);
                }
            });
        } else { //实时消息
            param.put("productID", productID);
            showNotification(message, param, ProductDetailActivity.class);
            if (activity == null) {
                return;
            } else {
                refreshIndexAndMessageCenterPage();
            }
        }
    }

    /**
     * Red-envelope messages open MyRedEnvelopesActivity on both paths without any URL parameters.
     */
    private static void handleRedEnvelopes(GetuiMsg getuiMsg, final boolean insert) {
        final Activity activity = AppUtils.getActivity();
        final String fromOfflineFlag = getuiMsg.getFromOffline();
        final String messageID = getuiMsg.getId();
        final String code = getuiMsg.getC();
        final String message = getuiMsg.getM();
        String url = getuiMsg.getUrl();
        String popupFlag = getuiMsg.getP();
        HashMap<String, Object> param = new HashMap<>(4);
        param.put("msgID", messageID);
        param.put("code", code);
        param.put("insert", insert);
        param.put("msgFlag", "sysMsg");
        if (fromOffline(fromOfflineFlag) || msgPopup(popupFlag)) { //离线消息
            showGetuiMsgDialog(fromOfflineFlag, message, new Runnable() {
                @Override
                public void run() {
                    Context context = AppUtils.getContext();
                    if (context == null) {
                        return;
                    }
                    updateMessageReadedAndPostReceipt(messageID,code,insert,"sysMsg");
                    BMAppUtils.startActivity(new Intent(context, MyRedEnvelopesActivity.class));
                }
            });
        } else { //实时消息
            showNotification(message, param, MyRedEnvelopesActivity.class);
            if (activity == null) {
                return;
            } else {
                refreshIndexAndMessageCenterPage();
            }
        }
    }

    /**
     * Score messages open MyScoreQueryActivity on both paths; the URL is read but not parsed.
     */
    private static void handleScore(GetuiMsg getuiMsg, final boolean insert) {
        final Activity activity = AppUtils.getActivity();
        final String fromOfflineFlag = getuiMsg.getFromOffline();
        final String messageID = getuiMsg.getId();
        final String code = getuiMsg.getC();
        final String message = getuiMsg.getM();
        String url = getuiMsg.getUrl();
        String popupFlag = getuiMsg.getP();
        HashMap<String, Object> param = new HashMap<>(4);
        param.put("msgID", messageID);
        param.put("code", code);
        param.put("insert", insert);
        param.put("msgFlag", "sysMsg");
        if (fromOffline(fromOfflineFlag) || msgPopup(popupFlag)) { //离线消息
            showGetuiMsgDialog(fromOfflineFlag, message, new Runnable() {
                @Override
                public void run() {
                    Context context = AppUtils.getContext();
                    if (context == null) {
                        return;
                    }
                    updateMessageReadedAndPostReceipt(messageID,code,insert,"sysMsg");
                    BMAppUtils.startActivity(new Intent(context, MyScoreQueryActivity.class));
                }
            });
        } else { //实时消息
            showNotification(message, param, MyScoreQueryActivity.class);
            if (activity == null) {
                return;
            } else {
                refreshIndexAndMessageCenterPage();
            }
        }
    }

    /**
     * Opens the shop tab of IndexActivity, optionally scoped to a region taken from the regionID
     * URL parameter when it is a positive number.
     */
    private static void handleShopIndex(GetuiMsg getuiMsg, final boolean insert) {
        final Activity activity = AppUtils.getActivity();
        final String fromOfflineFlag = getuiMsg.getFromOffline();
        final String messageID = getuiMsg.getId();
        final String code = getuiMsg.getC();
        final String message = getuiMsg.getM();
        String url = getuiMsg.getUrl();
        String popupFlag = getuiMsg.getP();
        HashMap<String, Object> param = new HashMap<>(4);
        param.put("msgID", messageID);
        param.put("code", code);
        param.put("insert", insert);
        param.put("msgFlag", "sysMsg");
        Map<String, String> urlParamMap = StringUtils.getUrlParams2(url);
        Long regionID = null;
        if (urlParamMap != null) {
            try {
                String regionIDStr = urlParamMap.get("regionID");
                // For example "12" becomes 12L and is kept, "0" or "-3" parse but are reset to
                // null by the next line, and "abc" throws NumberFormatException, which the empty
                // catch swallows so regionID stays null and the tab opens without a region.
                regionID = !StringUtils.isEmpty(regionIDStr) ? Long.parseLong(regionIDStr) : null;
                regionID = regionID != null && regionID > 0 ? regionID : null;
            } catch (Exception e) {

            }
        }
        // The anonymous Runnable needs an effectively final copy, because regionID is reassigned
        // during parsing.
        final Long finalRegionID = regionID;
        if (fromOffline(fromOfflineFlag) || msgPopup(popupFlag)) { //离线消息
            showGetuiMsgDialog(fromOfflineFlag, message, new Runnable() {
                @Override
                public void run() {
                    Context context = AppUtils.getContext();
                    if (context == null) {
                        return;
                    }
                    updateMessageReadedAndPostReceipt(messageID,code,insert,"sysMsg");
                    Intent intent = new Intent(context, IndexActivity.class);
                    intent.putExtra("tab", IndexActivity.TAB_SHOP);
                    if (finalRegionID != null && finalRegionID > 0) {
                        intent.putExtra("regionID", finalRegionID);
                    }
                    BMAppUtils.startActivity(intent);
                }
            });
        } else { //实时消息
            param.put("tab", IndexActivity.TAB_SHOP);
            if (regionID != null && regionID > 0) {
                param.put("regionID", regionID);
            }
            showNotification(message, param, IndexActivity.class);
            if (activity == null) {
                return;
            } else {
                refreshIndexAndMessageCenterPage();
            }
        }
    }

    /**
     * Sign-in messages open DailySignActivity; the dialog path passes the class straight to
     * BMAppUtils instead of building an intent.
     */
    private static void handleSignIn(GetuiMsg getuiMsg, final boolean insert) {
        final Activity activity = AppUtils.getActivity();
        final String fromOfflineFlag = getuiMsg.getFromOffline();
        final String messageID = getuiMsg.getId();
        final String code = getuiMsg.getC();
        final String message = getuiMsg.getM();
        String url = getuiMsg.getUrl();
        String popupFlag = getuiMsg.getP();
        HashMap<String, Object> param = new HashMap<>(4);
        param.put("msgID", messageID);
        param.put("code", code);
        param.put("insert", insert);
        param.put("msgFlag", "sysMsg");
        if (fromOffline(fromOfflineFlag) || msgPopup(popupFlag)) { //离线消息
            showGetuiMsgDialog(fromOfflineFlag, message, new Runnable() {
                @Override
                public void run() {
                    if (AppUtils.getContext() == null) {
                        return;
                    }
                    updateMessageReadedAndPostReceipt(messageID,code,insert,"sysMsg");
                    BMAppUtils.startActivity(DailySignActivity.class);
                }
            });
        } else { //实时消息
            showNotification(message, param, DailySignActivity.class);
            if (activity == null) {
                return;
            } else {
                refreshIndexAndMessageCenterPage();
            }
        }
    }

    /**
     * Plain text messages, including every message whose URL was empty, open SysMsgDetailActivity
     * with a MsgInfo built from the message itself rather than looked up from storage.
     */
    private static void handleText(GetuiMsg getuiMsg, boolean insert) {
        final String fromOfflineFlag = getuiMsg.getFromOffline();
        final String messageID = getuiMsg.getId();
        final String code = getuiMsg.getC();
        final String message = getuiMsg.getM();
        String popupFlag = getuiMsg.getP();
        final Activity activity = AppUtils.getActivity();
        if (fromOffline(fromOfflineFlag) || msgPopup(popupFlag)) { //离线消息
            showGetuiMsgDialog(fromOfflineFlag, message, new Runnable() {
                @Override
                public void run() {
                    updateMessageReadedAndPostReceipt(messageID,code,insert,"sysMsg");
                    if (activity == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, SysMsgDetailActivity.class);
                    // The MsgInfo is rebuilt from the in-memory message when the user confirms, so
                    // it reflects the ID and time that handle filled in when they were missing.
                    intent.putExtra("msgInfo",getuiMsg2MsgInfo(getuiMsg));
                    BMAppUtils.startActivity(intent);
                }
            });
        } else { //实时消息
            HashMap<String, Object> param = new HashMap<>();
            param.put("msgID", messageID);
            param.put("code", code);
            param.put("insert", insert);
            param.put("msgFlag", "sysMsg");
            param.put("msgInfo", getuiMsg2MsgInfo(getuiMsg));
            showNotification(message, param, SysMsgDetailActivity.class);
            if (activity == null) {
                return;
            } else {
                refreshIndexAndMessageCenterPage();
            }
        }
    }

    /**
     * Web messages strip the fixed prefix and open the remaining address in the app, either
     * through AppSchemaUtils on the dialog path or through WebActivity's "url" extra on the
     * notification path.
     */
    private static void handleWebUrl(GetuiMsg getuiMsg, boolean insert) {
        final String fromOfflineFlag = getuiMsg.getFromOffline();
        final String messageID = getuiMsg.getId();
        final String code = getuiMsg.getC();
        final String message = getuiMsg.getM();
        String url = getuiMsg.getUrl();
        String popupFlag = getuiMsg.getP();
        String webUrl = url.substring("yjm://web?url=".length());
        // Addresses starting with "yks" keep the raw suffix; any other address is parsed, and if
        // the parsed map contains a "url" key its value replaces the suffix.
        if (!webUrl.startsWith("yks")) {
            Map<String, String> urlParamMap = StringUtils.getUrlParams2(url);
            if (urlParamMap == null) {
                return;
            }
            // 链接自带参数时解析不出url，用前缀后的原链接
            webUrl = urlParamMap.containsKey("url") ? urlParamMap.get("url") : webUrl;
        }
        if (StringUtils.isEmpty(webUrl)) {
            return;
        }
        final String finalWebUrl = webUrl;
        if (fromOffline(fromOfflineFlag) || msgPopup(popupFlag)) { //离线消息
            showGetuiMsgDialog(fromOfflineFlag, message, new Runnable() {
                @Override
                public void run() {
                    updateMessageReadedAndPostReceipt(messageID,code,insert,"sysMsg");
                    AppSchemaUtils.schemeHandle(finalWebUrl);
                }
            });

        } else { //实时消息
            HashMap<String, Object> param = new HashMap<>();
            param.put("msgID", messageID);
            param.put("code", code);
            param.put("insert", insert);
            param.put("msgFlag", "sysMsg");
            param.put("url", finalWebUrl);
            showNotification(message, param, WebActivity.class);
            // The refresh runs regardless of whether an activity was current when the message
            // arrived; the method checks for one itself.
            refreshIndexAndMessageCenterPage();
        }
    }

    /**
     * Binds the push alias built from the signed-in user ID so the server can address this device
     * by user; with no user ID it does nothing.
     */
    public static void initGetuiAlais() {
        Long userID = YksUserBaseModel.getInstance().getUserId();
        if (userID == null) {
            return;
        }
        try {
            Context context = AppUtils.getContext();
            // For user 42 the alias is "yjm42"; unBindAlias builds the same string, so the two
            // stay in step only while this prefix is the same in both.
            String alias = "yjm" + userID;
            // Both Exception and Error are caught, so a failing or absent push SDK never breaks
            // the sign-in flow that calls this.
            PushManager.getInstance().bindAlias(context, alias);
        } catch (Exception e) {

        } catch (Error e) {

        }
    }

    /**
     * An in-app popup is allowed only while the app is in the foreground and the message's p flag
     * is exactly "2"; a null flag or any other value leads to a notification.
     */
    private static boolean msgPopup(String popupFlag) {
        return !ApkInstallCheck.isApplicationBroughtToBackground() && popupFlag != null && popupFlag.equals("2");
    }

    /**
     * Assembles the receipt parameters on a worker thread; a null or blank batch ID ends the call
     * before any work is queued.
     */
    public static void postMsgReceipt(final String batchID, final String code) {
        if (batchID == null || batchID.trim().length() == 0) {
            return;
        }
        // The user ID and push client ID are read on the worker thread when it runs, not when the
        // receipt was requested, so they reflect the state at that moment.
        AppThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                Map<String,Object> params = new HashMap<>();
                params.put("batchId",batchID);
                Long userId = YksUserBaseModel.getInstance().getUserId();
                if (userId != null) { //有登录用户信息
                    params.put("userId",userId);
                }
                String cid = PushManager.getInstance().getClientid(AppUtils.getContext());
                if (!StringUtils.isEmpty(cid)) {
                    params.put("cid",cid);
                }

            }
        });
    }

    /**
     * Refreshes the badge on IndexActivity or reloads MyMessageCenterActivity, whichever is the
     * current activity; any other activity, or none, makes this a no-op.
     */
    public static void refreshIndexAndMessageCenterPage() {
        Activity activity = AppUtils.getActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof IndexActivity) {
            ((IndexActivity) activity).redPointCheck(); //更新消息小红点标识
        } else if (activity instanceof MyMessageCenterActivity) { //在消息中心页面，刷新一下消息数据
            ((MyMessageCenterActivity) activity).initData();
        }
    }

    /**
     * Same flow as showGetuiMsgDialog but shown through DialogUtils.showYksDialog: blank messages
     * are ignored, offline messages run the action immediately, others ask first.
     */
    private static void showArtExamGetuiMsgDialog(String fromOffline, String message, final Runnable sysMsgForegroundRunnable) {
        if (message == null || message.trim().length() == 0) {
            return;
        }
        //离线消息，直接执行跳转操作
        if ("1".equals(fromOffline)) {
            sysMsgForegroundRunnable.run();
            return;
        }
        DialogUtils.showYksDialog("新消息", message, "忽略", "查看", new Runnable() {
            @Override
            public void run() {
                refreshIndexAndMessageCenterPage();
            }
        }, sysMsgForegroundRunnable);
    }

    /**
     * Central decision point for the dialog path: a blank message does nothing at all, not even
     * the read update or receipt, while an offline message runs the caller's action without
     * asking.
     */
    private static void showGetuiMsgDialog(String fromOffline, String message, final Runnable sysMsgForegroundRunnable) {
        if (message == null || message.trim().length() == 0) {
            return;
        }
        //离线消息，直接执行跳转操作
        if ("1".equals(fromOffline)) {
            sysMsgForegroundRunnable.run();
            return;
        }
        final Activity activity = AppUtils.getActivity();
        // Of the two runnables passed after the button labels, the first only refreshes the badge
        // or message center and the second is the caller's action, which is where the read update
        // and receipt happen.
        DialogUtils.showDialog("新消息", message, "忽略", "查看", new Runnable() {
            @Override
            public void run() {
                refreshIndexAndMessageCenterPage();
            }
        }, sysMsgForegroundRunnable);
    }

    /**
     * Fills in the app name as title and the launcher icon, then delegates; a null class makes the
     * private overload build a VIEW intent from the map instead of an explicit one.
     */
    public static void showNotification(String message, Map<String, Object> param, Class clazz) {
        Context context = AppUtils.getContext();
        String title = AppUtils.getString(R.string.app_name);
        showNotification(context, title, message, R.mipmap.icon, param, clazz);
    }

    /**
     * Removes the same "yjm"-prefixed alias that initGetuiAlais binds; it is skipped for a
     * missing, zero or negative user ID and only logs whether the SDK accepted the request.
     */
    public static void unBindAlias() {
        Long userID = YksUserBaseModel.getInstance().getUserId();
        if (userID == null || userID <= 0) {
            return;
        }
        boolean bindAliasFlag;
        Context context = AppUtils.getContext();
        String alias = "yjm" + userID;
        bindAliasFlag = PushManager.getInstance().unBindAlias(context, alias, true);
        Log.d("getuiIntentService", "执行取消绑定方法；" + bindAliasFlag + ";yks" + userID);
    }

    /**
     * Marks a stored message as read and then posts its receipt; only the "sysMsg" flag touches
     * local storage, while "msg", "queMsg" and any other flag go straight to the receipt.
     */
    public static void updateMessageReadedAndPostReceipt(String msgID,String code,boolean insert,String msgFlag) {
        if (msgID == null || msgID.trim().length() == 0) {
            return;
        }
        if ("sysMsg".equals(msgFlag)) {
            // The insert result from the dispatcher, or from the tapped notification's extras, is
            // passed along so the read-status update can take into account whether the local
            // insert succeeded.
            MessageUtils.updateMsgReadStatus(insert, msgID);
        } else if ("msg".equals(msgFlag)) {
        } else if ("queMsg".equals(msgFlag)) {

        }
        if (!StringUtils.isEmpty(msgID)) {
            postMsgReceipt(msgID, code);
        }
    }

    /**
     * Incremented before each notification, so the first one gets 11; the same value serves as
     * notification ID and PendingIntent request code, keeping every notification separate instead
     * of replacing the previous one.
     */
    private static int id = 10;
    /**
     * Builds the tap intent from the class or, when it is null, a VIEW intent, copies every map
     * entry as an extra, and posts the notification; any exception along the way is printed and
     * the notification is skipped.
     */
    private static void showNotification(Context context, String title, String message, int icon, Map<String, Object> map, Class clazz) {
        if (context == null) {
            return;
        }
        // A non-Activity context is swapped for the current activity, so nothing is posted when
        // AppUtils has no current activity.
        if (!(context instanceof Activity)) {
            context = AppUtils.getActivity();
        }
        if (context == null) {
            return;
        }
        try{
            Intent intent ;
            if (clazz != null) {
                intent = new Intent(context, clazz);
            } else {
                // When exactly one entry is present its value becomes the intent data, as with
                // {"url": linkUrl} from handleLinkUrl; with any other count the VIEW intent has no
                // data.
                intent = new Intent("android.intent.action.VIEW");
                if (map != null && map.size() == 1) {
                    Iterator<String> iterator = map.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String url = map.get(key).toString();
                        intent.setData(Uri.parse(url));
                    }
                }
            }
            // NEW_TASK lets the target activity start in a task of its own when the notification
            // is tapped, whatever stack the app has at that time.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (map != null && map.size() > 0) {
                Iterator<String> iterator = map.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Every value must be Serializable; String, Boolean and Long are, and a value
                    // that is not throws ClassCastException, which the catch below logs so no
                    // notification is posted.
                    intent.putExtra(key, (Serializable) map.get(key));
                }
            }
            id++;
            // A distinct request code per notification means FLAG_UPDATE_CURRENT never overwrites
            // the extras of an earlier, still visible notification.
            PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The builder is tied to the channel ID "default"; on API 26+ the notification only
            // appears if a channel with that ID has been created, for example through
            // createNotificationChannel.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "default");
            mBuilder.setContentTitle(title);
            mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
            mBuilder.setContentText(message);
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setSmallIcon(icon);
            mBuilder.setAutoCancel(true);
            // Below API 26 there is no channel, so visibility and vibration are set on the builder
            // with the same values the channel uses.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                mBuilder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
                mBuilder.setVibrate(new long[]{100, 200, 300, 400});
            }
            //指示灯颜色为黄色，亮起时长300毫秒，熄灭时长0毫秒
            mBuilder.setLights(0xFFFFFF00, 300, 0);
            mBuilder.setTicker(message);
            // Maximum priority serves as the pre-O equivalent of the channel's high importance; on
            // API 26+ the channel setting takes precedence.
            mBuilder.setPriority(Notification.PRIORITY_MAX);
            mBuilder.setContentIntent(contentIntent);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(id, mBuilder.build());
        }catch (Exception e ){
            e.printStackTrace();
        }
    }

    public static void handle(GetuiMsg getuiMsg) {
        if (getuiMsg == null) {
            return;
        }
        String url = getuiMsg.getUrl();
        // Writing the default back into the message matters because the handlers read the URL from
        // the message again, not from this local variable.
        if (StringUtils.isEmpty(url)) {
            url = "yjm://text";
            getuiMsg.setUrl(url);
        }
        if (url.startsWith("http")) { //http地址转为web跳转地址
            url = "yjm://web?url=" + url;
            getuiMsg.setUrl(url);
        }
        if ( url.startsWith("yjm://web?url=")) {
            String webUrl = url.substring(14);
            if (webUrl.startsWith("http")) {
                webUrl = AppBaseConfig.getRealUrl(webUrl);
                url = "yjm://web?url=" + webUrl;
                getuiMsg.setUrl(url);
            }
        }

        if (StringUtils.isEmpty(getuiMsg.getId())) {
            // A random UUID with its dashes removed gives a 32-character hexadecimal ID, so read
            // status and receipts always have an ID to work with.
            getuiMsg.setId(UUID.randomUUID().toString().replaceAll("-", ""));
        }

        if (StringUtils.isEmpty(getuiMsg.getT())) {
            // The timestamp is stored as decimal milliseconds in string form, the same type as the
            // field, and later becomes the MsgInfo createtime.
            getuiMsg.setT(System.currentTimeMillis() + "");
        }
        // This check must stay before the insert, so logout commands are never stored and never
        // reach the read-status logic.
        if (url.startsWith("yjm://logout?userID=")
                || url.startsWith("yjm://logout?userId=")) {//退出登录消息
            handleLogout(getuiMsg);
            return;
        }
        // The insert result travels with the message to every handler and into notification extras
        // as "insert".
        boolean insert = MsgDataV2Helper.insert(getuiMsg); //当前消息存入本地数据库
        if (url.startsWith("yjm://info?infoID=")) {
            handleInfo(getuiMsg, insert);
        } else if (url.startsWith("yjm://product?productID=")) {
            handleProduct(getuiMsg, insert);
        } else if (url.startsWith("yjm://score")) {
            handleScore(getuiMsg, insert);
        } else if (url.startsWith("yjm://myTeam")) {
            handleMyTeam(getuiMsg, insert);
        } else if (url.startsWith("yjm://redEnvelopes")) {
            handleRedEnvelopes(getuiMsg, insert);
        } else if (url.startsWith("yjm://shopIndex")) {
            handleShopIndex(getuiMsg, insert);
        } else if (url.startsWith("yjm://myCart")) {
            handleMyCart(getuiMsg, insert);
        } else if (url.startsWith("yjm://meIndex")) {
            handleMeIndex(getuiMsg, insert);
        } else if (url.startsWith("yjm://order")) {
            handleOrder(getuiMsg, insert);
        } else if (url.startsWith("yjm://myBill")) {
            handleMyBill(getuiMsg, insert);
        } else if (url.startsWith("yjm://myCoupon")) {
            handleMyCoupon(getuiMsg, insert);
        } else if (url.startsWith("yjm://coupon")) {
            handleCoupon(getuiMsg, insert);
        } else if (url.startsWith("yjm://signIn")) {
            handleSignIn(getuiMsg, insert);
        } else if (url.startsWith("yjm://link?url=")) {
            handleLinkUrl(getuiMsg, insert);
        } else if (url.startsWith("yjm://web?url=")) {
            handleWebUrl(getuiMsg, insert);
        } else if (url.startsWith("yjm://text")){
            handleText(getuiMsg,insert);
        } else {
            handleCommon(getuiMsg, insert);
        }
    }
}
