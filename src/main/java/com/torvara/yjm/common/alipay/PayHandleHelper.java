/*
 * Turns server responses about purchases and orders into payment launches for an owning screen,
 * which supplies network requests and a Handler through PayProxyCallback. callPay and callAlipay
 * unwrap a BuyServiceResp. If it holds no BuyServiceInfo they show a failure dialog that finishes
 * the activity; otherwise they start Alipay or WeChat through MyPayUtils. handleOrderInfo scans an
 * order list for a sub-item whose BaoKaoID matches the stored ID and starts payment for the order
 * that contains it.
 */
package com.torvara.yjm.common.alipay;

import android.content.Intent;
import android.os.Handler;

import com.torvara.yjm.R;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.pay.BuyServiceInfo;
import com.torvara.yjm.model.pay.BuyServiceResp;
import com.torvara.yjm.model.pay.OrderInfo;
import com.torvara.yjm.model.pay.OrderListResp;
import com.torvara.yjm.model.pay.OrderSubItem;
import com.torvara.yjm.utils.ApkInstallCheck;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayHandleHelper {
    private PayProxyCallback callback;
    private Long realBaoKaoID;
    private Long baoKaoID;
    private int REQ_TAG_SUBMIT = 4003;

    /**
     * Passed to doPost as its last argument, so the owner can match the response to the order-list
     * request.
     */
    private int REQ_ORDER_LIST = 4004;
    private int REQ_ORDER_PAY_INFO = 4005;

    public interface PayProxyCallback {
        /**
         * Implemented by the owning screen: doPost receives the URL, params, response type and a
         * request code, and the Handler from initHandler receives the Alipay result message.
         */
        void doPost(boolean checkNet, String url, Map<String, Object> params, Type clazz, int hashCode);
        Handler initHandler();
    }//PayProxyCallback

    public PayHandleHelper(PayProxyCallback callback) {
        this.callback = callback;
    }

    /**
     * 获取订单信息
     *
     * @param checkNet
     */
    private void loadOrderData(boolean checkNet, Type type) {
        // Asks the order API to include sub-orders, which handleOrderInfo needs in order to match
        // BaoKaoIDs.
        Map<String, Object> params = new HashMap<>();
        //携带子订单数据
        params.put("includeSub", true);
        callback.doPost(checkNet, ReqApi.PAY.API_ORDER, params, type, REQ_ORDER_LIST);
    }

    /**
     * 去支付
     *
     * @param info
     */
    private void pay(OrderInfo info) {
        // Nothing happens when the order or its DingDanID is null.
        if (info == null) return;
        Long orderID = info.getDingDanID();
        if (orderID == null) return;
        YksPayUtils.goToPay(orderID);
    }

    /**
     * callAlipay
     * 调用支付并传入参数，调用支付宝支付
     */
    public BuyServiceInfo callAlipay(RespDataBase respInfo) {
        // A null respInfo returns null. Otherwise the payment always goes through Alipay with no
        // goIntent and with fromH5 and fromBMPay false. The cast to BuyServiceResp throws
        // ClassCastException if getDatas() holds another type.
        if(respInfo instanceof RespDataBase) {
            // 解析服务器返回的数据
            BuyServiceResp rm = (BuyServiceResp) (respInfo.getDatas());
            if (rm == null) { return null; }

            BuyServiceInfo buyInfo = rm.getObj();
            if (buyInfo == null) {
                // The dialog's action finishes whichever activity AppUtils reports at that moment,
                // which closes the pay screen when the server sent no pay data.
                DialogUtils.showDialog("支付失败", new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.getActivity().finish();
                    }
                });
                return null;
            }
            //开始调用支付插件
            openAlipayPlugin(buyInfo);
            return buyInfo;
        }//if

        return null;
    }
    /**
     * 调用支付并传入参数
     *
     * @param respInfo
     * @param orderType
     * @param goIntent
     */
    public BuyServiceInfo callPay(
        boolean fromH5,
        boolean fromBMPay,
        RespDataBase respInfo,
        Integer orderType,
        Intent goIntent) {
        // Here orderType is checked against the pay-way constants. A null argument, or any value
        // other than PAY_WAY_ALIPAY or PAY_WAY_WECHAT, returns null without showing a dialog.
        if (
            respInfo == null
                || orderType == null
                || !(
                orderType.equals(BuyServiceInfo.PAY_WAY_ALIPAY)
                    || orderType.equals(BuyServiceInfo.PAY_WAY_WECHAT)
            )
            ) return null;
        // 解析服务器返回的数据
        BuyServiceResp rm = (BuyServiceResp) (respInfo.getDatas());
        if (rm == null) return null;
        BuyServiceInfo buyInfo = rm.getObj();
        if (buyInfo == null) {
            DialogUtils.showDialog("支付失败", new Runnable() {
                @Override
                public void run() {
                    AppUtils.getActivity().finish();
                }
            });
            return null;
        }
        //开始调用支付插件
        if (orderType.equals(BuyServiceInfo.PAY_WAY_ALIPAY)) {
            // Both plugins read the order type from buyInfo, not from this orderType argument.
            openAlipayPlugin(fromH5, buyInfo, goIntent, fromBMPay);
        } else if (orderType.equals(BuyServiceInfo.PAY_WAY_WECHAT)) {
            openWeChatPayPlugin(buyInfo);
        }
        return buyInfo;
    }
    /**
     * 处理订单信息变化
     *
     * @return
     */
    public boolean handleOrderInfo(RespDataBase respInfo) {
        // Returns true only after starting payment for the first order that has a matching
        // sub-item, and realBaoKaoID wins over baoKaoID when it is set. Example: realBaoKaoID is
        // null, baoKaoID is 42, and the second order has a sub-item with BaoKaoID 42, so pay runs
        // for that order and the scan stops.
        if (respInfo == null || respInfo.getDatas() == null) return false;
        //解析json
        List<OrderInfo> orderList = ((OrderListResp) respInfo.getDatas()).getList();
        Long relateID = realBaoKaoID == null ? baoKaoID : realBaoKaoID;
        if (orderList == null || orderList.size() <= 0 || relateID == null) return false;
        for (OrderInfo order : orderList) {
            List<OrderSubItem> subItemList = order.getSubList();
            if (subItemList == null || subItemList.size() <= 0) continue;
            for (OrderSubItem item : subItemList) {
                Long baoKaoID = item.getBaoKaoID();
                //如果找到则发起付款
                if (baoKaoID != null && baoKaoID.longValue() == relateID.longValue()) {
                    pay(order);
                    return true;
                }//if
            }//for
        }//for

        return false;
    }
    /**
     * 调用支付的插件，参数为购买信息
     */
    public void openAlipayPlugin(BuyServiceInfo buyInfo) {
        openAlipayPlugin(false, buyInfo, null, false);
    }

    /**
     * Without the WeChat app only a toast is shown and no order is stored. With the app, a
     * progress dialog is shown before MyPayUtils stores the order and sends the request.
     */
    public void openWeChatPayPlugin(BuyServiceInfo buyInfo) {
        if (buyInfo == null) return;
        if(ApkInstallCheck.isAppInstalled("com.tencent.mm")) {
            DialogUtils.showProgressDialog(false, "正在调用微信...");
            MyPayUtils.payWithWeChat(buyInfo.getOrderType(), buyInfo);
        }else {
            DialogUtils.showToast(AppUtils.getString(R.string.noWeixin));
        }

    }
    /**
     * 调用支付的插件，参数为购买信息
     *
     * @param buyInfo
     */
    public void openAlipayPlugin(
        boolean fromH5,
        BuyServiceInfo buyInfo,
        Intent goIntent,
        boolean fromBMPay
    ) {
        if (buyInfo == null) return;
        // The handler is fetched from the owner on each call, and 2012 is the what value it will
        // see in the result message, with arg1 set to PAY_WAY_ALIPAY.
        Handler handler = callback.initHandler();
        //支付前显示等待对话框
        DialogUtils.showProgressDialog(false, "正在调用支付宝...");
        MyPayUtils.payWithAli(handler,
            buyInfo.getOrderType(), goIntent, 2012, buyInfo,
            fromH5, fromBMPay);

    }

}//PayHandleHelper
