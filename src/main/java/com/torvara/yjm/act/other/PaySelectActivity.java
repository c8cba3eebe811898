/*
 * Lets the user pay for an order that already exists. It loads the order's amount, deadline,
 * account balances and allowed payment methods from the server and shows only those methods. On
 * submit it either asks the server for third-party payment data or, for golden beans and diamonds,
 * takes a pay password and pays from the account balance. Every status query uses dingDanID, which
 * is read from the orderID extra. Server replies come back through httpReqSuccess by request code,
 * while payment results come back through handleMessage, which either moves on to another page or
 * queries the order again. A WeChat result is passed through a field on the application object,
 * and other pages are told to refresh by adding them to the application's reload list.
 */
package com.torvara.yjm.act.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvara.yjm.R;
import com.torvara.yjm.YjmApplication;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.act.app.WebActivity;
import com.torvara.yjm.act.info.InfoDetailActivity;
import com.torvara.yjm.act.my.MyOrderListActivity;
import com.torvara.yjm.act.my.OrderDetailActivity;
import com.torvara.yjm.act.user.PayPwdActivity;
import com.torvara.yjm.common.alipay.MyPayUtils;
import com.torvara.yjm.common.alipay.PayHandleHelper;
import com.torvara.yjm.common.alipay.PayResult;
import com.torvara.yjm.fragment.MeFragment;
import com.torvara.yjm.http.PayInfoHandle;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.pay.BuyServiceInfo;
import com.torvara.yjm.model.pay.BuyServiceResp;
import com.torvara.yjm.model.pay.WXPayRespInfo;
import com.torvara.yjm.model.user.UserAccountDO;
import com.torvara.yjm.model.user.YjmUserModel;
import com.torvara.yjm.utils.BMAppUtils;
import com.torvara.yjm.utils.StringUtils;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.MyTimeUtils;
import com.torvara.yjmbaselibrary.utils.NumberUtils;
import com.google.gson.reflect.TypeToken;
import com.lzj.pass.dialog.PayPassDialog;
import com.lzj.pass.dialog.PayPassView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 支付方式选择页面。
 */
public class PaySelectActivity extends BaseActivity implements PayHandleHelper.PayProxyCallback{
    /**
     * Request codes that route server replies in httpReqSuccess: the reply to submitting a chosen
     * method, the reply to the order status query, and the reply to a bean or diamond payment.
     */
    private final static int REQ_ORDER_PAY_INFO_HAS_DINGDAN = 100121;
    private final static int REQ_ORDER_PAY_INFO_STATUS = 100122;
    private final static int REQ_ORDER_PAY_INFO_GOLDEN = 100123;

    /**
     * Root rows are shown or hidden from the server's payWays. The inner layouts take the row
     * click, and each shadow covers a balance method that the account cannot pay for.
     */
    private View aliPayRootLayout;
    private View weChatPayRootLayout;
    private View goldenBeanPayRootLayout;
    private View diamondPayRootLayout; //钻石，宝石
    private RelativeLayout aliPayLayout;
    private RelativeLayout weChatPayLayout;
    private RelativeLayout goldenBeanPayLayout;
    private RelativeLayout diamondPayLayout;
    private TextView tipView; //文字描述
    private TextView priceView;
    private TextView leftTimeView;
    private TextView goldenBeanTextView;
    private TextView diamondTextView;
    /**
     * The four check boxes work as one radio group by hand: each listener unchecks the other boxes
     * and keeps selPayWay and the submit button in step.
     */
    private CheckBox aliCheckBox;
    private CheckBox weChatCheckBox;
    private CheckBox goldenBeanCheckBox;
    private CheckBox diamondCheckBox;//宝石，钻石
    /**
     * Enabled while a method is selected; setTimeCount disables it when no time is left at the
     * moment it is called.
     */
    private Button submitBtn;//提交支付
    private View aliPayShadowView;
    private View weChatPayShadowView;
    private View goldenBeanPayShadow;
    private View diamondPayShadow;

    //是否从h5穿上来的
    boolean fromH5 = false;

    //暂存值
    private Integer selPayWay = null;
    /**
     * Milliseconds left to pay. The timer task lowers it by 1000 on each 1000 ms tick.
     */
    private Long leftTime = 0l;
    /**
     * Set from the orderID extra in initViews, with a default of 0. reReqStatus treats null or 0
     * and below as having no order.
     */
    private Long dingDanID;//订单ID，通过这里查询订单状态
    /**
     * Optional intent from the launch extras. When it is set, a successful third-party payment
     * finishes this page and opens it instead of taking the other success branches.
     */
    private Intent goIntent;
    /**
     * Read from the fromOrder extra; this class only exposes it through getFromOrder.
     */
    private boolean fromOrder;
    /**
     * Current countdown task and timer. setTimeCount cancels the old pair before it schedules a
     * new one, and onDestroy cancels the timer.
     */
    private TimerTask task;
    private Timer timer;
    //支付相关信息
    private BuyServiceInfo buyInfo;
    //如果是微信支付，支付完成后还是会跳到这个页面，这里保存支付结果
    private int wxPayResult = -1;
    /**
     * From the fromBMPay extra. After a successful third-party payment it finishes the page and
     * flags the order list with payBMSuccess.
     */
    private boolean fromBMPay;

    /**
     * Only sets the layout here. initViews binds the views and reads orderID before it calls
     * initData, so dingDanID is ready for the first status query.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pay_select);
    }

    /**
     * Has two exclusive paths. If the application holds a WeChat result, that result is used once
     * and routed to PayInfoHandle, and nothing else runs. Otherwise the launch flags are read and
     * the order status is queried.
     */
    public void initData(Intent intent){
        Log.e("追踪路径", "进入initData了");
        if(intent == null){
            finish();
            return;
        }
        //如果是微信支付，支付完成后还是会跳到这个页面，这里带了支付结果
        YjmApplication application = (YjmApplication)getApplication();
        WXPayRespInfo wxPayRespInfo = application.getWxPayRespInfo();
        if(wxPayRespInfo != null){
            wxPayResult = wxPayRespInfo.getWxPayResult();
            // Cleared at once because onResume checks this field too; without this the same result
            // would be routed again on the next resume.
            application.setWxPayRespInfo(null);//以免重复使用
            // A result of -10 closes the page with no message and no status query.
            if(wxPayResult == -10){//不用走下面那一步检查订单状态了
                finish();
                return;
            }
            // The message codes match handleMessage: 2012 with obj 0 takes the WeChat success
            // branch, and 2013 is a failure. Any result other than 0, -1, -2 or -10 sends no
            // message at all.
            Message msg = new Message();
            if(wxPayResult == 0){//微信支付成功了
                msg.what = 2012;
                msg.arg1 = BuyServiceInfo.PAY_WAY_WECHAT;
                msg.obj = wxPayResult;
                PayInfoHandle.handle(msg, this);
            }else if(wxPayResult == -1
                    || wxPayResult == -2){//微信支付失败了,不需要走下面那一步检查订单状态了
                msg.what = 2013;
                msg.arg1 = BuyServiceInfo.PAY_WAY_WECHAT;
                msg.obj = wxPayResult;
                PayInfoHandle.handleFail(msg, this);
            }
            // Returns in every WeChat case, so the intent extras are not read again and no status
            // query starts from here.
            return;
        }
        fromH5 = intent.getBooleanExtra("fromH5", false);
        goIntent = (Intent) intent.getParcelableExtra("goIntent");
        fromBMPay = intent.getBooleanExtra("fromBMPay", false);
        // The order ID comes from the field set in initViews, not from the intent passed in. A
        // call from onNewIntent therefore queries the same order.
        reqCheckOrderStatus(dingDanID);
    }

    @Override
    public void initViews(){
        //动态显示各种支付方式
        aliPayRootLayout = findViewById(R.id.aliPayRootLayout);
        weChatPayRootLayout = findViewById(R.id.weChatPayRootLayout);
        goldenBeanPayRootLayout = findViewById(R.id.goldenBeanPayRootLayout);
        diamondPayRootLayout = findViewById(R.id.diamondPayRootLayout);
        //支付方式的布局
        aliPayLayout = findViewById(R.id.aliPayLayout);
        weChatPayLayout = findViewById(R.id.weChatPayLayout);
        goldenBeanPayLayout = findViewById(R.id.goldenBeanPayLayout);
        diamondPayLayout = findViewById(R.id.diamondPayLayout);
        aliPayShadowView = findViewById(R.id.aliPayShadow);
        weChatPayShadowView = findViewById( R.id.weChatPayShadow);
        goldenBeanPayShadow = findViewById(R.id.goldenBeanPayShadow);
        diamondPayShadow = findViewById(R.id.diamondPayShadow);
        submitBtn = findViewById(R.id.submitBtn);
        aliCheckBox = findViewById(R.id.aliCheckBox);
        weChatCheckBox = findViewById(R.id.weChatCheckBox);
        goldenBeanCheckBox = findViewById(R.id.goldenBeanCheckBox);
        diamondCheckBox = findViewById(R.id.diamondCheckBox);
        tipView = findViewById(R.id.tip);
        priceView = findViewById(R.id.price);
        leftTimeView = findViewById(R.id.leftTime);
        goldenBeanTextView = findViewById(R.id.goldenBeanText);
        diamondTextView = findViewById(R.id.diamondText);

        // Must run before initData, which queries the status with dingDanID. An intent without
        // orderID gives 0.
        fromOrder = getIntent().getBooleanExtra("fromOrder", false);
        dingDanID = getIntent().getLongExtra("orderID", 0);
        initData(getIntent());
    }

    /**
     * Adds the order list and order detail pages to the application's reload list after a
     * successful payment.
     */
    private void addReload(){
        YjmApplication application = (YjmApplication)getApplication();
        application.addReloadPage(MyOrderListActivity.class);
        application.addReloadPage(OrderDetailActivity.class);//订单详情页也需要刷新
    }
    @Override
    public void finish() {
        super.finish();
        if(fromH5) {
            ((YjmApplication) getApplication()).addReloadPage(WebActivity.class, "payFail");
        }
    }
    /**
     * 返回键也需要刷新页面这个
     */
    @Override
    public void onBackPressed() {
        // Back from an H5 launch also adds payFail for WebActivity.
        super.onBackPressed();
        if(fromH5) {
            ((YjmApplication) getApplication()).addReloadPage(WebActivity.class, "payFail");
        }
    }
    /**
     * Shows only the rows listed in payWays and attaches listeners only for those methods. Only
     * entry 0 decides which box starts checked, and only if that method is usable. Null entries
     * are skipped. A null or empty array leaves every view as it was.
     */
    private void changeSubmitBtnState(final BuyServiceInfo buyInfo, Integer[] payWays){
        if(payWays == null || payWays.length == 0){//目的就是，动态显示支付方式，显示顺序按照服务器给到的顺序
            return;
        }
        // Hides all four rows first, so a method missing from payWays stays hidden even if an
        // earlier reply showed it.
        aliPayRootLayout.setVisibility(View.GONE);
        weChatPayRootLayout.setVisibility(View.GONE);
        goldenBeanPayRootLayout.setVisibility(View.GONE);
        diamondPayRootLayout.setVisibility(View.GONE);
        for(int i = 0; i < payWays.length; i++){
            Integer payWay = payWays[i];
            if(payWay == null){
                continue;
            }
            if(payWay.equals(BuyServiceInfo.PAY_WAY_ALIPAY)){
                aliPayRootLayout.setVisibility(View.VISIBLE);
                if(i == 0){//若果是第一个，需要勾选
                    aliCheckBox.setChecked(true);
                    weChatCheckBox.setChecked(false);
                    goldenBeanCheckBox.setChecked(false);
                    diamondCheckBox.setChecked(false);
                    selPayWay = BuyServiceInfo.PAY_WAY_ALIPAY;
                }
                // A row click toggles. On a checked box it clears every box, sets selPayWay to
                // null and disables submit; otherwise it checks only this box.
                View.OnClickListener aliClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(aliCheckBox.isChecked()) {
                            selPayWay = null;
                            aliCheckBox.setChecked(false);
                            weChatCheckBox.setChecked(false);
                            goldenBeanCheckBox.setChecked(false);
                            diamondCheckBox.setChecked(false);
                            submitBtn.setEnabled(false);
                        }else{
                            aliCheckBox.setChecked(true);
                            weChatCheckBox.setChecked(false);
                            goldenBeanCheckBox.setChecked(false);
                            diamondCheckBox.setChecked(false);
                            selPayWay = BuyServiceInfo.PAY_WAY_ALIPAY;
                            submitBtn.setEnabled(true);
                        }
                    }
                };
                aliPayLayout.setOnClickListener(aliClickListener);
                // Also fires on setChecked calls made by other listeners. Unchecking this box from
                // another method's handler briefly sets selPayWay to null, but each handler makes
                // its setChecked(false) calls first and sets its own method last, so the final
                // value is right.
                aliCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Calling setChecked(true) on a box that is already checked does not fire
                        // the listener again, so this does not recurse.
                        if(isChecked){
                            aliCheckBox.setChecked(true);
                            weChatCheckBox.setChecked(false);
                            goldenBeanCheckBox.setChecked(false);
                            diamondCheckBox.setChecked(false);
                            selPayWay = BuyServiceInfo.PAY_WAY_ALIPAY;
                            submitBtn.setEnabled(true);
                        }else{
                            selPayWay = null;
                            submitBtn.setEnabled(false);
                        }
                    }
                });

            }else if(payWay.equals(BuyServiceInfo.PAY_WAY_WECHAT)){
                weChatPayRootLayout.setVisibility(View.VISIBLE);
                if(i == 0){//若果是第一个，需要勾选
                    aliCheckBox.setChecked(false);
                    weChatCheckBox.setChecked(true);
                    goldenBeanCheckBox.setChecked(false);
                    diamondCheckBox.setChecked(false);
                    selPayWay = BuyServiceInfo.PAY_WAY_WECHAT;
                }
                View.OnClickListener weChatOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(weChatCheckBox.isChecked()) {
                            selPayWay = null;
                            aliCheckBox.setChecked(false);
                            weChatCheckBox.setChecked(false);
                            goldenBeanCheckBox.setChecked(false);
                            diamondCheckBox.setChecked(false);
                            submitBtn.setEnabled(false);
                        }else{
                            aliCheckBox.setChecked(false);
                            weChatCheckBox.setChecked(true);
                            goldenBeanCheckBox.setChecked(false);
                            diamondCheckBox.setChecked(false);
                            selPayWay = BuyServiceInfo.PAY_WAY_WECHAT;
                            submitBtn.setEnabled(true);
                        }
                    }
                };
                weChatPayLayout.setOnClickListener(weChatOnClickListener);
                weChatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){//如果是选中了
                            aliCheckBox.setChecked(false);
                            goldenBeanCheckBox.setChecked(false);
                            diamondCheckBox.setChecked(false);
                            selPayWay = BuyServiceInfo.PAY_WAY_WECHAT;
                            submitBtn.setEnabled(true);
                        }else{
                            selPayWay = null;
                            submitBtn.setEnabled(false);
                        }
                    }
                });
            }else if(payWay.equals(BuyServiceInfo.PAY_WAY_GOLDEN_BEAN)){
                goldenBeanPayRootLayout.setVisibility(View.VISIBLE);
                //判断金豆够不够当前支付金额，不够，则设置不可选，点击无效
                UserAccountDO userAccountDO = buyInfo.getUserAccountDO();
                double goldenCount = 0.0;
                if(userAccountDO != null){
                    goldenCount = userAccountDO.getTotalGolden();
                }
                double totalGolden = goldenCount * 1.0;
                if(totalGolden < buyInfo.getPayableAmount()){//如果账户金豆数小于应支付金额，则不让选择
                    goldenBeanPayShadow.setVisibility(View.VISIBLE);
                    // In Android, passing null still marks the shadow clickable, so it takes taps
                    // over the row beneath it.
                    goldenBeanPayShadow.setOnClickListener(null);
                }else{
                    if(i == 0){//若果是第一个，需要勾选
                        aliCheckBox.setChecked(false);
                        weChatCheckBox.setChecked(false);
                        goldenBeanCheckBox.setChecked(true);
                        diamondCheckBox.setChecked(false);
                        selPayWay = BuyServiceInfo.PAY_WAY_GOLDEN_BEAN;
                    }
                    View.OnClickListener goldenBeanListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only this box is cleared, because while it is checked the other
                            // boxes are already off.
                            if(goldenBeanCheckBox.isChecked()) {
                                selPayWay = null;
                                goldenBeanCheckBox.setChecked(false);
                                submitBtn.setEnabled(false);
                            }else{
                                aliCheckBox.setChecked(false);
                                weChatCheckBox.setChecked(false);
                                goldenBeanCheckBox.setChecked(true);
                                diamondCheckBox.setChecked(false);
                                selPayWay = BuyServiceInfo.PAY_WAY_GOLDEN_BEAN;
                                submitBtn.setEnabled(true);
                            }
                        }
                    };
                    goldenBeanPayLayout.setOnClickListener(goldenBeanListener);
                    goldenBeanCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked){//如果是选中了
                                aliCheckBox.setChecked(false);
                                weChatCheckBox.setChecked(false);
                                diamondCheckBox.setChecked(false);
                                selPayWay = BuyServiceInfo.PAY_WAY_GOLDEN_BEAN;
                                submitBtn.setEnabled(true);
                            }else{
                                selPayWay = null;
                                submitBtn.setEnabled(false);
                            }
                        }
                    });
                }
            }else if(payWay.equals(BuyServiceInfo.PAY_WAY_DIAMOND)){
                diamondPayRootLayout.setVisibility(View.VISIBLE);
                //钻石账户是否够用，不够则不可选
                UserAccountDO userAccountDO = buyInfo.getUserAccountDO();
                double masonryCount = 0.0;
                if(userAccountDO != null){
                    masonryCount = userAccountDO.getTotalMasonry();
                }
                double totalMasonry = masonryCount * 1.0;
                if(totalMasonry < buyInfo.getPayableAmount()){//如果账户钻石数小于应支付金额，则不让选择
                    diamondPayShadow.setVisibility(View.VISIBLE);
                    diamondPayShadow.setOnClickListener(null);
                }else{
                    if(i == 0){//若果是第一个，需要勾选
                        aliCheckBox.setChecked(false);
                        weChatCheckBox.setChecked(false);
                        goldenBeanCheckBox.setChecked(false);
                        diamondCheckBox.setChecked(true);
                        selPayWay = BuyServiceInfo.PAY_WAY_DIAMOND;
                    }
                    View.OnClickListener goldenBeanListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(diamondCheckBox.isChecked()) {
                                selPayWay = null;
                                diamondCheckBox.setChecked(false);
                                submitBtn.setEnabled(false);
                            }else{
                                aliCheckBox.setChecked(false);
                                weChatCheckBox.setChecked(false);
                                goldenBeanCheckBox.setChecked(false);
                                diamondCheckBox.setChecked(true);
                                selPayWay = BuyServiceInfo.PAY_WAY_DIAMOND;
                                submitBtn.setEnabled(true);
                            }
                        }
                    };
                    diamondPayLayout.setOnClickListener(goldenBeanListener);
                    diamondCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked){//如果是选中了
                                aliCheckBox.setChecked(false);
                                weChatCheckBox.setChecked(false);
                                goldenBeanCheckBox.setChecked(false);
                                selPayWay = BuyServiceInfo.PAY_WAY_DIAMOND;
                                submitBtn.setEnabled(true);
                            }else{
                                selPayWay = null;
                                submitBtn.setEnabled(false);
                            }
                        }
                    });
                }
            }
        }
    }
    /**
     * 支付宝，微信支付回来，需要刷页面
     */
    private void reReqStatus(){
        if(dingDanID != null && dingDanID > 0){
            reqCheckOrderStatus(dingDanID);
        }else{
            finish();
        }
    }

    /**
     * 支付结果回调
     */
    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        int pay_way = msg.arg1;
        if(what == 2012){
            if(pay_way == BuyServiceInfo.PAY_WAY_ALIPAY){//支付宝支付
                //解析返回的信息
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultStatus = payResult.getResultStatus();
                if (resultStatus != null && "9000".equals(resultStatus)) {//支付成功
                    addReload();
                    YjmApplication application = (YjmApplication)getApplication();
                    // Order of precedence on success: goIntent, then fromH5, then fromBMPay,
                    // otherwise the base handler with no status query. The fromBMPay branch has no
                    // return, so it also reaches reReqStatus after finish.
                    if(goIntent != null){
                        finish();
                        BMAppUtils.startActivity(goIntent);
                        return false;
                    }else if(fromH5){
                        finish();
                        application.addReloadPage(WebActivity.class, "paySuccess");
                        application.addReloadPage(InfoDetailActivity.class, "payInfoSuccess");//通知资讯详情页支付成功
                        return false;
                    }else if(fromBMPay){
                        finish();
                        application.addReloadPage(MyOrderListActivity.class, "payBMSuccess");
                    }else {
                        return super.handleMessage(msg);
                    }
                }
            }else if(pay_way == BuyServiceInfo.PAY_WAY_WECHAT){//微信支付
                // obj is the boxed int set in initData, where 0 means success.
                int wxPayResult = (int)msg.obj;
                if (wxPayResult == 0) {
                    addReload();
                    YjmApplication application = (YjmApplication)getApplication();
                    if(goIntent != null){
                        finish();
                        BMAppUtils.startActivity(goIntent);
                        return false;
                    }else if(fromH5){
                        finish();
                        application.addReloadPage(WebActivity.class, "paySuccess");
                        application.addReloadPage(InfoDetailActivity.class, "payInfoSuccess");//通知资讯详情页支付成功
                        return false;
                    }else if(fromBMPay){
                        finish();
                        application.addReloadPage(MyOrderListActivity.class, "payBMSuccess");
                    }else {
                        return super.handleMessage(msg);
                    }
                }else{
                    // Only -1 from an H5 launch closes the page with payFail. Other non-zero
                    // values query the order status again.
                    if (wxPayResult == -1 && fromH5) {
                        finishAndRetestPayFail();
                        return false;
                    }
                }
            }
        }else if(what == 2013){//支付失败
            if(pay_way == BuyServiceInfo.PAY_WAY_ALIPAY){//支付宝支付失败回调
                // A failType of 4000 from an H5 launch shows a toast and closes the page with
                // payFail. Other alipay failures and all WeChat failures fall through to the
                // status query.
                int failType = (int)msg.obj;
                if (failType == 4000 && fromH5) {
                    DialogUtils.showToast("支付失败");
                    finishAndRetestPayFail();
                    return false;
                }
            }
        }
        // Fallback for every result not handled above. It shows the latest order state, or closes
        // the page when there is no order ID.
        reReqStatus();
        return super.handleMessage(msg);
    }

    /**
     * Callers reach this only from H5 launches. finish registers payFail as well, and this call
     * follows it.
     */
    private void finishAndRetestPayFail(){
        finish();
        ((YjmApplication)getApplication()).addReloadPage(WebActivity.class, "payFail");
    }
    /**
     * 查询订单状态和金额支付信息
     */
    private void reqCheckOrderStatus(Long orderId) {
        Type type = new TypeToken<RespDataBase<BuyServiceResp>>(){}.getType();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderID", orderId);
        doPost(true, ReqApi.PAY.API_CHECK_ORDER_STATUS, params, type, REQ_ORDER_PAY_INFO_STATUS);
    }

    //处理请求成功
    @Override
    public void httpReqSuccess(RespDataBase resp, boolean fromCache, int requestCode) {
        if(requestCode == REQ_ORDER_PAY_INFO_HAS_DINGDAN){//上一个页面存在订单记录的走这步
            if(resp == null){
                return;
            }
            // Bean and diamond payments need the pay password, which sends a separate request, so
            // the data in this reply is not used for them.
            if(BuyServiceInfo.PAY_WAY_GOLDEN_BEAN.equals(selPayWay) || BuyServiceInfo.PAY_WAY_DIAMOND.equals(selPayWay)){//如果使用的是金豆或者钻石，需要支付密码
                showPayPwdV2Dialog();
                return;
            }
            // PayHandleHelper gets the reply, the chosen method and the launch flags, and its
            // return value replaces buyInfo.
            buyInfo = new PayHandleHelper(this).callPay(fromH5, fromBMPay, resp, selPayWay, goIntent);
        }else if(requestCode == REQ_ORDER_PAY_INFO_GOLDEN){//金豆或钻石支付
            // The balance payment succeeded. The order list and MeFragment are flagged so user
            // data refreshes, then the order list opens with defaultIndex 2.
            final YjmApplication application = (YjmApplication)getApplication();
            application.addReloadPage(MyOrderListActivity.class);
            application.addReloadPage(MeFragment.class);//刷新用户信息
            finish();
            DialogUtils.showToast("支付成功");
            Intent intent = new Intent(this, MyOrderListActivity.class);
            intent.putExtra("defaultIndex", 2);
            AppUtils.startActivity(intent);
        }else if(requestCode == REQ_ORDER_PAY_INFO_STATUS){//查询订单状态和支付信息成功回调
            if(resp == null || resp.getDatas() == null){
                return;
            }
            BuyServiceResp respData = (BuyServiceResp)resp.getDatas();
            BuyServiceInfo buyInfo = respData.getObj();
            // Stored before the checks below, so a null obj also clears buyInfo, and onClick then
            // ignores submit.
            PaySelectActivity.this.buyInfo = buyInfo;//在更新支付方式的时候，也需要更新点支付时的订单信息
            if(buyInfo == null){
                DialogUtils.showDialog("支付失败", new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.getActivity().finish();
                    }
                });
                return;
            }
            Double payableAmount = buyInfo.getPayableAmount();//应付多少（实际花了多少）
            // A missing or negative amount shows a dialog whose action finishes
            // AppUtils.getActivity(), not necessarily this page.
            if(payableAmount == null || payableAmount < 0){//订单金额异常
                DialogUtils.showDialog("订单金额异常", new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.getActivity().finish();
                    }
                });
                return;
            }
            // Runs for a zero amount too, so the rows and countdown are drawn under the success
            // dialog unless initState finishes the page first.
            initState(buyInfo);
            //支付金额为0，直接提示支付成功
            if(payableAmount == 0){
                DialogUtils.showDialog("支付成功", new Runnable() {
                    @Override
                    public void run() {
                        PaySelectActivity.this.finish();
                        Intent intent = new Intent(PaySelectActivity.this, MyOrderListActivity.class);
                        PaySelectActivity.this.startActivity(intent);
                    }
                });
            }
        }
    }
    @Override
    public boolean httpReqDataError(int requestCode, String code, final String errorMsg) {
        if(requestCode == REQ_ORDER_PAY_INFO_STATUS){
            if("506".equals(code)){
                DialogUtils.showDialog(errorMsg, new Runnable() {
                    @Override
                    public void run() {
                        YjmApplication application = (YjmApplication)getApplication();
                        if(application != null && !application.isValidUser()){
                            return;
                        }
                        Intent intent = new Intent(PaySelectActivity.this, MyOrderListActivity.class);
                        startActivity(intent);
                    }
                });
                return false;
            }
        }
        return super.httpReqDataError(requestCode, code, errorMsg);
    }

    /**
     * Fills balances, deadline text, method rows and price from a status reply. A negative
     * leftTime or no payWays finishes the page before the rows are built. Submit is enabled at the
     * end even if no box ended up checked, and onClick then asks the user to choose a method.
     */
    private void initState(BuyServiceInfo buyInfo){//初始显示内容
        if(buyInfo == null){
            return;
        }
        //金豆
        UserAccountDO userAccountDO = buyInfo.getUserAccountDO();
        if(userAccountDO != null){
            goldenBeanTextView.setText("金豆支付(您还有" + StringUtils.doubleConvertString((userAccountDO.getTotalGolden())) + "个金豆)");
            diamondTextView.setText("钻石支付(您还有" + StringUtils.doubleConvertString((userAccountDO.getTotalMasonry())) + "个钻石)");
        }
        // The deadline text is written before the timeout check. A leftTime of exactly 0 reaches
        // setTimeCount, which disables submit, but the enable call at the end of this method turns
        // it back on.
        leftTime = buyInfo.getLeftTime();
        leftTimeView.setText("请在"+MyTimeUtils.getmmss(leftTime)+ "内完成支付，超时订单自动取消");
        if(leftTime < 0){//订单超时，结束
            finish();
            DialogUtils.showToast("订单超时！");
            return;
        }else{
            setTimeCount();
        }
        Integer [] payWays = buyInfo.getPayWays();
        if(payWays == null || payWays.length == 0){
            finish();
            return;
        }
        changeSubmitBtnState(buyInfo, payWays);

        submitBtn.setEnabled(true);
        priceView.setText(NumberUtils.commonPriceFormat(buyInfo.getPayableAmount()));
    }

    /**
     * 倒计时
     */
    private void setTimeCount() {
        if(leftTime == null || leftTime <= 0){
            leftTimeView.setText("请在00分00秒内完成支付，超时订单自动取消");
            submitBtn.setEnabled(false);
            return;
        }
        if(timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        if(task != null) {
            task.cancel();
        }
        task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread. The text is posted to the UI thread with a copy of the
                // value, because leftTime keeps changing between ticks.
                leftTime = leftTime - 1000;
                // Below zero the text is left as it was, and the timer keeps running until
                // onDestroy cancels it.
                if(leftTime < 0) {
                    return;
                }
                final Long tempLeftTime = leftTime;
                AppUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        leftTimeView.setText("请在"+MyTimeUtils.getmmss(tempLeftTime)+ "内完成支付，超时订单自动取消");
                    }
                });
            }
        };

        timer.schedule(task, 0, 1000);
    }

    /**
     * 显示支付密码输入框
     */
    private void showPayPwdDialog(){
        View view = View.inflate(this, R.layout.layout_pay_password_input, null);
        EditText payPasswordText = view.findViewById(R.id.payPwd);
        payPasswordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit that brings the length back to six sends again, for example deleting
                // the last digit and typing it again.
                if(s != null && s.toString().trim().length() == 6){
                    //输满6位后请求服务器支付
                    reqPayOrderWithGoldenOrDiamond(s.toString().trim());
                }
            }
        });
        DialogUtils.showLayoutDialog(view);
    }
    /**
     * 请求服务器，用支付密码进行金豆或钻石支付
     */
    private void reqPayOrderWithGoldenOrDiamond(String payPwd) {
        if(buyInfo == null || StringUtils.isEmpty(payPwd) || selPayWay == null){
            return;
        }
        Type type = new TypeToken<RespDataBase<BuyServiceResp>>(){}.getType();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderID", buyInfo.getOrderID());
        params.put("paymentType", selPayWay);
        params.put("payPassWord", payPwd);
        doPost(true, ReqApi.PAY.API_CHECK_ORDER_GOLDEN_AND_DIAMOND, params, type, REQ_ORDER_PAY_INFO_GOLDEN);
    }

    /**
     * Builds a PayPassDialog with setRandomNumber(false). Finishing input sends the balance
     * payment, closing dismisses the dialog, and the forget action dismisses it and opens
     * PayPwdActivity.
     */
    private void showPayPwdV2Dialog(){
        final PayPassDialog dialog = new PayPassDialog(this);
        dialog.getPayViewPass().setRandomNumber(false).setPayClickListener(new PayPassView.OnPayClickListener() {
            @Override
            public void onPassFinish(String passContent) {
                reqPayOrderWithGoldenOrDiamond(passContent);
            }

            @Override
            public void onPayClose() {
                dialog.dismiss();
            }

            @Override
            public void onPayForget() {
                dialog.dismiss();
                Intent intent = new Intent(PaySelectActivity.this, PayPwdActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("追踪路径", "进入onResume了");
        YjmApplication application = (YjmApplication)getApplication();
        if(application.getWxPayRespInfo() != null){//微信支付回来，带有支付结果
            initData(getIntent());
            return;
        }
        if(application.reloadReloadPage(PaySelectActivity.class)){
            if(dingDanID != null && dingDanID >= 0) {
                reqCheckOrderStatus(dingDanID);
            }
        }
    }


    @Override
    protected void onDestroy() {
        if(timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "支付";
    }
    @Override
    protected void onNewIntent(Intent intent) {//如果本地已经存在实例了，会回调这里
        super.onNewIntent(intent);
        Log.e("追踪路径", "进入onNewIntent了");
        initData(intent);
    }

    @Override
    public boolean onClick(View v) {
        if(super.onClick(v)){
            return true;
        }
        if(v.getId() == R.id.submitBtn){
            if(selPayWay == null){
                DialogUtils.showToast("请选择支付方式");
                return true;
            }
            if(buyInfo == null){
                return true;
            }
            if(BuyServiceInfo.PAY_WAY_GOLDEN_BEAN.equals(selPayWay) || BuyServiceInfo.PAY_WAY_DIAMOND.equals(selPayWay)){
                // With no pay password set, the user is offered PayPwdActivity and nothing is
                // sent.
                if(!YjmUserModel.payPassWordSeted()){
                    //提示设置密码
                    DialogUtils.showDialog("提示", "您还未设置支付密码，请先设置支付密码", "取消", "去设置", new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(AppUtils.getContext(), PayPwdActivity.class);
                            AppUtils.startActivity(intent);
                        }
                    });
                    return true;
                }
                if(BuyServiceInfo.PAY_WAY_GOLDEN_BEAN.equals(selPayWay)){
                    double goldenRation = buyInfo.getGoldenDrawal();
                    UserAccountDO userAccountDO = buyInfo.getUserAccountDO();
                    // When the account info is null the balance check is skipped and submission
                    // goes on.
                    if(userAccountDO != null){
                        double useGolden = goldenRation * userAccountDO.getTotalGolden();
                        if(useGolden < buyInfo.getPayableAmount()){
                            DialogUtils.showToast("您的剩余金豆不够支付");
                            return true;
                        }
                    }
                }
                if(BuyServiceInfo.PAY_WAY_DIAMOND.equals(selPayWay)){
                    double ratio = buyInfo.getMasonryDrawal();
                    UserAccountDO userAccountDO = buyInfo.getUserAccountDO();
                    if(userAccountDO != null){
                        double useMasonry = ratio * userAccountDO.getTotalMasonry();
                        if(useMasonry < buyInfo.getPayableAmount()){
                            DialogUtils.showToast("您的剩余钻石不够支付");
                            return true;
                        }
                    }
                }
            }
            Double payableAmount = buyInfo.getPayableAmount();//应付多少（实际花了多少）
            // A missing or zero amount is handed to MyPayUtils.payWithWeb with dingDanID, after
            // the order list has been flagged for reload.
            if(payableAmount == null || payableAmount <= 0){//应付金额为空或不大于0时走网页支付
                YjmApplication application = (YjmApplication)getApplication();
                application.addReloadPage(MyOrderListActivity.class);
                MyPayUtils.payWithWeb(true, false, dingDanID, 1, null);
                return true;
            }
            // Any other amount sends the chosen method for this order. The reply comes back as
            // REQ_ORDER_PAY_INFO_HAS_DINGDAN.
            Type type = new TypeToken<RespDataBase<BuyServiceResp>>(){}.getType();
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("orderID", buyInfo.getOrderID());
            params.put("paymentType", selPayWay);
            doPost(true, ReqApi.PAY.API_CHECK_ORDER, params, type, REQ_ORDER_PAY_INFO_HAS_DINGDAN);
            return true;
        }
        return false;
    }

    /**
     * Returns the fromOrder extra read in initViews.
     */
    public boolean getFromOrder() {
        return fromOrder;
    }
}
