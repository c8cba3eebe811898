/*
 * Handles server responses whose body reports failure; HttpRespHandleProxy calls it from its
 * ALERT_INFO case on the handler thread. The response code picks one path: ignore the upgrade
 * codes, open a URL carried in the message in WebActivity or the browser, send the user to login,
 * clear the saved user, or show a toast. Any other code, including most constants declared here,
 * falls through to a generic error notice that the callback can suppress.
 */
package com.torvara.yjm.http;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.torvara.yjm.YjmApplication;
import com.torvara.yjm.act.app.WebActivity;
import com.torvara.yjm.model.user.YjmUserModel;
import com.torvara.yjm.utils.BMAppUtils;
import com.torvara.yjm.utils.StringUtils;
import com.torvara.yjmbaselibrary.http.HttpRespHandleProxyCallback;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;

/**
 * 接口请求失败处理<br/>
 * 包括三种情况:<br/>
 *  <li>可切换到某一页面进行操作</li>
 *  <li>若跳转的链接则直接跳转</li>
 *  <li>单纯提示信息</li>
 *
 */
public class HttpUnsuccessHandle {


    // 没有登录
    public static final String CODE_LOGIN = "011";
    // 登录状态失效
    public static final String CODE_lOGIN_OUT = "1000";





    // App升级提示
    public static final String CODE_APP_UPGRADE = "88";
    // App强制升级
    public static final String CODE_APP_UPGRADE_MUST = "89";
    // 跳转Web提示
    public static final String CODE_WEB = "90";
    // 跳转浏览器
    public static final String CODE_WEB_BROWSER = "91";
    // 修改密码
    public static final String CODE_UPDATE_PWD = "92";
    // 跳转Web(视为请求成功)
    public static final String CODE_WEB_OK = "96";


    // 绑定手机号异常
    public static final String CODE_BIND_PHONE = "94";
    // 绑定身份证号异常
    public static final String CODE_BIND_IDNUM = "95";

    // 服务类资源异常
    private static final String CODE_SERVICE_ORDERD = "303";
    // 进入我的订单
    private static final String CODE_ORDER_PAGE = "305";
    // 进入认证服务
    private static final String CODE_RZ_SERVIE = "306";
    // 未预约实名认证,且进行了认证操作
    public static final String CODE_UNBUY_RZ_SERVICE = "306";
    // 未预约加速服务
    private static final String CODE_UNBUY_SPEED_SERVICE = "142";
    // 未填写个人信息
    private static final String CODE_STD_INFO = "201";
    // 个人信息页码
    public static final String CODE_STD_INFO_PAGE = "student-803";
    // 有订单未审核通过
    public static final String CODE_UNVALID_RZ = "312";


    public static final String CODE_CX_ORDERD = "cx-order-2003";

    // 当前状态为未支付
    public static final String CODE_ORDER_UNPAY = "319";
    // 当前状态为未支付
    public static final String CODE_ORDER_UNPAY_2 = "320";
    // 认证服务已购买过
    public static final String CODE_STD_INFO_PAGE2 = "student-804";

    /**
     * true, 表示completeCallback自行处理
     * @param context
     * @param msg
     * @param completeCallback
     */
    public static void handle(final Context context, final Message msg, final HttpRespHandleProxyCallback completeCallback) {
        // msg.obj is the parsed RespDataBase and msg.arg1 is the request tag; the body's message
        // is display text or, for the web codes, the URL.
        RespDataBase rdb = (RespDataBase) msg.obj;
        String dialogMsg = null;
        if (rdb != null) {
            dialogMsg = rdb.getMessage();
            String code = rdb.getCode();
            if (code != null) {
                // Upgrade codes 88 and 89 end handling with no notice.
                if (code.equals(CODE_APP_UPGRADE)) {
                    return;
                }
                if (code.equals(CODE_APP_UPGRADE_MUST)) {
                    return;
                }
                // For 90 the callback is told of the error first, then WebActivity is opened
                // through the callback and its screen finishes. A message that is not an http or
                // https URL is dropped without notice.
                if (code.equals(CODE_WEB)) {
                    if (completeCallback == null) {
                        return;
                    }
                    String url = rdb.getMessage();
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        // 通知回调该错误码
                        completeCallback.httpReqDataError(msg.arg1, code, dialogMsg);
                        // 跳转网页不报错,直接加载页面
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", url);
                        completeCallback.startActivity(intent);
                        completeCallback.finish();
                    }
                    return;
                }
                // 96 is turned into a success: the body is flagged successful and delivered as
                // network data through httpReqSuccess before the page opens.
                if (code.equals(CODE_WEB_OK)) {
                    if (completeCallback == null) {
                        return;
                    }
                    String url = rdb.getMessage();
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        rdb.setSuccess(true);
                        completeCallback.httpReqSuccess(rdb, true, msg.arg1);
                        DialogUtils.closeDialog();
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", url);
                        BMAppUtils.startActivity(intent);
                        completeCallback.finish();
                    }
                    return;
                }
                // 91 opens the URL with ACTION_VIEW, so the system picks the app, and the current
                // screen stays open.
                if (code.equals(CODE_WEB_BROWSER)) {
                    if (completeCallback == null) {
                        return;
                    }
                    String url = rdb.getMessage();
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse(url); // url为你要链接的地址
                        intent.setData(uri);
                        completeCallback.startActivity(intent);
                    }
                    return;
                }
                if (code.equals(CODE_LOGIN)) {
                    // The callback gets the first chance at a login failure; the login screen
                    // opens only if it declines and an activity is in front.
                    if (completeCallback != null && completeCallback.loginStateInvalidHandle(msg.arg1)) {
                        return;
                    }
                    if (AppUtils.getActivity() == null) {
                        return;
                    }
                    BMAppUtils.goLogin();
                    return;
                }

                if (code.equals(CODE_lOGIN_OUT)) {
                    YjmApplication appContext = BMAppUtils.getApp();
                    // The saved user is cleared in both branches; the dialog is shown only when
                    // the application reports a logged-in state.
                    if (appContext == null || !appContext.isLogined()) {
                        YjmUserModel.save(null, null);
                        return;
                    }
                    YjmUserModel.save(null, null);
                    DialogUtils.showDialogOneBtn("提示", dialogMsg, new Runnable() {
                        @Override
                        public void run() {
                            if (completeCallback == null) {
                                return;
                            }
                            // Confirming marks the front activity's class for reload and then
                            // opens login.
                            BMAppUtils.getApp().reloadReloadPage(AppUtils.getActivity().getClass());
                            BMAppUtils.goLogin();
                        }
                    });
                    return;
                }

                // This code shows the server text as a toast and reports it to the callback,
                // without a dialog.
                if (code.equals(CODE_CX_ORDERD)) {
                    DialogUtils.showToast(dialogMsg);
                    completeCallback.httpReqDataError(msg.arg1, code, dialogMsg);
                    return;
                }

            }
        }
        // On the generic path a null message gets this default text, and an empty code is reported
        // as "-1": a body with code "" reaches httpReqDataError as "-1".
        if (dialogMsg == null) {
            dialogMsg = "操作失败，请稍候再试";
        }
        String code = rdb.getCode();
        String rdbErrorCode = StringUtils.isEmpty(code) ? "-1" : code;
        // A true result from httpReqDataError means the callback handled the notice itself, so no
        // dialog follows.
        if (completeCallback.httpReqDataError(msg.arg1, rdbErrorCode, dialogMsg)) {
            return;
        }
        final String url = rdb.getUrl();
        // With a url the dialog shows only the text and its button does nothing; without one a
        // titled dialog is shown.
        if (url != null && url.length() > 0) {
            // 弹窗提示
            DialogUtils.showDialog(dialogMsg,
                    new Runnable() {
                        @Override
                        public void run() {
                            if (url != null && url.length() > 0) {
                                // 点击后暂不跳转
                            }
                        }
                    });
        } else {
            DialogUtils.showDialog("提示", dialogMsg);
        }
    }
}
