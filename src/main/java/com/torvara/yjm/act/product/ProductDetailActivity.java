/*
 * Shows one product's details. The intent's productID drives a detail request, whose response sets
 * which action buttons are visible and supplies a detail address that CommonReqUtils fetches. The
 * fetched content becomes a RecyclerView list: a header row, then either one web-view row or one
 * row per image found in the HTML. productInfo, productRegionDO and couponInfo, set from the
 * response and the intent, feed the click handlers that open the SKU sheet, the cart, sharing and
 * ContactUsActivity. Pull-to-refresh repeats the whole request.
 */
package com.torvara.yjm.act.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torvara.yjm.core.AppConstants;
import com.torvara.yjm.R;
import com.torvara.yjm.YjmApplication;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.act.other.ContactUsActivity;
import com.torvara.yjm.adapter.ProductDetailAdapter;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.coupon.CouponInfo;
import com.torvara.yjm.model.product.ProductDetailInfo;
import com.torvara.yjm.model.product.ProductDetailResp;
import com.torvara.yjm.model.product.ProductInfo;
import com.torvara.yjm.model.product.ProductRegionInfo;
import com.torvara.yjm.model.user.YjmUserModel;
import com.torvara.yjm.service.PushV2Utils;
import com.torvara.yjm.utils.BMAppUtils;
import com.torvara.yjm.utils.CommonReqUtils;
import com.torvara.yjm.utils.HtmlCodeUtils;
import com.torvara.yjm.utils.ProductDetailUtils;
import com.torvara.yjm.utils.ShareUtils;
import com.torvara.yjm.utils.StringUtils;
import com.torvara.yjm.widget.webview.IWebViewImgOnClickListener;
import com.torvara.yjmbaselibrary.core.AppBaseConfig;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductDetailActivity extends BaseActivity implements IWebViewImgOnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private final static int REQ_PRODUCT_DETAIL = 4001;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ProductDetailAdapter adapter;
    private Button addToCartBtn;
    private Button buyBtn;
    private Button exchangeBtn;

    private View loadingView;
    private Long productID;
    /**
     * Image addresses taken from the latest HTML detail, handed to the adapter and used by
     * showImage. This field is left unchanged when the content goes to a web-view row, so it is
     * null until HTML images have been parsed.
     */
    private List<String> imageList = null;
    /**
     * Set together with productInfo from each detail response; the SKU sheet needs both.
     */
    private ProductRegionInfo productRegionDO;
    private ProductInfo productInfo;
    private TextView offShelfView;
    /**
     * Optional coupon from the intent. An exchange-type coupon replaces the normal buttons with
     * the exchange button.
     */
    private CouponInfo couponInfo;

    private void reqProductData() {
        Type type = new TypeToken<RespDataBase<ProductDetailResp>>() {
        }.getType();
        Map<String, Object> params = new HashMap<String, Object>();
        // initData has already checked that productID is positive before the first request.
        params.put("productID", productID);
        doPost(false, ReqApi.Shop.API_PRODUCT_DETAIL, params, type, REQ_PRODUCT_DETAIL);
    }

    @Override
    public String getPageName() {
        return "商品详情";
    }

    @Override
    public void httpReqSuccess(RespDataBase respDataBase, boolean fromCache, int reqTag) {
        if (reqTag == REQ_PRODUCT_DETAIL) {
            swipeRefreshLayout.setRefreshing(false);

            if (respDataBase != null && respDataBase.getDatas() != null) {
                productRegionDO = ((ProductDetailResp) respDataBase.getDatas()).getProductRegionDO();
                productInfo = ((ProductDetailResp) respDataBase.getDatas()).getObj();
                // Both parts are required; if either is missing, the screen closes with a toast.
                if (productRegionDO == null || productInfo == null) {
                    finish();
                    DialogUtils.showToast("商品信息为空");
                    return;
                }
                // 商品下架提示
                Integer productStatus = productInfo.getProductStatus();
                // Status 2 marks the product off shelf. joinCarFlag is forced to 2 so that the
                // cart check below keeps add-to-cart hidden instead of showing it again.
                if (productStatus != null && productStatus == 2) {// 商品下架
                    productInfo.setJoinCarFlag(2);
                    offShelfView.setVisibility(View.VISIBLE);
                    addToCartBtn.setVisibility(View.GONE);
                    buyBtn.setVisibility(View.GONE);
                    exchangeBtn.setVisibility(View.GONE);
                } else {
                    offShelfView.setVisibility(View.GONE);
                    addToCartBtn.setVisibility(View.VISIBLE);
                    buyBtn.setVisibility(View.VISIBLE);
                    exchangeBtn.setVisibility(View.GONE);
                }
                // 不能加入购物车
                if (productInfo.getJoinCarFlag() == 2) {
                    addToCartBtn.setVisibility(View.GONE);
                } else {
                    addToCartBtn.setVisibility(View.VISIBLE);
                }

                // Evaluated last, so an exchange coupon overrides everything above, including the
                // off-shelf notice, and leaves only the exchange button.
                if (couponInfo != null && couponInfo.getCouponType() == AppConstants.CouponType.COUPON_TYPE_EXCHANGE) {
                    offShelfView.setVisibility(View.GONE);
                    addToCartBtn.setVisibility(View.GONE);
                    buyBtn.setVisibility(View.GONE);
                    exchangeBtn.setVisibility(View.VISIBLE);
                }

                // 已知商品详情URL地址，直接加载请求URL返回的HTML代码
                CommonReqUtils.reqInfoUrl(productInfo.getDetail(), new CommonReqUtils.InfoCallbackListener() {
                    @Override
                    public void onSuccess(String infoContent) {
                        int type = 0;// 类型
                        // Content that starts with http or contains Chinese characters is shown in
                        // a single web-view row. Anything else is parsed as HTML for its image
                        // sources.
                        if (infoContent.startsWith("http")
                                || StringUtils.hasChinese(infoContent)) {// url  中文
                            type = 1;
                        } else {// 正常图文内容
                            imageList = HtmlCodeUtils.getImgStr(infoContent);
                            type = 0;
                        }

                        // The header row with productInfo always comes first. For example, HTML
                        // with three images gives four rows: the header, then three image rows.
                        List<ProductDetailInfo> datas = new ArrayList<ProductDetailInfo>();
                        ProductDetailInfo detailInfo = new ProductDetailInfo();
                        detailInfo.setType(ProductDetailInfo.TYPE_HEADER);
                        detailInfo.setProductInfo(productInfo);
                        datas.add(detailInfo);

                        if (type != 0) {
                            detailInfo = new ProductDetailInfo();
                            detailInfo.setType(ProductDetailInfo.TYPE_WEBVIEW);
                            detailInfo.setHtmlStr(HtmlCodeUtils.improveInfoContent(null, infoContent).toString());
                            datas.add(detailInfo);
                        } else {
                            for (int i = 0; i < imageList.size(); i++) {
                                detailInfo = new ProductDetailInfo();
                                detailInfo.setType(ProductDetailInfo.TYPE_IMG);
                                detailInfo.setImgStr(imageList.get(i));
                                datas.add(detailInfo);
                            }
                        }

                        loadingView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // A new adapter is built on every load, replacing the previous list.
                        adapter = new ProductDetailAdapter(ProductDetailActivity.this, datas);
                        adapter.setImageList(imageList);
                        recyclerView.setAdapter(adapter);
                    }

                    @Override
                    public void onFail() {
                        // On failure the loading view is still removed so the user can pull to
                        // refresh and retry.
                        loadingView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        DialogUtils.showToast("商品详情加载失败，请下拉刷新");
                    }
                });
            }
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // productID may arrive as a Long or as a String. Casting a String to Long throws, and the
        // catch reads it again as a String and parses it.
        try {
            productID = (Long) intent.getSerializableExtra("productID");
        } catch (Exception e) {
            String productIDStr = (String) intent.getSerializableExtra("productID");
            if (!StringUtils.isEmpty(productIDStr)) {
                productID = Long.parseLong(productIDStr);
            }
        }
        // A missing, zero or negative ID closes the screen before any request.
        if (productID == null || productID <= 0) {
            finish();
            return;
        }

        // couponInfo may be null; it only affects button visibility and the sheet opened on click.
        couponInfo = (CouponInfo) intent.getSerializableExtra("couponInfo");

        PushV2Utils.geTuiClickReceipt(intent);

        reqProductData();
    }

    @Override
    public void initViews() {
        loadingView = findViewById(R.id.loading);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(AppUtils.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        offShelfView = findViewById(R.id.offShelf);
        addToCartBtn = findViewById(R.id.addToCartBtn);
        buyBtn = findViewById(R.id.buyBtn);
        exchangeBtn = findViewById(R.id.exchangeBtn);
    }

    @Override
    public boolean onClick(View v) {
        if (super.onClick(v)) {
            return true;
        }
        // Add-to-cart and buy both require a login and open the same SKU sheet with the two
        // boolean flags swapped.
        if (v.getId() == R.id.addToCartBtn) {
            if (!YjmUserModel.isLogined()) {
                BMAppUtils.goLogin();
                return true;
            }
            ProductDetailUtils.showProductSkuInfoSheet(productInfo, productRegionDO, true, false, "", couponInfo);
            return true;
        } else if (v.getId() == R.id.buyBtn) {
            if (!YjmUserModel.isLogined()) {
                BMAppUtils.goLogin();
                return true;
            }
            ProductDetailUtils.showProductSkuInfoSheet(productInfo, productRegionDO, false, true, "", couponInfo);
            return true;
        } else if (v.getId() == R.id.exchangeBtn) {
            // The coupon check comes before the login check, so a missing coupon shows a toast
            // even for logged-out users.
            if (couponInfo == null) {
                DialogUtils.showToast("暂无兑换券");
                return true;
            }
            if (!YjmUserModel.isLogined()) {
                BMAppUtils.goLogin();
                return true;
            }
            ProductDetailUtils.showProductSkuInfoSheet(productInfo, productRegionDO, false, true, "立即兑换", couponInfo);
            return true;
        } else if (v.getId() == R.id.cartLayout) {
            // 判断登录状态
            final YjmApplication application = (YjmApplication) getApplication();
            // isValidUser gates the cart screen; on false the click is consumed with no further
            // action here.
            if (!application.isValidUser()) {
                return true;
            }
            startActivity(new Intent(this, CartActivity.class));
            return true;
        } else if (v.getId() == R.id.shareLayout) {
            // Sharing needs a loaded product, because the path and the share text come from its
            // fields.
            if (productInfo == null) {
                return true;
            }
            // The path joins HOST_USER with product/detail.htm and the product ID. For example, ID
            // 42 ends in product/detail.htm?productID=42.
            String path = AppBaseConfig.Http.HOST_USER + "product/detail.htm?productID=" + productInfo.getProductID();
            ShareUtils.showShareMiniProgram(productInfo.getProductID(), path, productInfo.getProductName(), productInfo.getSubTitle(), productInfo.getMainImg());
            return true;
        } else if (v.getId() == R.id.keFuImg) {
            // Same isValidUser gate as the cart, applied before opening ContactUsActivity.
            final YjmApplication application = (YjmApplication) getApplication();
            if (!application.isValidUser()) {
                return true;
            }
            BMAppUtils.startActivity(ContactUsActivity.class);
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_product_detail_v2);
    }

    @Override
    public void onRefresh() {
        // Re-requesting the detail resets the buttons and rebuilds the list when the response
        // arrives.
        reqProductData();
    }

    @Override
    public void showImage(String imgUrl) {
        // Web-view image taps are shown against the current imageList, which is null if no HTML
        // images have been parsed.
        HtmlCodeUtils.showImage(imgUrl, imageList);
    }
}
