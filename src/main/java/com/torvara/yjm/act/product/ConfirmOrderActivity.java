/*
 * Runs the checkout screen for either one product bought directly (productInfo set) or a list of
 * cart items (cartProductList set), and shows a row for each item, a delivery address, an optional
 * coupon, an optional golden-bean deduction and the payable total. initData picks the address from
 * shared preferences or requests the list, reads the intent extras, may request the account
 * balance, builds the rows and requests usable coupons. Every network reply comes back through
 * httpReqSuccess, which branches on the request code. The mode fields, selCouponInfo,
 * userAccountDO and checkBox are shared by both total calculators and both order-creation
 * requests. A created order leads to the pay-success page or to payment selection.
 */
package com.torvara.yjm.act.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvara.yjm.R;
import com.torvara.yjm.YjmApplication;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.act.my.MyOrderListActivity;
import com.torvara.yjm.act.my.PaySuccessActivity;
import com.torvara.yjm.act.my.address.MyAddrAddActivity;
import com.torvara.yjm.act.my.address.MyAddrListActivity;
import com.torvara.yjm.act.other.PaySelectActivity;
import com.torvara.yjm.core.AppConfig;
import com.torvara.yjm.core.AppConstants;
import com.torvara.yjm.fragment.CartFragment;
import com.torvara.yjm.fragment.CouponSelectFragmentDialog;
import com.torvara.yjm.fragment.MeFragment;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.base.ObjInfo;
import com.torvara.yjm.model.base.PageInfoObj;
import com.torvara.yjm.model.coupon.CouponInfo;
import com.torvara.yjm.model.my.AddressModel;
import com.torvara.yjm.model.my.MyAddressListResp;
import com.torvara.yjm.model.pay.OrderInfo;
import com.torvara.yjm.model.product.ProductInfo;
import com.torvara.yjm.model.product.ProductRegionInfo;
import com.torvara.yjm.model.product.ProductSkuInfo;
import com.torvara.yjm.model.shop.CartProductV2Info;
import com.torvara.yjm.model.user.UserAccountDO;
import com.torvara.yjm.utils.AddressUtils;
import com.torvara.yjm.utils.BMAppUtils;
import com.torvara.yjm.utils.CartUtils;
import com.torvara.yjm.utils.ProductDetailUtils;
import com.torvara.yjm.utils.StringUtils;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.JsonUtils;
import com.torvara.yjmbaselibrary.utils.NumberUtils;
import com.torvara.yjmbaselibrary.utils.SysParamsUtils;
import com.torvara.yjmbaselibrary.utils.YXImageUtils;
import com.torvara.yjmbaselibrary.widget.CartProductNumberView;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 确认订单
 */
public class ConfirmOrderActivity extends BaseActivity implements CouponSelectFragmentDialog.CouponSelectListener {

    /**
     * The two 900x codes pair startActivityForResult calls with onActivityResult, and each is
     * matched there by an equality test.
     */
    private static final int REQUEST_CODE_ITEM_SELECT = 9001;
    private static final int REQUEST_CODE_ADD_ADDR = 9002;
    /**
     * The 400x codes are passed to doPost as tags and come back as reqCode in httpReqSuccess,
     * which handles each one in its own branch.
     */
    private static final int REQ_CREATE_ORDER = 4001;
    private static final int REQ_CREATE_CART_ORDER = 4002;
    private static final int REQ_ADDRESS_LIST = 4003;
    private static final int REQ_USER_ACCOUNT_INFO = 4004;
    private static final int REQ_TAG_CAN_USE_COUPON_LIST = 4005;
    /***
     * 用户全量地址列表
     */
    private List<AddressModel> addressList;
    /**
     * 当前收货地址
     */
    private AddressModel currentAddressModel;
    /**
     * 确认下单预创建单行view
     *
     * @see R.layout#list_confirm_order_item
     */
    private LinearLayout productLayout;
    /**
     * 优惠券视图
     */
    private TextView couponDescView;
    /**
     * 结算价格
     */
    private TextView total2PriceView;
    /**
     * 优惠券弹窗
     */
    private CouponSelectFragmentDialog couponSelectFragmentDialog;
    /**
     * 用户账户相关信息，用于金豆抵扣
     */
    private UserAccountDO userAccountDO;
    private Button submitBtn;
    /**
     * Coupon passed in through the intent extra "couponInfo". While it is non-null, the
     * coupon-list reply leaves the coupon label alone so the applied amount stays visible.
     */
    private CouponInfo couponInfo;
    /**
     * Coupon actually applied. Only select() sets it. When non-null, its amount is subtracted in
     * both total calculators and its userCouponID is sent with either order request.
     */
    private CouponInfo selCouponInfo;
    private View addressLayout;
    /**
     * Made visible only after the account request returns a non-null account object.
     */
    private View goldenBeanPayLayout;
    /**
     * Golden-bean toggle. Changing it recomputes the total. It counts in totals and requests only
     * once userAccountDO has been loaded, so a tick before that has no effect.
     */
    private CheckBox checkBox;
    private TextView userCountGoldenNumView;
    /**
     * 属于该区域所有可用优选券列表（第一页）
     */
    private List<CouponInfo> firstPageCanUseCouponList;
    /**
     * 立即购买的商品详情数据
     */
    private ProductInfo productInfo;
    /**
     * 立即购买的商品选择的规格信息
     */
    private ProductSkuInfo selProductSkuInfo;
    /**
     * 购物车页面传递过来购物车数据
     */
    private List<CartProductV2Info> cartProductList;
    /**
     * 商品或购物车所属区域信息
     */
    private ProductRegionInfo productRegionDO;

    /**
     * Handles results from the address list and the add-address screen. Any result other than
     * RESULT_OK is ignored, including a cancelled selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_ITEM_SELECT) {
            if (data == null) {
                return;
            }
            // A chosen address replaces the current one and redraws the address block. It is not
            // written back to the default-address preference.
            final AddressModel selAddress = (AddressModel) data.getSerializableExtra("selAddress");
            if (selAddress == null) {
                return;
            }
            currentAddressModel = selAddress;
            AddressUtils.initAddress(addressLayout, selAddress, true);
        } else if (requestCode == REQUEST_CODE_ADD_ADDR) {
            if (data == null) {
                return;
            }
            final boolean addSuccess = data.getBooleanExtra("addSuccess", false);
            // The list is reloaded only if no address was set yet, so an address already chosen is
            // kept. The reload is posted 500 ms later instead of being run at once.
            if (addSuccess && currentAddressModel == null) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reqAddressList();
                    }
                }, 500);
            }
        }
    }

    @Override
    public boolean onClick(View v) {
        // The base class gets the first chance at the click. Returning true marks the click as
        // consumed, and false leaves it unhandled.
        if (super.onClick(v)) return true;
        final int id = v.getId();
        if (id == R.id.addressLayout) {
            //地址选择器
            Intent intent = new Intent(this, MyAddrListActivity.class);
            // The cached list is attached only when non-empty. With itemSelected the list screen
            // is opened for a result, which comes back under REQUEST_CODE_ITEM_SELECT as
            // "selAddress".
            if (addressList != null && addressList.size() > 0) {
                intent.putExtra("list", (Serializable) addressList);
            }
            intent.putExtra("itemSelected", true);
            startActivityForResult(intent, REQUEST_CODE_ITEM_SELECT);
            return true;
        } else if (id == R.id.couponDesc) {
            // The dialog opens only when AppUtils reports this activity as the current one.
            // Otherwise the click is consumed and nothing is shown.
            if (!(AppUtils.getActivity() instanceof ConfirmOrderActivity)) {
                return true;
            }
            final Long regionID = getRegionID();
            final Long[] productIDJson = getProductIDJson();
            // The coupon dialog needs region info, a region ID and at least one product ID. If any
            // is missing, the click is swallowed without feedback.
            if (productRegionDO == null || regionID == null || productIDJson == null || productIDJson.length == 0) {
                return true;
            }
            couponSelectFragmentDialog = new CouponSelectFragmentDialog(this.productRegionDO.getResourcesType(), regionID, productIDJson, this);
            // A failure while showing the dialog is caught. It is reported only in debug builds
            // and is otherwise silent.
            try {
                couponSelectFragmentDialog.show(getSupportFragmentManager(), "couponSelectFragmentDialog");
            } catch (Exception e) {
                if (AppConfig.isDebug()) {
                    DialogUtils.showDialog("优惠券弹出失败");
                }
            }
            return true;
        } else if (id == R.id.submitBtn) {
            // Orders cannot be created without an address, and both request builders read
            // currentAddressModel without a null check, so this guard must come first.
            if (currentAddressModel == null) {
                DialogUtils.showToast("请先添加收货地址");
                return true;
            }
            // The button is disabled for 500 ms to absorb repeated taps. It is re-enabled after
            // that delay whether or not the request has finished.
            submitBtn.setEnabled(false);
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    submitBtn.setEnabled(true);
                }
            }, 500);
            // Direct purchase wins when productInfo is set. The cart path runs only when there is
            // no product and the list is non-empty.
            if (productInfo != null) {
                reqAddOrder();
            } else if (cartProductList != null && cartProductList.size() > 0) {
                createCartOrder();
            } else {
                DialogUtils.showToast("订单创建异常");
            }
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        final YjmApplication application = (YjmApplication) getApplication();
        // If the application has flagged this page for reload and the user is no longer logged in,
        // the screen closes. A flagged page with a logged-in user is left unchanged.
        if (application.reloadReloadPage(ConfirmOrderActivity.class)) {
            if (!application.isLogined()) {
                finish();
                return;
            }
        }
    }

    /**
     * Builds the single-product order from the current quantity, address, optional SKU segment,
     * golden-bean flag and optional coupon, and sends it tagged REQ_CREATE_ORDER.
     */
    private void reqAddOrder() {
        final Type type = new TypeToken<RespDataBase<OrderInfo>>() {
        }.getType();
        final Map<String, Object> params = new HashMap<>();
        params.put("productID", productInfo.getProductID());
        params.put("addressID", currentAddressModel.getAddressID());
        // orderNum is kept up to date by the quantity stepper listeners in initProductList, so
        // this sends the count currently shown.
        params.put("productNum", productInfo.getOrderNum());
        if (selProductSkuInfo != null) {
            params.put("productSkuSeg", selProductSkuInfo.getProductSkuSeg());
        }
        // Defaults to 2 and becomes 1 only when account data has loaded and the box is ticked.
        // Example: no account reply means 2 is sent even if the box is ticked.
        params.put("goldenAllowStatus", 2);
        if (userAccountDO != null) {
            if (checkBox.isChecked()) {
                params.put("goldenAllowStatus", 1);
            } else {
                params.put("goldenAllowStatus", 2);
            }
        }
        params.put("orderSource", 1);
        if (selCouponInfo != null) {
            params.put("userCouponID", selCouponInfo.getUserCouponID());
        }
        doPost(true, ReqApi.Shop.API_CREATE_ORDER, params, type, REQ_CREATE_ORDER);
    }

    /**
     * Fetches the full address list. The reply is handled in the REQ_ADDRESS_LIST branch, which
     * picks the default entry or prompts the user to add one.
     */
    private void reqAddressList() {
        final Type type = new TypeToken<RespDataBase<MyAddressListResp>>() {
        }.getType();
        doPost(ReqApi.My.MY_ADDRESS_LIST, null, type, REQ_ADDRESS_LIST);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only inflates the layout. The view fields are looked up in initViews, and initData reads
     * them, including addressLayout and checkBox.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_confirm_order);
    }

    @Override
    public String getPageName() {
        return "确认订单";
    }

    @Override
    public void initViews() {
        addressLayout = findViewById(R.id.addressLayout);
        productLayout = findViewById(R.id.productLayout);
        productLayout.removeAllViews();
        total2PriceView = findViewById(R.id.total2Price);
        couponDescView = findViewById(R.id.couponDesc);
        submitBtn = findViewById(R.id.submitBtn);
        goldenBeanPayLayout = findViewById(R.id.goldenBeanPayLayout);
        userCountGoldenNumView = findViewById(R.id.userCountGoldenNum);
        checkBox = findViewById(R.id.checkBox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (productInfo != null) {
                    setTotalPriceFromProductDetail();
                } else {
                    setTotalPriceFromCartList();
                }
            }
        });
    }

    @Override
    public void initData() {
        final Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        //设置默认收货地址数据
        boolean getAddressList = true;
        // A cached default address that parses skips the network request. The address list stays
        // null in that case until the selector or the add flow loads it.
        String defaultAddrJson = SysParamsUtils.getShare(this, AppConstants.SHAREDPRENAME.getDefaultAddressKey());
        if (!StringUtils.isEmpty(defaultAddrJson)) {
            AddressModel defaultAddr = JsonUtils.parseJson(defaultAddrJson, new TypeToken<AddressModel>() {
            }.getType());
            if (defaultAddr != null) {
                getAddressList = false;
                currentAddressModel = defaultAddr;
                AddressUtils.initAddress(addressLayout, currentAddressModel, true);
            }
        }
        if (getAddressList) {
            reqAddressList();
        }
        //设置产品信息
        productInfo = (ProductInfo) intent.getSerializableExtra("productInfo");
        selProductSkuInfo = (ProductSkuInfo) intent.getSerializableExtra("selSkuInfo");
        if (productInfo == null) {
            cartProductList = (List<CartProductV2Info>) intent.getSerializableExtra("cartProductList");
            if (cartProductList == null || cartProductList.size() == 0) {
                finish();
                return;
            }
        }
        // Region info is required in both modes. getResourcesType() is later read without a null
        // check, so its absence closes the screen.
        productRegionDO = (ProductRegionInfo) intent.getSerializableExtra("productRegionDO");
        if (productRegionDO == null) {
            finish();
            return;
        }
        // The account balance is requested only when the region allows golden beans (status 1).
        // For other regions the golden-bean layout is never made visible by this code.
        if (productRegionDO.getGoldenAllowStatus() == 1) {
            getUserBaseInfo();
        }
        // Builds the rows and shows the first total. It must run after the mode fields are set,
        // because it branches on productInfo.
        initProductList(productInfo);
        reqCanUseCouponList();
        // A coupon handed in by the caller is applied at once. select() also sets selCouponInfo
        // and recomputes the total.
        couponInfo = (CouponInfo) intent.getSerializableExtra("couponInfo");
        if (couponInfo != null) {
            select(couponInfo);
        }
    }

    /**
     * 请求用户金豆信息，用于抵扣
     */
    private void getUserBaseInfo() {
        final Type type = new TypeToken<RespDataBase<ObjInfo<UserAccountDO>>>() {
        }.getType();
        doPost(ReqApi.User.GET_USER_ACCOUNT_INFO, null, type, REQ_USER_ACCOUNT_INFO);
    }

    /**
     * Sums price times buyNum over the non-null cart items and rounds to two decimals, half up. It
     * then subtracts the whole bean balance (if used) and the coupon amount, and never shows less
     * than zero. Example: 19.9×2 + 5.05×1 = 44.85, minus 10 beans = 34.85, minus a 5 coupon =
     * 29.85.
     */
    private void setTotalPriceFromCartList() {
        if (cartProductList == null || cartProductList.size() == 0) {
            return;
        }
        Double total = 0d;
        for (final CartProductV2Info cartProductV2Info : cartProductList) {
            if (cartProductV2Info == null) {
                continue;
            }
            final int buyNum = cartProductV2Info.getBuyNum().intValue();
            total += cartProductV2Info.getPrice() * buyNum;
        }
        //保留两位小数
        total = new BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        double useJinDou = 0d;
        if (userAccountDO != null) {
            if (checkBox.isChecked()) {
                // The entire bean balance is subtracted one-to-one from the price, whatever the
                // order amount is.
                useJinDou += (userAccountDO.getTotalGolden().doubleValue() * 1);
            }
        }
        double couponAmount = 0d;
        if (selCouponInfo != null) {
            couponAmount = selCouponInfo.getCouponAmount();
        }
        double total2 = total - useJinDou - couponAmount;
        // The result is clamped at zero. Example: a 44.85 total with a 50 bean balance shows 0,
        // and httpReqSuccess then treats the order as fully covered.
        if (total2 < 0) {
            total2 = 0;
        }
        total2PriceView.setText(NumberUtils.commonPriceFormat(total2));
    }

    /**
     * The SKU price, when a SKU was chosen, takes precedence over the product price, and is
     * multiplied by orderNum. Unlike the cart version, there is no rounding step before the
     * deductions. Example: 12.5×3 = 37.5, minus a 10 coupon = 27.5.
     */
    private void setTotalPriceFromProductDetail() {
        if (productInfo == null) {
            return;
        }
        double total = 0;
        if (selProductSkuInfo != null) {
            total += selProductSkuInfo.getProductPrice() * productInfo.getOrderNum();
        } else {
            total += productInfo.getPrice() * productInfo.getOrderNum();
        }
        double useJinDou = 0d;
        if (userAccountDO != null) {
            if (checkBox.isChecked()) {
                useJinDou += (userAccountDO.getTotalGolden().doubleValue() * 1);
            }
        }
        double couponAmount = 0d;
        if (selCouponInfo != null) {
            couponAmount = selCouponInfo.getCouponAmount();
        }
        double total2 = total - useJinDou - couponAmount;
        if (total2 < 0) {
            total2 = 0;
        }
        total2PriceView.setText(NumberUtils.commonPriceFormat(total2));
    }

    /**
     * With no product, it delegates to the cart rows. Otherwise it builds one row for the
     * direct-purchase product and recomputes the total at the end.
     */
    private void initProductList(ProductInfo productInfo) {
        if (productInfo == null) {
            //产品信息为空，则取购物车产品数据
            initCartProductList();
            return;
        }
        //产品信息不为空，则显示产品信息
        final View view = View.inflate(this, R.layout.list_confirm_order_item, null);
        final ImageView img = view.findViewById(R.id.img);
        final TextView productNameView = view.findViewById(R.id.productName);
        final TextView skuInfoView = view.findViewById(R.id.skuInfo);
        final View deprecatedMoneyLayout = view.findViewById(R.id.deprecatedMoneyLayout);
        final TextView deprecatedPriceView = view.findViewById(R.id.deprecatedPrice);
        final TextView priceView = view.findViewById(R.id.price);
        final CartProductNumberView numberView = view.findViewById(R.id.productNumber);
        // Applies the product's purchase limits to the stepper before the starting number is set.
        ProductDetailUtils.initProductNumberViewMinMax(numberView, productInfo.getLimitMinCount(), productInfo.getLimitMaxCount(), true);
        YXImageUtils.loadImage(img, productInfo.getMainImg());
        productNameView.setText(productInfo.getProductName());
        // A SKU row shows the SKU text and SKU price and hides the original-price block.
        if (selProductSkuInfo != null) {
            skuInfoView.setVisibility(View.VISIBLE);
            skuInfoView.setText(selProductSkuInfo.getProductSkuJson());
            priceView.setText(NumberUtils.commonPriceFormat(selProductSkuInfo.getProductPrice()));
            //规格定价，不显示原价信息
            deprecatedMoneyLayout.setVisibility(View.GONE);
        } else {
            skuInfoView.setVisibility(View.GONE);
            skuInfoView.setText("");
            priceView.setText(NumberUtils.commonPriceFormat(productInfo.getPrice()));

            // The original price is shown struck through only when it is present and positive. A
            // null or zero value hides the block.
            Double onePrice = productInfo.getOnePrice();
            if (onePrice != null && onePrice > 0) {
                deprecatedMoneyLayout.setVisibility(View.VISIBLE);
                deprecatedPriceView.setPaintFlags(deprecatedPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                deprecatedPriceView.setText(NumberUtils.commonPriceFormat(onePrice));
            } else {
                deprecatedMoneyLayout.setVisibility(View.GONE);
            }
        }
        numberView.setNumber(productInfo.getOrderNum());
        // Both stepper directions write the new count into productInfo, so the total and the later
        // order request use it.
        numberView.setListener(new CartProductNumberView.CarProductNumberListener() {
            @Override
            public void onMinus(int step, int selNumber) {
                productInfo.setOrderNum(selNumber);
                setTotalPriceFromProductDetail();
            }

            @Override
            public void onPlus(int step, int selNumber) {
                productInfo.setOrderNum(selNumber);
                setTotalPriceFromProductDetail();
            }
        });
        // The layout is cleared before the single row is added, so the screen never holds more
        // than one product row in this mode.
        productLayout.removeAllViews();
        productLayout.addView(view);
        setTotalPriceFromProductDetail();
    }

    /**
     * Adds one row per non-null cart item, in list order. Each row is attached before it is
     * filled, and one total is computed after the loop.
     */
    private void initCartProductList() {
        if (cartProductList == null || cartProductList.size() == 0) {
            return;
        }
        for (final CartProductV2Info cartProductV2Info : cartProductList) {
            if (cartProductV2Info == null) {
                continue;
            }
            final View view = View.inflate(this, R.layout.list_confirm_order_item, null);
            final ImageView img = view.findViewById(R.id.img);
            final TextView productNameView = view.findViewById(R.id.productName);
            final TextView skuInfoView = view.findViewById(R.id.skuInfo);
            final View deprecatedMoneyLayout = view.findViewById(R.id.deprecatedMoneyLayout);
            final TextView deprecatedPriceView = view.findViewById(R.id.deprecatedPrice);
            final TextView priceView = view.findViewById(R.id.price);
            final CartProductNumberView numberView = view.findViewById(R.id.productNumber);
            productLayout.addView(view);
            YXImageUtils.loadImage(img, cartProductV2Info.getMainImg());
            productNameView.setText(cartProductV2Info.getProductName());

            String productSkuJson = cartProductV2Info.getProductSkuJson();
            if (!StringUtils.isEmpty(productSkuJson)) {
                skuInfoView.setVisibility(View.VISIBLE);
                skuInfoView.setText(productSkuJson);
            } else {
                skuInfoView.setVisibility(View.GONE);
                skuInfoView.setText("");
            }
            Double onePrice = cartProductV2Info.getOnePrice();
            if (onePrice != null && onePrice > 0) {
                deprecatedMoneyLayout.setVisibility(View.VISIBLE);
                deprecatedPriceView.setPaintFlags(deprecatedPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                deprecatedPriceView.setText(NumberUtils.commonPriceFormat(onePrice));
            } else {
                deprecatedMoneyLayout.setVisibility(View.GONE);
            }
            priceView.setText(NumberUtils.commonPriceFormat(cartProductV2Info.getPrice()));

            // getBuyNum() is a Long narrowed to int for the stepper. The limits are applied after
            // the starting number here, the reverse of the direct-purchase order.
            numberView.setNumber(cartProductV2Info.getBuyNum().intValue());
            ProductDetailUtils.initProductNumberViewMinMax(numberView, cartProductV2Info.getLimitMinCount(), cartProductV2Info.getLimitMaxCount(), true);
            // A quantity change updates the local buyNum, recomputes the total, sends the new
            // count to the server cart with no callback, and flags both cart screens to reload.
            numberView.setListener(new CartProductNumberView.CarProductNumberListener() {
                @Override
                public void onMinus(int step, int selNumber) {
                    cartProductV2Info.setBuyNum((long) selNumber);
                    setTotalPriceFromCartList();
                    CartUtils.reqEditCart(cartProductV2Info.getCarID(), cartProductV2Info.getProductSkuSeg(), selNumber, null);

                    YjmApplication application = BMAppUtils.getApp();
                    application.addReloadPage(CartActivity.class);
                    application.addReloadPage(CartFragment.class);
                }

                @Override
                public void onPlus(int step, int selNumber) {
                    cartProductV2Info.setBuyNum((long) selNumber);
                    setTotalPriceFromCartList();
                    CartUtils.reqEditCart(cartProductV2Info.getCarID(), cartProductV2Info.getProductSkuSeg(), selNumber, null);

                    YjmApplication application = BMAppUtils.getApp();
                    application.addReloadPage(CartActivity.class);
                    application.addReloadPage(CartFragment.class);
                }
            });
        }
        setTotalPriceFromCartList();
    }

    /**
     * Handles every reply by reqCode. The order, coupon and account branches check for null data,
     * and the address branch casts getDatas() directly.
     */
    @Override
    public void httpReqSuccess(final RespDataBase resp, final boolean isFromCache, final int reqCode) {
        if (reqCode == REQ_CREATE_ORDER || reqCode == REQ_CREATE_CART_ORDER) {
            if (resp != null && resp.getDatas() != null) {
                final OrderInfo orderInfo = (OrderInfo) resp.getDatas();
                final Long orderID = orderInfo.getOrderID();
                // A reply without an order ID leaves the user on this screen with no message.
                if (orderID == null) {
                    return;
                }
                final YjmApplication application = (YjmApplication) getApplication();
                // Only a cart order flags the cart screens. Both kinds of order flag the profile
                // fragment and the order list for reload.
                if (reqCode == REQ_CREATE_CART_ORDER) {
                    //下单成功时刷新购物车页面
                    application.addReloadPage(CartActivity.class);
                    application.addReloadPage(CartFragment.class);
                }
                application.addReloadPage(MeFragment.class);
                application.addReloadPage(MyOrderListActivity.class);

                // The payable amount is read back from the displayed text. Only an exact 0, with
                // beans ticked or a coupon applied, goes straight to the pay-success page.
                final String price = total2PriceView.getText().toString().trim();
                try {
                    double p = Double.parseDouble(price);
                    if (p == 0) {
                        if (checkBox.isChecked() || selCouponInfo != null) {
                            //金豆或优惠券完全抵扣，进入支付成功页面
                            BMAppUtils.startActivity(PaySuccessActivity.class);
                            finish();
                            return;
                        }
                    }
                } catch (Exception e) {
                }
                //进入支付方式选择页面
                Intent intent = new Intent(this, PaySelectActivity.class);
                // Payment selection receives only the new order ID.
                intent.putExtra("orderID", orderID);
                startActivity(intent);
                finish();
            }
        } else if (reqCode == REQ_ADDRESS_LIST) {
            addressList = ((MyAddressListResp) resp.getDatas()).getList();
            if (addressList == null || addressList.size() == 0) {
                // With no saved address, a dialog leads to the add-address screen. Its result
                // comes back through onActivityResult as REQUEST_CODE_ADD_ADDR.
                DialogUtils.showDialog("您当前还未设置收货地址，请现在去设置", new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(ConfirmOrderActivity.this, MyAddrAddActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_ADD_ADDR);
                    }
                });
                return;
            }
            //判断默认收货地址
            AddressModel defaultAddr = null;
            // Every entry flagged 1 is written to the default-address preference. If several are
            // flagged, the last one wins both there and on screen.
            for (AddressModel addr : addressList) {
                if (addr == null) {
                    continue;
                }
                final Integer defaultFlag = addr.getDefaultFlag();
                if (defaultFlag != null && defaultFlag.intValue() == 1) {
                    SysParamsUtils.putShare(this, AppConstants.SHAREDPRENAME.getDefaultAddressKey(), JsonUtils.toJson(addr), true);
                    defaultAddr = addr;
                }
            }
            // With no flagged entry, the first element is used and nothing is written to
            // preferences.
            if (defaultAddr == null) {
                defaultAddr = addressList.get(0);
            }
            currentAddressModel = defaultAddr;
            AddressUtils.initAddress(addressLayout, currentAddressModel, true);
        } else if (reqCode == REQ_TAG_CAN_USE_COUPON_LIST) {
            // Only the first page of usable coupons is kept. A missing page sets the list to null,
            // which shows the "none usable" label.
            PageInfoObj<CouponInfo> pageObj = resp == null || resp.getDatas() == null ? null : (PageInfoObj<CouponInfo>) resp.getDatas();
            if (pageObj == null || pageObj.getPage() == null) {
                firstPageCanUseCouponList = null;
            } else {
                firstPageCanUseCouponList = pageObj.getPage().getDataList();
            }
            // A coupon passed in through the intent keeps its red amount label. Only the list
            // field above is refreshed.
            if (couponInfo != null) {
                //当前已选中优惠券，不刷新
                return;
            }
            if (firstPageCanUseCouponList == null || firstPageCanUseCouponList.isEmpty()) {
                couponDescView.setText("无可用 ");
                couponDescView.setTextColor(AppUtils.getColor(R.color.grayc));
            } else {
                couponDescView.setText("请选择 ");
                couponDescView.setTextColor(AppUtils.getColor(R.color.graya2));
            }
        } else if (reqCode == REQ_USER_ACCOUNT_INFO) {
            // Storing the account enables the bean deduction in both totals and lets
            // goldenAllowStatus become 1. The balance text is built from totalGolden.
            if (resp.getDatas() != null) {
                ObjInfo<UserAccountDO> objInfo = (ObjInfo<UserAccountDO>) resp.getDatas();
                if (objInfo.getObj() != null) {
                    goldenBeanPayLayout.setVisibility(View.VISIBLE);
                    userAccountDO = objInfo.getObj();
                    final Double totalGolden = userAccountDO.getTotalGolden();
                    userCountGoldenNumView.setText("使用金豆抵扣(当前账户金豆：" + StringUtils.doubleConvertString(totalGolden) + ")");
                }
            }
        }
    }

    /**
     * 获取区域信息
     *
     * @return 商品或购物车商品的区域ID
     */
    private Long getRegionID() {
        Long regionID = null;
        if (productInfo != null) { //立即下单
            regionID = productInfo.getRegionID();
            Long productID = productInfo.getProductID();
        } else if (cartProductList != null && cartProductList.size() > 0) {
            regionID = cartProductList.get(0).getRegionID();
            final Long[] productIDJson = new Long[cartProductList.size()];
            for (int i = 0; i < cartProductList.size(); i++) {
                final CartProductV2Info cartProductV2Info = cartProductList.get(i);
                if (cartProductV2Info == null) {
                    continue;
                }
                productIDJson[i] = cartProductV2Info.getProductID();
            }
        }
        return regionID;
    }

    /**
     * 获取所有产品ID
     *
     * @return 购买商品或购物车商品的产品ID
     */
    private Long[] getProductIDJson() {
        Long[] productIDJson = null;
        if (productInfo != null) { //立即下单
            productIDJson = new Long[]{productInfo.getProductID()};
        } else if (cartProductList != null && cartProductList.size() > 0) {
            productIDJson = new Long[cartProductList.size()];
            for (int i = 0; i < cartProductList.size(); i++) {
                final CartProductV2Info cartProductV2Info = cartProductList.get(i);
                if (cartProductV2Info == null) {
                    continue;
                }
                productIDJson[i] = cartProductV2Info.getProductID();
            }
        }
        return productIDJson;
    }

    /**
     * Asks for page 1 of the coupons usable for this region, resource type and product set. The
     * product IDs are sent as a JSON array string.
     */
    private void reqCanUseCouponList() {
        final Type type = new TypeToken<RespDataBase<PageInfoObj<CouponInfo>>>() {
        }.getType();
        final Map<String, Object> params = new HashMap<>();
        params.put("canUseFlag", 1);
        params.put("regionID", getRegionID());
        params.put("productIDJson", JsonUtils.toJson(getProductIDJson()));
        params.put("resourcesType", productRegionDO.getResourcesType());
        params.put("curPage", 1);
        doPost(false, ReqApi.Coupon.API_ORDER_COUPON_LIST, params, type, REQ_TAG_CAN_USE_COUPON_LIST);
    }

    /**
     * Called by the coupon dialog and by initData. A null coupon changes nothing, and a new one
     * replaces any earlier choice and updates the total.
     */
    @Override
    public void select(CouponInfo couponInfo) {
        if (couponInfo == null) {
            return;
        }
        this.selCouponInfo = couponInfo;
        couponDescView.setText("-¥ " + NumberUtils.commonPriceFormat(couponInfo.getCouponAmount()) + " ");
        couponDescView.setTextColor(Color.parseColor("#F6390D"));

        if (productInfo != null) {
            setTotalPriceFromProductDetail();
        } else {
            setTotalPriceFromCartList();
        }

        // The dialog exists only if the coupon row was clicked. When the coupon comes from the
        // intent, there is nothing to dismiss.
        if (couponSelectFragmentDialog == null) {
            return;
        }
        couponSelectFragmentDialog.dismiss();
    }

    /**
     * Sends the cart IDs, address, first item's region, bean flag and optional coupon, tagged
     * REQ_CREATE_CART_ORDER. The reply takes the same path as a direct order.
     */
    private void createCartOrder() {
        if (cartProductList == null || cartProductList.size() == 0) {
            return;
        }
        // The ID array matches list positions, so a null cart item leaves a null slot and not a
        // shorter array.
        final Long[] carIDJson = new Long[cartProductList.size()];
        for (int i = 0; i < cartProductList.size(); i++) {
            final CartProductV2Info cartProductV2Info = cartProductList.get(i);
            if (cartProductV2Info == null) {
                continue;
            }
            carIDJson[i] = cartProductV2Info.getCarID();
        }

        final Type type = new TypeToken<RespDataBase<OrderInfo>>() {
        }.getType();
        final Map<String, Object> params = new HashMap<>();
        params.put("addressID", currentAddressModel.getAddressID());
        params.put("regionID", cartProductList.get(0).getRegionID());
        params.put("carIDs", carIDJson);
        // Same bean rule as the direct order: 1 only when account data has loaded and the box is
        // ticked, otherwise 2.
        params.put("goldenAllowStatus", 2);
        if (userAccountDO != null) {
            if (checkBox.isChecked()) {
                params.put("goldenAllowStatus", 1);
            } else {
                params.put("goldenAllowStatus", 2);
            }
        }
        params.put("orderSource", 1);
        if (selCouponInfo != null) {
            params.put("userCouponID", selCouponInfo.getUserCouponID());
        }
        doPost(true, ReqApi.Shop.API_SHOPPING_CART_CREATE_ORDER, params, type, REQ_CREATE_CART_ORDER);
    }
}
