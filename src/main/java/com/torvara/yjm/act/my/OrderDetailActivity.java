/*
 * Shows one order's details and lets the user act on it according to its status. initData finds
 * the order ID in the launching intent, either from a full order object or from an ID extra, and
 * reqOrderDetail posts it to the server. httpReqSuccess then rebuilds the page from the returned
 * order: status text, visible rows, action button, sub-order list, price rows and payment and time
 * rows. A countdown timer runs for unpaid and shipped orders, and its finish, a receipt
 * confirmation or a reload request from onResume all fetch the detail again. The field orderInfo
 * is shared by these paths and is replaced on each successful load.
 */
package com.torvara.yjm.act.my;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvara.yjm.core.AppConstants;
import com.torvara.yjm.R;
import com.torvara.yjm.YjmApplication;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.act.other.PaySelectActivity;
import com.torvara.yjm.act.product.ProductDetailActivity;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.base.ObjInfo;
import com.torvara.yjm.model.coupon.CouponInfo;
import com.torvara.yjm.model.pay.BuyServiceInfo;
import com.torvara.yjm.model.pay.OrderV2Info;
import com.torvara.yjm.model.pay.SubOrderInfo;
import com.torvara.yjm.service.PushV2Utils;
import com.torvara.yjm.utils.AddressUtils;
import com.torvara.yjm.utils.BMAppUtils;
import com.torvara.yjm.utils.OrderUtils;
import com.torvara.yjm.utils.StringUtils;
import com.torvara.yjmbaselibrary.listener.YksCallback;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.MyTimeUtils;
import com.torvara.yjmbaselibrary.utils.NumberUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {


    private static final int REQ_ORDER_DETAIL = 4001;
    /**
     * Request tag for the confirm-receipt call, one above the detail tag (4002); httpReqSuccess
     * uses it to tell the two responses apart.
     */
    public static final int REQ_TAG_CONFIRM_ORDER = REQ_ORDER_DETAIL + 1;

    /**
     * Holds only an order ID when the page was opened by ID, and the full server order after each
     * detail load; click handlers and timers read it at the time they run.
     */
    private OrderV2Info orderInfo;
    /**
     * At most one timer is kept; it is cancelled before a reload starts a new one and again in
     * onDestroy.
     */
    private CountDownTimer countTimer;

    private View loadingView;
    private View scrollView;
    private TextView orderStatusView;
    private TextView orderStatusDescView;
    private View addressLayout;
    private LinearLayout subOrderListLayout;
    private View couponPriceLayout;
    /**
     * Price rows are filled in httpReqSuccess from the amounts of the loaded order.
     */
    public TextView couponPriceNameView;
    public TextView couponPriceDescView;
    private View goldenPriceLayout;
    public TextView goldenPriceDescView;
    public TextView totalPriceDescView;
    public TextView moneyPriceTitleView;
    public TextView moneyPriceDescView;
    private TextView orderCodeView;
    private TextView payCodeView;
    private TextView payTypeView;
    private TextView createTimeView;
    private TextView payTimeView;
    private TextView deliverTimeView;
    private TextView completeTimeView;
    private Button button;
    private View expressLayout;
    private View expressLine;
    private TextView expressNameView;
    private TextView expressNoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_detail);
    }

    @Override
    public String getPageName() {
        return "订单详情";
    }

    @Override
    public void initViews() {

        // The loading view and the scroll view are swapped only once a detail response arrives, so
        // the content stays hidden until then.
        loadingView = findViewById(R.id.loading);
        scrollView = findViewById(R.id.scrollView);
        orderStatusView = findViewById(R.id.orderStatus);
        orderStatusDescView = findViewById(R.id.orderStatusDesc);
        addressLayout = findViewById(R.id.addressLayout);
        subOrderListLayout = findViewById(R.id.subOrderListLayout);

        couponPriceLayout = findViewById(R.id.couponPriceLayout);
        goldenPriceLayout = findViewById(R.id.goldenPriceLayout);
        couponPriceNameView = findViewById(R.id.couponPriceName);
        couponPriceDescView = findViewById(R.id.couponPriceDesc);
        goldenPriceDescView = findViewById(R.id.goldenPriceDesc);
        totalPriceDescView = findViewById(R.id.totalPriceDesc);
        moneyPriceTitleView = findViewById(R.id.moneyPriceTitle);
        moneyPriceDescView = findViewById(R.id.moneyPriceDesc);

        orderCodeView = findViewById(R.id.orderCode);
        payCodeView = findViewById(R.id.payCode);
        payTypeView = findViewById(R.id.payType);
        createTimeView = findViewById(R.id.createTime);
        payTimeView = findViewById(R.id.payTime);
        deliverTimeView = findViewById(R.id.deliverTime);
        completeTimeView = findViewById(R.id.completeTime);

        button = findViewById(R.id.button);

        expressLayout = findViewById(R.id.expressLayout);
        expressLine = findViewById(R.id.expressLine);
        expressNameView = findViewById(R.id.expressName);
        expressNoView = findViewById(R.id.expressNo);
    }

    @Override
    public void initData() {

        // If there is no intent, nothing is requested and the page stays on its loading view.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // A full order passed in as "orderInfo" is used only for its ID, since reqOrderDetail
        // reloads the rest from the server.
        orderInfo = (OrderV2Info) intent.getSerializableExtra("orderInfo");
        if (orderInfo == null) {
            Long orderID = null;
            try {
                // The ID may be stored as a Long, as a String, or under some other type. A failed
                // cast is caught, and then a String value is parsed; for example "123" becomes
                // 123.
                orderID = (Long) intent.getSerializableExtra("orderID");
            } catch (Exception e) {
                String orderIDStr = null;
                try {
                    orderIDStr = intent.getStringExtra("orderID");
                } catch (Exception e1) {
                }

                // With no usable string, getLongExtra is the last try and returns 0 when it also
                // finds nothing.
                if (!StringUtils.isEmpty(orderIDStr)) {
                    try {
                        orderID = Long.parseLong(orderIDStr);
                    } catch (Exception e1) {

                    }
                } else {
                    orderID = intent.getLongExtra("orderID", 0);
                }
            }

            // A missing, unparsable or non-positive ID ends the activity here, so later code
            // always has an order with an ID.
            if (orderID == null || orderID <= 0) {
                finish();
                return;
            }
            orderInfo = new OrderV2Info();
            orderInfo.setOrderID(orderID);
        }
        // Both launch paths reach this receipt call and the first detail request.
        PushV2Utils.geTuiClickReceipt(intent);
        reqOrderDetail();
    }

    private void reqOrderDetail() {
        if (orderInfo == null) {
            return;
        }
        // The response is parsed as a wrapper holding one OrderV2Info; the result comes back
        // through httpReqSuccess under REQ_ORDER_DETAIL.
        Type type = new TypeToken<RespDataBase<ObjInfo<OrderV2Info>>>() {
        }.getType();
        Map<String, Object> param = new HashMap<>();
        param.put("orderID", orderInfo.getOrderID());
        doPost(false, ReqApi.PAY.API_ORDER_DETAIL, param, type, REQ_ORDER_DETAIL);
    }

    @Override
    public void httpReqSuccess(RespDataBase respDataBase, boolean isFromCache, int reqTag) {
        if (reqTag == REQ_ORDER_DETAIL) {

            // An empty response leaves the page as it is, still on its loading view if this was
            // the first load.
            if (respDataBase == null || respDataBase.getDatas() == null) {
                return;
            }

            ObjInfo<OrderV2Info> objInfo = (ObjInfo<OrderV2Info>) respDataBase.getDatas();
            orderInfo = objInfo.getObj();
            // If the server returns no order, the page closes rather than show stale data.
            if (orderInfo == null) {
                finish();
                return;
            }

            // Each reload may start a fresh timer below, so the old one is stopped first;
            // otherwise two timers would write to the same status views.
            if (countTimer != null) {
                countTimer.cancel();
                countTimer = null;
            }
            loadingView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            // The express rows are hidden by default and shown again only in the shipped state
            // and, for product orders, the completed state.
            expressLayout.setVisibility(View.GONE);
            expressLine.setVisibility(View.GONE);
            String courierCompanyStr = orderInfo.getCourierCompanyStr();
            if (!StringUtils.isEmpty(courierCompanyStr)) {
                expressNameView.setText(courierCompanyStr);
            }
            String postalCode = orderInfo.getPostalCode();
            if (!StringUtils.isEmpty(postalCode)) {
                expressNoView.setText(postalCode);
            }

            int orderType = orderInfo.getOrderType();
            int orderStatus = orderInfo.getOrderStatus();

            // Each status branch sets the status text, the description and the visibility of each
            // detail row and of the button. Later steps can still hide the order number or pay
            // number rows, but they never show a row hidden here.
            if (orderStatus == AppConstants.OrderStatus.ORDER_TYPE_UNPAY) {

                // Only product and coupon order types change the address row; for any other type
                // it keeps its previous visibility.
                if (orderType == OrderV2Info.ORDER_TYPE_PRODUCT) {
                    addressLayout.setVisibility(View.VISIBLE);
                } else if (orderType == OrderV2Info.ORDER_TYPE_COUPON) {
                    addressLayout.setVisibility(View.GONE);
                }

                orderStatusView.setText("待支付");
                orderStatusDescView.setVisibility(View.VISIBLE);
                // The remaining time is in seconds and is turned into milliseconds with one tick
                // per second; for example 1800 gives 1,800,000 ms and the first tick shows about
                // 1800 seconds left.
                countTimer = new UnPayOrderTimeCount(orderInfo.getRemainTime() * 1000L, 1000L);
                countTimer.start();
                orderCodeView.setVisibility(View.VISIBLE);
                payCodeView.setVisibility(View.GONE);
                createTimeView.setVisibility(View.VISIBLE);
                payTimeView.setVisibility(View.GONE);
                payTypeView.setVisibility(View.GONE);
                deliverTimeView.setVisibility(View.GONE);
                completeTimeView.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
                button.setText("去支付");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OrderDetailActivity.this, PaySelectActivity.class);
                        // Payment happens in PaySelectActivity; this page learns of the result
                        // only when it is reloaded, for example through onResume.
                        intent.putExtra("orderID", orderInfo.getOrderID());
                        intent.putExtra("fromOrder", true);
                        AppUtils.startActivity(intent);
                    }
                });
            } else if (orderStatus == AppConstants.OrderStatus.ORDER_TYPE_UNDELIVER) {

                orderStatusView.setText("等待卖家发货中");
                orderStatusDescView.setVisibility(View.VISIBLE);
                orderStatusDescView.setText("");
                orderCodeView.setVisibility(View.VISIBLE);
                payCodeView.setVisibility(View.VISIBLE);
                createTimeView.setVisibility(View.VISIBLE);
                payTimeView.setVisibility(View.VISIBLE);
                payTypeView.setVisibility(View.VISIBLE);
                deliverTimeView.setVisibility(View.GONE);
                completeTimeView.setVisibility(View.GONE);
                button.setVisibility(View.GONE);
                // The button is hidden here, and the empty listener replaces any pay or confirm
                // action left by an earlier status on this same page.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else if (orderStatus == AppConstants.OrderStatus.ORDER_TYPE_DELIVER) {
                expressLayout.setVisibility(View.VISIBLE);
                expressLine.setVisibility(View.VISIBLE);
                orderStatusView.setText("待收货");
                orderStatusDescView.setVisibility(View.VISIBLE);
                // The same seconds-to-milliseconds conversion as the unpaid timer, counting down
                // to automatic receipt confirmation.
                countTimer = new DeliveryOrderTimeCount(orderInfo.getRemainTime() * 1000L, 1000L);
                countTimer.start();
                orderCodeView.setVisibility(View.VISIBLE);
                payCodeView.setVisibility(View.VISIBLE);
                createTimeView.setVisibility(View.VISIBLE);
                payTimeView.setVisibility(View.VISIBLE);
                payTypeView.setVisibility(View.VISIBLE);
                deliverTimeView.setVisibility(View.VISIBLE);
                completeTimeView.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
                button.setText("确认收货");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm request is sent only when the user picks the second choice;
                        // the first choice passes null and does nothing more.
                        DialogUtils.showDialog("提示", "您确定已经收到快递了吗？", "不，没有", "我已收到", null, new Runnable() {
                            @Override
                            public void run() {
                                // Passes the field's current order, which is the last one loaded.
                                reqConfirmReceipt(orderInfo);
                            }
                        });
                    }
                });
            } else if (orderStatus == AppConstants.OrderStatus.ORDER_TYPE_UNEVALUATED) {
                orderStatusView.setText("待评价");
                orderStatusDescView.setVisibility(View.VISIBLE);
                orderStatusDescView.setText("记得去评价哦");
                orderCodeView.setVisibility(View.VISIBLE);
                payCodeView.setVisibility(View.VISIBLE);
                createTimeView.setVisibility(View.VISIBLE);
                payTimeView.setVisibility(View.VISIBLE);
                payTypeView.setVisibility(View.VISIBLE);
                deliverTimeView.setVisibility(View.VISIBLE);
                completeTimeView.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
                button.setText("去评价");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else if (orderStatus == AppConstants.OrderStatus.ORDER_TYPE_COMPLETED) {
                // Completed coupon orders hide the express and address rows, while completed
                // product orders show them.
                if (orderType == OrderV2Info.ORDER_TYPE_PRODUCT) {
                    expressLayout.setVisibility(View.VISIBLE);
                    expressLine.setVisibility(View.VISIBLE);
                    addressLayout.setVisibility(View.VISIBLE);
                } else if (orderType == OrderV2Info.ORDER_TYPE_COUPON) {
                    expressLayout.setVisibility(View.GONE);
                    expressLine.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.GONE);
                }
                orderStatusView.setText("交易成功");
                orderStatusDescView.setVisibility(View.GONE);
                orderCodeView.setVisibility(View.VISIBLE);
                payCodeView.setVisibility(View.VISIBLE);
                createTimeView.setVisibility(View.VISIBLE);
                payTimeView.setVisibility(View.VISIBLE);
                payTypeView.setVisibility(View.VISIBLE);
                deliverTimeView.setVisibility(View.VISIBLE);
                completeTimeView.setVisibility(View.VISIBLE);
                // The completed and closed branches leave the button's listener unchanged, but the
                // button is hidden.
                button.setVisibility(View.GONE);
            } else if (orderStatus == AppConstants.OrderStatus.ORDER_TYPE_CLOSE) {
                orderStatusView.setText("交易关闭");
                orderStatusDescView.setVisibility(View.GONE);
                orderCodeView.setVisibility(View.VISIBLE);
                payCodeView.setVisibility(View.GONE);
                createTimeView.setVisibility(View.VISIBLE);
                payTimeView.setVisibility(View.GONE);
                payTypeView.setVisibility(View.GONE);
                deliverTimeView.setVisibility(View.GONE);
                completeTimeView.setVisibility(View.GONE);
                button.setVisibility(View.GONE);
            }

            //收货信息
            AddressUtils.initOrderDetailAddress(addressLayout, orderInfo);
            //折扣券
            findViewById(R.id.arrow).setVisibility(View.GONE);
            //商品
            subOrderListLayout.removeAllViews();
            // The list is cleared first because this method runs again on every reload and would
            // otherwise add the same sub-orders twice.
            List<SubOrderInfo> subOrderList = orderInfo.getSubOrderDOList();
            OrderUtils.initSubOrderList(subOrderListLayout, subOrderList, new YksCallback() {
                @Override
                public void callback(Object obj) {

                    // Each sub-order row passes its SubOrderInfo back, and a tap opens that
                    // product's detail page by productID.
                    if (obj != null && obj instanceof SubOrderInfo) {
                        SubOrderInfo subOrderInfo = (SubOrderInfo) obj;
                        Intent intent = new Intent(AppUtils.getContext(), ProductDetailActivity.class);
                        intent.putExtra("productID", subOrderInfo.getProductID());
                        BMAppUtils.startActivity(intent);
                    }
                }
            });


            //合计
            Double actualFees = orderInfo.getPayableAmount();
            Double totalGoldTest = orderInfo.getGoldenAmount();
            Double couponFree = orderInfo.getDiscountAmount();
            Double totalFees = orderInfo.getOrderAmount();
            CouponInfo couponProductInfo = orderInfo.getUserCouponDO();

            // The order total is always shown, while coupon and gold rows appear only for amounts
            // above zero; a null or zero amount hides the row.
            totalPriceDescView.setText("¥ " + NumberUtils.commonPriceFormat(totalFees));

            if (couponFree != null && couponFree > 0) {
                couponPriceLayout.setVisibility(View.VISIBLE);
                couponPriceDescView.setVisibility(View.VISIBLE);
                // The coupon name is set only when a coupon object exists, so without one the row
                // keeps its layout text.
                if (couponProductInfo != null) {
                    couponPriceNameView.setText(couponProductInfo.getCouponTypeStr());
                }
                couponPriceDescView.setText("¥ " + NumberUtils.commonPriceFormat(couponFree));
            } else {
                couponPriceLayout.setVisibility(View.GONE);
                couponPriceDescView.setVisibility(View.GONE);
            }

            if (totalGoldTest != null && totalGoldTest > 0) {
                goldenPriceLayout.setVisibility(View.VISIBLE);
                goldenPriceDescView.setVisibility(View.VISIBLE);
                goldenPriceDescView.setText("¥ " + NumberUtils.commonPriceFormat(totalGoldTest));
            } else {
                goldenPriceLayout.setVisibility(View.GONE);
                goldenPriceDescView.setVisibility(View.GONE);
            }

            // Unpaid and closed orders label the payable amount as due, and every other status
            // labels it as paid.
            if (orderStatus == AppConstants.OrderStatus.ORDER_TYPE_UNPAY || orderStatus == AppConstants.OrderStatus.ORDER_TYPE_CLOSE) {
                moneyPriceTitleView.setText("需付款");
            } else {
                moneyPriceTitleView.setText("已付款");
            }
            moneyPriceDescView.setText("¥ " + NumberUtils.commonPriceFormat(actualFees));

            String orderNo = orderInfo.getOrderNo();
            // This overrides the status branch, so an empty order number hides its row in every
            // status.
            if (!StringUtils.isEmpty(orderNo)) {
                orderCodeView.setVisibility(View.VISIBLE);
                orderCodeView.setText("订单编号：" + orderNo);
            } else {
                orderCodeView.setVisibility(View.GONE);
            }
            String payTypeStr = orderInfo.getPaymentTypeShow();
            payTypeView.setText("支付方式：" + payTypeStr);


            Integer payWayID = orderInfo.getPaymentType();
            String payCode = orderInfo.getPayNum();
            String wxPrepayId = orderInfo.getWeChartPrePayId();
            // The pay number row is hidden for gold-bean-and-coupon and coupon payments, and also
            // when Alipay or WeChat lack their trade number. In the Alipay and WeChat cases only
            // the text is set, so the row stays hidden where the status branch hid it, such as for
            // unpaid orders.
            if (payWayID != null && payWayID.equals(BuyServiceInfo.PAY_WAY_GOLDEN_BEAN_AND_COUPON)) {
                payCodeView.setVisibility(View.GONE);
            } else if (payWayID != null && payWayID.equals(BuyServiceInfo.PAY_WAY_COUPON)) {
                payCodeView.setVisibility(View.GONE);
            } else if (payWayID != null && payWayID.equals(BuyServiceInfo.PAY_WAY_ALIPAY) && !StringUtils.isEmpty(payCode)) {
                payCodeView.setText("支付宝交易号：" + payCode);
            } else if (payWayID != null && payWayID.equals(BuyServiceInfo.PAY_WAY_WECHAT) && !StringUtils.isEmpty(wxPrepayId)) {
                payCodeView.setText("微信交易号：" + wxPrepayId);
            } else {
                payCodeView.setVisibility(View.GONE);
            }

            createTimeView.setText("创建时间：" + orderInfo.getCreatedOnStr());
            // Time rows keep their earlier text when a value is empty; their visibility comes only
            // from the status branch.
            String payTimeStr = orderInfo.getPayDateStr();
            if (!StringUtils.isEmpty(payTimeStr)) {
                payTimeView.setText("付款时间：" + payTimeStr);
            }
            String deliverTimeStr = orderInfo.getDeliveryTimeStr();
            if (!StringUtils.isEmpty(deliverTimeStr)) {
                deliverTimeView.setText("发货时间：" + deliverTimeStr);
            }
            String completeTimeStr = orderInfo.getCommitDateStr();
            if (!StringUtils.isEmpty(completeTimeStr)) {
                completeTimeView.setText("成交时间：" + completeTimeStr);
            }
        } else if (reqTag == REQ_TAG_CONFIRM_ORDER) {
            // Shows the server's message, marks the order list page for reload and reloads this
            // page, so the new status rebuilds the button and timer. If there is no application
            // object, none of that happens after the toast.
            DialogUtils.showToast(respDataBase.getMessage());

            YjmApplication application = BMAppUtils.getApp();
            if (application == null) {
                return;
            }
            application.addReloadPage(MyOrderListActivity.class);
            reqOrderDetail();
        }
    }


    private void reqConfirmReceipt(OrderV2Info orderInfo) {
        // The response has no data payload, only the message shown on success.
        Type type = new TypeToken<RespDataBase>() {
        }.getType();
        Map<String, Object> param = new HashMap<>();
        param.put("orderID", orderInfo.getOrderID());
        doPost(false, ReqApi.PAY.API_CONFIRM_ORDER, param, type, REQ_TAG_CONFIRM_ORDER);
    }

    @Override
    public boolean onClick(View v) {

        // The base class gets the click first, and a true result from it ends handling here.
        if (super.onClick(v)) {
            return true;
        }

        switch (v.getId()) {

            case R.id.expressLayout:
                // Before the first load has finished the tap is taken as handled but does nothing.
                if (orderInfo == null) {
                    return true;
                }
                Intent intent = new Intent(OrderDetailActivity.this, OrderPostalActivity.class);
                // The postal page gets the whole loaded order, so it reflects the most recent
                // reload.
                intent.putExtra("orderInfo", orderInfo);
                BMAppUtils.startActivity(intent);
                return true;
            case R.id.copy:
                // The first five characters are the "订单编号：" prefix added in httpReqSuccess, so
                // "订单编号：A1" copies "A1".
                String orderCode = orderCodeView.getText().toString().trim().substring(5);
                ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // If there is no clipboard service, nothing is copied and no toast is shown.
                if (manager == null) {
                    return true;
                }
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", orderCode);
                // 将ClipData内容放到系统剪贴板里。
                manager.setPrimaryClip(mClipData);
                DialogUtils.showToast("复制成功");
                return true;
        }
        // Clicks on the action button are reported as handled; its action comes from the listener
        // set for the current status.
        return v.getId() == R.id.button;
    }

    @Override
    public void onResume() {
        super.onResume();
        YjmApplication application = (YjmApplication) getApplication();

        // A reload is done only when the application has this page flagged, for example by another
        // page. A logged-out user is sent away instead of loading the order.
        if (application.reloadReloadPage(OrderDetailActivity.class)) {
            if (!application.isLogined()) {
                finish();
                return;
            }
            reqOrderDetail();
        }
    }

    @Override
    public void onDestroy() {
        // Stops ticks after the activity is gone, since each tick writes to this page's views.
        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Counts down the time left to pay; when it ends, the order is treated as cancelled.
     */
    private class UnPayOrderTimeCount extends CountDownTimer {

        /**
         * @param millisInFuture    总时间
         * @param countDownInterval 间隔时间
         */
        public UnPayOrderTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The milliseconds left are turned into whole seconds before formatting, so 59,500 ms
            // shows as 59 seconds.
            orderStatusDescView.setText("请在" + MyTimeUtils.getUnPayOrderRemainTime(millisUntilFinished / 1000) + "内完成支付，超时订单自动取消");
        }

        @Override
        public void onFinish() {
            // Shows the closed state right away, and the detail reload that follows replaces it
            // with the server's real status.
            orderStatusView.setText("交易关闭");
            orderStatusDescView.setVisibility(View.GONE);
            reqOrderDetail();

            YjmApplication application = BMAppUtils.getApp();
            // The order list is flagged too, since this order's status there has changed.
            application.addReloadPage(MyOrderListActivity.class);
        }
    }

    /**
     * Counts down to automatic receipt confirmation for shipped orders.
     */
    private class DeliveryOrderTimeCount extends CountDownTimer {

        /**
         * @param millisInFuture    总时间
         * @param countDownInterval 间隔时间
         */
        public DeliveryOrderTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            orderStatusDescView.setText("剩 " + MyTimeUtils.getDeliveryOrderRemainTime(millisUntilFinished / 1000) + " 自动确认收货");
        }

        @Override
        public void onFinish() {
            // Shows a finished state until the reload brings the server's status, and flags the
            // order list for reload as the unpaid timer does.
            orderStatusView.setText("交易完成");
            orderStatusDescView.setVisibility(View.GONE);
            reqOrderDetail();

            YjmApplication application = BMAppUtils.getApp();
            application.addReloadPage(MyOrderListActivity.class);
        }
    }

}
