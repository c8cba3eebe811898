/*
 * Turns payment SDK results, posted to HttpRespHandleProxy's handler as PAY_INFO or PAY_INFO_FAIL,
 * into toasts and navigation to the order list. arg1 names the pay way. obj is the Alipay result
 * map, or an Integer error code for WeChat and for the failure path. The callback's handleMessage
 * result decides whether a success jumps to the order list and whether a failure toast is shown.
 */
package com.torvara.yjm.http;

import android.app.Activity;
import android.os.Message;

import com.torvara.yjm.YjmApplication;
import com.torvara.yjm.act.my.MyOrderListActivity;
import com.torvara.yjm.act.other.PaySelectActivity;
import com.torvara.yjm.common.alipay.PayResult;
import com.torvara.yjm.model.pay.BuyServiceInfo;
import com.torvara.yjm.utils.BMAppUtils;
import com.torvara.yjmbaselibrary.http.HttpClientHelper;
import com.torvara.yjmbaselibrary.http.HttpRespHandleProxyCallback;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;

import java.util.Map;

public class PayInfoHandle {
    // 支付结果
    public static final int PAY_INFO = 2012;
    // 支付失败
    public static final int PAY_INFO_FAIL = 2013;
    public static final int PAY_ORDER_REPLY = 2014;



    public static void handle(Message msg, HttpRespHandleProxyCallback handleCallback) {
        YjmApplication appContext = BMAppUtils.getApp();
        if (appContext != null) {
            // The order list is marked for reload before the result is examined, on every outcome.
            appContext.addReloadPage(MyOrderListActivity.class);
        }
        DialogUtils.closeProgress();
        int payType = msg.arg1;
        if (payType == BuyServiceInfo.PAY_WAY_ALIPAY) {
            @SuppressWarnings("unchecked")
            Map<String, String> map = (Map<String, String>) msg.obj;
            PayResult payResult = null;
            // A null or empty map keeps the default "9000" and counts as success, but shows no
            // success toast because payResult stays null.
            String resultStatus = "9000";
            if (map != null && map.size() != 0) {
                payResult = new PayResult(map);
                resultStatus = payResult.getResultStatus();
            }
            // resultStatus 为“9000”代表支付成功
            if (resultStatus != null && "9000".equals(resultStatus)) {
                if (payResult != null) {
                    DialogUtils.showToast("支付成功");
                }
                if (handleCallback.handleMessage(msg)) {
                    BMAppUtils.startActivity(MyOrderListActivity.class);
                }
            } else if (resultStatus != null && "6001".equals(resultStatus)) {
                // 6001 is re-sent as a failure with obj 6001, which handleFail shows as a
                // cancellation.
                Message msg2 = new Message();
                msg2.arg1 = BuyServiceInfo.PAY_WAY_ALIPAY;
                msg2.obj = 6001;
                handleFail(msg2, handleCallback);
            } else {
                // Any other status sends the raw map through sendErrorInfo and fails with 4000,
                // shown as a plain failure.
                if (map != null) {
                    HttpClientHelper.sendErrorInfo(null, map.toString());
                }
                Message msg2 = new Message();
                msg2.arg1 = BuyServiceInfo.PAY_WAY_ALIPAY;
                msg2.obj = 4000;
                handleFail(msg2, handleCallback);
            }
            return;
        }

        if (payType == BuyServiceInfo.PAY_WAY_WECHAT) {
            // WeChat passes its error code as an Integer; only 0 is acted on, and other codes do
            // nothing in this method.
            Integer errCode = (Integer) msg.obj;
            if (errCode == 0) {
                boolean isJump = handleCallback.handleMessage(msg);
                DialogUtils.showToast("支付成功");
                if (isJump) {
                    BMAppUtils.startActivity(MyOrderListActivity.class);
                }
            }
        }
    }

    public static void handleFail(Message msg, HttpRespHandleProxyCallback handleCallback) {
        if (msg == null) {
            return;
        }
        // With no callback the failure toast is still shown; a callback returning false suppresses
        // it.
        boolean isDealing = true;
        if (handleCallback != null) {
            isDealing = handleCallback.handleMessage(msg);
        }
        Activity activity = AppUtils.getActivity();
        // When the front activity is a PaySelectActivity not opened from an order, every failure
        // goes to the order list, whatever the callback answered.
        if (activity instanceof PaySelectActivity) {
            if (!((PaySelectActivity) activity).getFromOrder()) {
                AppUtils.startActivity(MyOrderListActivity.class);
            }
        }
        if (!isDealing) {
            return;
        }
        int payWay = msg.arg1;
        // obj must be an Integer here; WeChat -2 and Alipay 6001 are shown as a cancellation.
        int errorCode = (int) msg.obj;
        if (payWay == BuyServiceInfo.PAY_WAY_WECHAT && errorCode == -2) {
            DialogUtils.showToast("支付取消");
            return;
        }
        if (payWay == BuyServiceInfo.PAY_WAY_ALIPAY && errorCode == 6001) {
            DialogUtils.showToast("支付取消");
            return;
        }
        DialogUtils.showToast("支付失败");
    }

}
