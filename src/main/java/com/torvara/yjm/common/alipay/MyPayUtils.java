/*
 * Starts payment for an order through the Alipay app, the WeChat SDK or a web payment page, and
 * sends Alipay URLs met in web content to the Alipay app. The public payWithAli checks that the
 * Alipay app is installed and that the order has a usable pay string. If either check fails it
 * calls payWithWeb; if both pass it stores the order in the PayDataManager singleton and hands off
 * to the private payWithAli. That method runs the SDK on a worker thread and posts the outcome to
 * the caller's Handler. payWithWeChat stores the order the same way before sending a PayReq, while
 * payWithWeb clears the stored order and either reuses the current WebActivity or opens a new one.
 */
package com.torvara.yjm.common.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import com.torvara.yjm.YjmApplication;
import com.torvara.yjm.act.app.WebActivity;
import com.torvara.yjm.act.other.PaySelectActivity;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.pay.BuyServiceInfo;
import com.torvara.yjm.model.pay.PayInfoObj;
import com.torvara.yjm.utils.ApkInstallCheck;
import com.torvara.yjm.utils.BMAppUtils;
import com.torvara.yjmbaselibrary.core.AppThreadManager;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class MyPayUtils {
    /**
     * Returns false with no other effect for URLs that do not start with "alipay", which also
     * covers "alipays:", so the caller can keep handling them. For matching URLs it returns true
     * even when no app opened the link, because that case is reported through the install dialog
     * instead.
     */
    public static boolean handleWebAliPaysUrl(String url) {
        final Context context = AppUtils.getContext();
        if (!(url.startsWith("alipays:") || url.startsWith("alipay"))) return false;
        try {
            // An ACTION_VIEW intent that no installed activity can handle throws, and that is what
            // sends control to the catch branch.
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (Exception e) {
            // The dialog is built on the same context used to launch the intent. The positive
            // button opens the Alipay download page in a browser, and the negative button only
            // dismisses the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("未检测到支付宝客户端，请安装后重试。");
            builder.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                    context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                }
            });
            builder.setNegativeButton("取消", null);
            builder.show();
        }
        return true;
    }

    /**
     * Checks run in order: a null buyInfo does nothing, and a missing Alipay app or a pay string
     * that is null or shorter than three characters (for example "ab", length 2) goes to the web
     * page instead. Only when both checks pass is the order stored for later checking and the SDK
     * path taken.
     */
    public static void payWithAli(
        final Handler handler,
        Integer orderType,
        Intent intent,
        final int paySuccessWhat,
        BuyServiceInfo buyInfo,
        final boolean fromH5,
        final boolean fromBMPay) {
        if (buyInfo == null) return;
        final Long orderID = buyInfo.getOrderID();
        if (!ApkInstallCheck.isAppInstalled("com.eg.android.AlipayGphone")) {
            payWithWeb(fromBMPay, fromH5, orderID, orderType, intent);
            return;
        }
        String payInfoStr = buyInfo.getPayInfoStr();
        if (payInfoStr == null || payInfoStr.length() < 3) {
            payWithWeb(fromBMPay, fromH5, orderID, orderType, intent);
            return;
        }
        //保存订单基本信息，用于支付后校验
        PayDataManager.getInstance().setPayInfo(new PayInfoObj(orderID, orderType));
        // paySuccessWhat becomes the what field of the single Message that the handler receives
        // once the SDK call ends.
        payWithAli(handler, paySuccessWhat, buyInfo);
    }

    /**
     * The order is stored before wxDO is read, so a null wxDO leaves the order info set while no
     * request is sent. All seven wxDO values are cast to String, so a value of another type throws
     * ClassCastException.
     */
    public static void payWithWeChat(Integer orderType, BuyServiceInfo buyInfo) {
        if (buyInfo == null) return;
        Long orderID = buyInfo.getOrderID();
        BMAppUtils.getApp();
        //保存订单基本信息，用于支付后校验
        PayDataManager.getInstance().setPayInfo(new PayInfoObj(orderID, orderType));
        Map<String, Object> wxDO = buyInfo.getWxDO();
        if (wxDO == null) return;
        String appID = (String) wxDO.get("appid");
        String nonceStr = (String) wxDO.get("noncestr");
        String packageValue = (String) wxDO.get("package");
        String sPartnerID = (String) wxDO.get("partnerid");
        String prepayID = (String) wxDO.get("prepayid");
        String sign = (String) wxDO.get("sign");
        String timestamp = (String) wxDO.get("timestamp");
        // The API object is created with the appid from the server data, and every PayReq field is
        // copied one to one from the same map.
        IWXAPI api = WXAPIFactory.createWXAPI(AppUtils.getContext(), appID);
        PayReq req = new PayReq();
        // 设置参数
        req.appId = appID;
        req.partnerId = sPartnerID;
        req.prepayId = prepayID;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timestamp;
        req.sign = sign;
        api.sendReq(req);
    }

    /**
     * When the application object exists, the stored order is cleared, so a later read of
     * PayDataManager finds no order for this web payment, and PaySelectActivity is marked to
     * reload.
     */
    public static void payWithWeb(
        final boolean fromBMPay,
        final boolean fromH5,
        final Long orderId,
        final Integer orderType,
        final Intent goIntent) {
        YjmApplication app = BMAppUtils.getApp();
        if (app != null) {
            PayDataManager.getInstance().setPayInfo(null);
            //设置页面重新加载
            app.addReloadPage(PaySelectActivity.class);
        }//if
        // With orderId 123 the URL ends in "?orderId=123&device=mobile"; a null orderId is
        // concatenated as the text "null".
        final String url =
            ReqApi.PAY.URL_WEB_PAY + "?orderId=" + orderId + "&device=mobile";
        //如果存在WebActivity，则重用
        final Activity act = AppUtils.getActivity();
        // The reuse branch posts to the UI thread, so the WebActivity setters and loadURL run
        // there even when this method is called from another thread. orderType and goIntent are
        // applied only when non-null, so in that case the activity keeps its earlier values.
        if (act != null && act instanceof WebActivity) {
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebActivity wa = (WebActivity) act;
                    wa.setTopTitle("支付");
                    if (orderType != null) wa.setOrderType(orderType);
                    wa.setFromH5(fromH5);
                    if (goIntent != null) wa.setGoIntent(goIntent);
                    wa.loadURL(url);
                }
            });
        } else {//如果不存在WebActivity，则新建一个
            // The new WebActivity gets every payment setting as an extra, and then the current
            // activity is finished so that it is removed from the back stack.
            Intent intent =
                new Intent(AppUtils.getActivity(), WebActivity.class);
            intent.putExtra("title", "支付");
            if (orderType != null) intent.putExtra("orderType", orderType);
            intent.putExtra("url", url);
            intent.putExtra("goIntent", goIntent);
            intent.putExtra("fromH5", fromH5);
            intent.putExtra("fromBMPay", fromBMPay);
            AppUtils.getActivity().startActivity(intent);
            AppUtils.getActivity().finish();
        }
    }

    /**
     * Checks the pay string again, then tries to Base64-decode it as UTF-8. If decoding throws,
     * the raw string is passed to the SDK unchanged.
     */
    private static void payWithAli(final Handler handler, final int paySuccessWhat, BuyServiceInfo buyInfo) {
        String payInfo = buyInfo.getPayInfoStr();
        if (payInfo == null || payInfo.length() < 3) return;
        try {
            byte[] bts = Base64.decode(payInfo);
            payInfo = new String(bts, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }//catch
        final String finalPayInfo = payInfo;
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs through AppThreadManager and
        // not on the calling thread.
        AppThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = null;
                try {
                    PayTask alipay = new PayTask(AppUtils.getActivity());
                    result = alipay.payV2(finalPayInfo, true);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The message is sent in finally, so the handler always gets one reply. Its
                    // obj holds the SDK result map, or null if the SDK call threw, and arg1 marks
                    // the reply as coming from Alipay.
                    Message msg = new Message();
                    msg.what = paySuccessWhat;
                    msg.arg1 = BuyServiceInfo.PAY_WAY_ALIPAY;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }//finally
            }
        });
    }
}
