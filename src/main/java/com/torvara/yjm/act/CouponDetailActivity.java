/*
 * Shows one coupon's details and lets the user either claim it for free or place an order for it.
 * initData reads the coupon id from the launching intent and requests the detail. httpReqSuccess
 * routes each reply by its request tag and fills the views. For paid coupons that allow
 * golden-bean deduction, it also fetches the user's account. The loaded couponInfo and
 * userAccountDO fields are shared state: the buy button, the order parameters and the client-side
 * total all read them, so none of them can act properly before the detail reply has arrived.
 */
package com.torvara.yjm.act;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvara.yjm.R;
import com.torvara.yjm.YjmApplication;
import com.torvara.yjm.act.my.MyCouponActivity;
import com.torvara.yjm.act.my.MyOrderListActivity;
import com.torvara.yjm.act.my.PaySuccessActivity;
import com.torvara.yjm.act.other.PaySelectActivity;
import com.torvara.yjm.fragment.MeFragment;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.base.ObjInfo;
import com.torvara.yjm.model.coupon.CouponInfo;
import com.torvara.yjm.model.coupon.CouponOrderInfo;
import com.torvara.yjm.model.user.UserAccountDO;
import com.torvara.yjm.service.PushV2Utils;
import com.torvara.yjm.utils.BMAppUtils;
import com.torvara.yjm.utils.HtmlCodeUtils;
import com.torvara.yjm.utils.StringUtils;
import com.torvara.yjm.widget.webview.IWebView;
import com.torvara.yjm.widget.webview.IWebViewImgOnClickListener;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.NumberUtils;
import com.torvara.yjmbaselibrary.utils.YXImageUtils;
import com.torvara.yjmbaselibrary.widget.CartProductNumberView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

public class CouponDetailActivity extends BaseActivity implements IWebViewImgOnClickListener {
    /**
     * Request tags are only compared in httpReqSuccess to tell the four replies apart, so each
     * must stay distinct within this activity.
     */
    private static final int REQ_TAG_COUPON_DETAIL = 4001;
    private static final int REQ_TAG_CREATE_ORDER = 4002;
    private static final int REQ_TAG_RECEIVE_COUPON = 4003;
    private static final int REQ_USER_ACCOUNT_INFO = 4004; // 获取用户账户信息
    private ImageView couponLogoImgView;
    private TextView couponTypeStrView;
    private TextView couponNameView;
    private View moneyLayout; // 价格的布局
    private TextView priceView;
    private TextView deprecatedPriceView;
    private View deprecatedMoneyLayout; // 原价的布局
    private TextView endTimeStrView;
    private TextView totalSalesView; // 已售
    private TextView couponDescView;
    private IWebView couponNoticeView;
    /**
     * Null until the detail reply arrives; before then buy clicks are swallowed and
     * computeTotalPrice returns zero.
     */
    private CouponInfo couponInfo;

    private CartProductNumberView productNumberView;
    private Button buyBtn;
    private View goldenBeanPayLayout; // 使用金豆布局
    private TextView userCountGoldenNumView; // 当前账户金豆
    private CheckBox checkBox; // 选中复选框
    /**
     * Stays null unless the coupon allows bean payment and the account reply carried an object;
     * while null, no beans are deducted locally and the order asks for no bean use.
     */
    private UserAccountDO userAccountDO; // 获取用户的账户信息
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_coupon_detail);
    }

    @Override
    public String getPageName() {
        return "券详情";
    }

    @Override
    public void initViews() {
        couponLogoImgView = findViewById(R.id.couponLogo);
        couponTypeStrView = findViewById(R.id.couponTypeStr);
        couponNameView = findViewById(R.id.couponName);
        moneyLayout = findViewById(R.id.moneyLayout);
        deprecatedMoneyLayout = findViewById(R.id.deprecatedMoneyLayout);
        priceView = findViewById(R.id.price);
        deprecatedPriceView = findViewById(R.id.deprecatedPrice);
        endTimeStrView = findViewById(R.id.endTimeStr);
        totalSalesView = findViewById(R.id.totalSales);
        couponDescView = findViewById(R.id.couponDesc);
        couponNoticeView = findViewById(R.id.couponNotice);
        couponNoticeView.init(null);
        couponNoticeView.setHorizontalScrollBarEnabled(false); // 左右
        couponNoticeView.setVerticalScrollBarEnabled(false); // 上下
        productNumberView = findViewById(R.id.productNumber);
        buyBtn = findViewById(R.id.buyBtn);

        // 金豆部分
        goldenBeanPayLayout = findViewById(R.id.goldenBeanPayLayout);
        userCountGoldenNumView = findViewById(R.id.userCountGoldenNum);
        // 复选框的监听
        checkBox = findViewById(R.id.checkBox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });
    }

    /**
     * 计算支付应出的总价
     * @return
     */
    private double computeTotalPrice() {
        // Before the detail reply there is no price to multiply, so the total is reported as zero.
        if(couponInfo == null) {
            return 0.0;
        }
        double goldenPrice = 0.0; // 使用金豆支付的金额
        // Beans count only when the account was loaded and the box is ticked; the whole bean
        // balance is then subtracted from the price as a money amount.
        if(userAccountDO != null && checkBox.isChecked()) {
            goldenPrice = userAccountDO.getTotalGolden();

        }
        // The quantity product and the bean deduction use decimal arithmetic.
        double totalPrice = BigDecimal.valueOf(couponInfo.getPrice())
                .multiply(BigDecimal.valueOf(productNumberView.getOrderNumber()))
                .subtract(BigDecimal.valueOf(goldenPrice)).doubleValue();
        // Example: price 9.9, quantity 3 and 40 beans give 29.7 − 40 = −10.3, which is clamped to
        // 0 here; with 5 beans the result is 24.7 and is kept.
        if(totalPrice < 0){
            totalPrice = 0;
        }
        return totalPrice;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if(intent == null) {
            finish();
            return;
        }
        // Receives the launching intent before the id is parsed, so it runs even when the activity
        // then closes for a bad id.
        PushV2Utils.geTuiClickReceipt(intent);
        Long couponID = null;
        // The id may arrive as a string or a long extra: a missing or non-numeric string makes
        // parseLong throw, and the fallback reads a long extra, which yields 0 when absent.
        try {
            String str = intent.getStringExtra("couponID");
            couponID = Long.parseLong(str);
        } catch (Exception e) {
            try {
                couponID = intent.getLongExtra("couponID", 0);
            } catch (Exception e2) {
                try {
                    intent.getDoubleExtra("couponID", 0);
                } catch (Exception e3) {
                }
            }
        }
        // Zero or negative covers the absent-extra default of 0, so such launches close instead of
        // requesting a detail.
        if(couponID == null || couponID <= 0) {
            finish();
            return;
        }
        reqCouponDetail(couponID);
    }

    @Override
    public boolean onClick(View v) {
        if(super.onClick(v)) {
            return true;
        }

        switch (v.getId()) {
            case R.id.buyBtn:
                // Clicks before the detail reply are consumed but do nothing.
                if(couponInfo == null) {
                    return true;
                }
                // Same rule as the detail reply uses for the layout: any non-null value other than
                // 1 claims the coupon, while 1 or null places an order.
                Integer freeFlag = couponInfo.getFreeFlag();
                if(freeFlag != null && freeFlag != 1) {
                    receiveCoupon(); // 领取优惠券
                } else {
                    // 创建订单
                    createOrder();
                }
                return true;
        }
        return false;
    }

    /**
     * 创建优惠券订单
     */
    private void createOrder() {
        Type resultType = new TypeToken<RespDataBase<CouponOrderInfo>>() {}.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("couponID", couponInfo.getCouponID());
        params.put("productNum", productNumberView.getOrderNumber());
        params.put("orderSource", 1);
        // goldenAllowStatus defaults to 2, meaning no beans, and becomes 1 only when the account
        // was loaded and the box is ticked; orderSource is always 1.
        params.put("goldenAllowStatus", 2);
        if (userAccountDO != null) {
            // 金豆的使用 1:使用  2：不使用
            if (checkBox.isChecked()) {
                params.put("goldenAllowStatus", 1);
            } else {
                params.put("goldenAllowStatus", 2);
            }
        }
        doPost(true, ReqApi.Coupon.API_CREATE_COUPON_ORDER, params, resultType, REQ_TAG_CREATE_ORDER);
    }

    /**
     * 获取用户账户信息
     */
    private void getUserBaseInfo() {
        // Called only from the detail reply when the coupon's goldenAllowStatus is 1; its reply
        // fills userAccountDO and shows the bean layout.
        Type resultType = new TypeToken<RespDataBase<ObjInfo<UserAccountDO>>>() {
        }.getType();
        doPost(ReqApi.User.GET_USER_ACCOUNT_INFO, null, resultType, REQ_USER_ACCOUNT_INFO);
    }

    /**
     * 领取优惠券
     */
    private void receiveCoupon() {
        Type resultType = new TypeToken<RespDataBase<ObjInfo<CouponInfo>>>() {}.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("couponID", couponInfo.getCouponID());
        doPost(true, ReqApi.Coupon.API_RECEIVE_COUPON, params, resultType, REQ_TAG_RECEIVE_COUPON);
    }

    private void reqCouponDetail(Long couponID) {
        Type resultType = new TypeToken<RespDataBase<ObjInfo<CouponInfo>>>() {}.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("couponID", couponID);
        params.put("resolveFlag", true);
        doPost(false, ReqApi.Coupon.API_COUPON_DETAIL, params, resultType, REQ_TAG_COUPON_DETAIL);
    }

    @Override
    public void httpReqSuccess(RespDataBase respData, boolean fromCache, int reqTag) {
        if(reqTag == REQ_TAG_COUPON_DETAIL) {
            if(respData != null && respData.getDatas() != null) {
                ObjInfo<CouponInfo> objInfo = (ObjInfo)respData.getDatas();
                // A missing data body or a null coupon object closes the page, since every view
                // set below reads couponInfo.
                if(objInfo.getObj() == null) {
                    finish();
                    return;
                }
                couponInfo = objInfo.getObj();
                String couponLogo = couponInfo.getCouponLogo();
                if(StringUtils.isEmpty(couponLogo)) {
                    couponLogoImgView.setImageBitmap(null);
                } else {
                    YXImageUtils.loadCouponLogo(couponLogoImgView, couponLogo);
                }

                couponTypeStrView.setText(couponInfo.getCouponTypeStr());
                couponNameView.setText(couponInfo.getCouponName());
                priceView.setText(NumberUtils.commonPriceFormat(couponInfo.getPrice()));
                // OR-ing in the strike-through flag keeps the view's existing paint flags while
                // crossing out the original amount.
                deprecatedPriceView.setPaintFlags(deprecatedPriceView.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
                deprecatedPriceView.setText(NumberUtils.commonPriceFormat(couponInfo.getCouponAmount()));
                endTimeStrView.setText("有效期 "+couponInfo.getValidTime()+" 天");
                couponDescView.setText(couponInfo.getCouponDesc());
                totalSalesView.setText("已售" + couponInfo.getTotalSales() + "张");
                initCouponNotice(); // 初始化公告和使用规则
                // Free coupons hide the price, original price, sales count and quantity picker,
                // and the button claims. Otherwise the quantity picker shows and bean support is
                // checked.
                Integer freeFlag = couponInfo.getFreeFlag();
                if(freeFlag != null && freeFlag != 1) {
                    moneyLayout.setVisibility(View.GONE); // 价格的布局
                    deprecatedMoneyLayout.setVisibility(View.GONE); // 原价的布局
                    totalSalesView.setVisibility(View.GONE);
                    productNumberView.setVisibility(View.GONE);
                    buyBtn.setText("领取");
                } else {
                    productNumberView.setVisibility(View.VISIBLE);
                    buyBtn.setText("抢购");
                    // 金豆支付  1.使用  2.不使用
                    Integer byGoldBeanStatus = couponInfo.getGoldenAllowStatus();
                    // Bean deduction needs the account balance, so the account request is chained
                    // here only when the coupon allows beans.
                    if (byGoldBeanStatus != null && byGoldBeanStatus == 1) {
                        getUserBaseInfo(); // 请求用户的金豆信息
                    }

                }
            } else {
                finish();
                return;
            }
        } else  if (reqTag == REQ_TAG_CREATE_ORDER) {
            if (respData != null && respData.getDatas() != null) {
                CouponOrderInfo orderInfo = (CouponOrderInfo) respData.getDatas();
                Long orderID = orderInfo.getOrderID();
                // A missing or non-positive orderID counts as failure even when a body arrived.
                if (orderID != null && orderID > 0) {
                    YjmApplication yjmApplication = (YjmApplication) this.getApplication();
                    yjmApplication.addReloadPage(MeFragment.class); // 重新加载个人中心
                    yjmApplication.addReloadPage(MyOrderListActivity.class); // 重新加载订单信息
                    // 应付总价为0且选择了金豆支付，则跳转支付成功的页面
                    if (computeTotalPrice() == 0) {
                        try {
                            // 选择了金豆支付
                            if(checkBox.isChecked()){
                                BMAppUtils.startActivity(PaySuccessActivity.class);
                                finish();
                                return;
                            }
                        } catch (Exception e) {

                        }
                    }
                    // 选择支付方式
                    Intent intent = new Intent(CouponDetailActivity.this, PaySelectActivity.class);
                    // Unlike the success path, this activity stays open under the payment-select
                    // page, so going back returns to the coupon.
                    intent.putExtra("orderID", orderID);
                    startActivity(intent);
                } else {
                    DialogUtils.showToast("订单创建失败");
                }
            } else {
                DialogUtils.showToast("订单创建失败");
            }
        } else if(reqTag == REQ_TAG_RECEIVE_COUPON) {
            // Disabling the button blocks a second claim; the dialog's callback closes this page
            // before opening the user's coupon list.
            buyBtn.setText("已领取");
            buyBtn.setEnabled(false);
            DialogUtils.showDialog("领取成功", new Runnable() {
                @Override
                public void run() {
                    finish();
                    AppUtils.startActivity(MyCouponActivity.class);
                }
            });
        } else if (reqTag == REQ_USER_ACCOUNT_INFO) {
            // A reply without an account object leaves the bean layout hidden and userAccountDO
            // null, so ordering then proceeds without beans.
            if (respData.getDatas() == null || ((ObjInfo) respData.getDatas()).getObj() == null) {
                return;
            }
            goldenBeanPayLayout.setVisibility(View.VISIBLE);
            userAccountDO = (UserAccountDO) ((ObjInfo) respData.getDatas()).getObj();
            Double totalGolden = userAccountDO.getTotalGolden();
            userCountGoldenNumView.setText("使用金豆抵扣(当前账户金豆：" + StringUtils.doubleConvertString(totalGolden) + ")");
        }
    }

    /**
     * 初始化公告和使用规则
     */
    private void initCouponNotice() {
        // 券公告和规则
        String couponContent = couponInfo.getCouponNotice();
        // Entities are unescaped first and the result is then URL-decoded; the two steps run in
        // that order on every notice.
        couponContent = StringEscapeUtils.unescapeHtml4(couponContent);

        // URLDecoder also turns '+' into a space and throws on a malformed percent sequence, which
        // is when the catch leaves the unescaped text in place.
        try {
            // URL 解码，失败时保留原内容
            couponContent = URLDecoder.decode(couponContent, "utf-8");
        } catch (Exception e) {

        }
        StringBuilder builder = HtmlCodeUtils.improveInfoContentWithoutLazyLoad(null, couponContent);
        couponNoticeView.setVisibility(View.VISIBLE);
        // A null base URL loads the processed HTML with no base for resolving relative links.
        couponNoticeView.loadDataWithBaseURL(null, builder.toString(), "text/html", "utf-8", null);
    }

    @Override
    public void showImage(String picUrlString) {

    }
}
