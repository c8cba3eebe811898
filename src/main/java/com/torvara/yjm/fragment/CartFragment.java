/*
 * Shows the current user's cart in a RecyclerView, grouped by region through ProductCartAdapter,
 * with the total of checked items and a settle button at the bottom. The cart loads when the view
 * is created. It loads again when the page becomes visible after another page flagged CartFragment
 * for reload, or when the adapter calls refreshData. Each load builds a new adapter. The adapter
 * reports check changes and deletions through ProductCartListener, and each report recomputes the
 * total. settle sends the checked products and the matching region to ConfirmOrderActivity.
 */
package com.torvara.yjm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.product.ConfirmOrderActivity;
import com.torvara.yjm.adapter.ProductCartAdapter;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.product.ProductCartResp;
import com.torvara.yjm.model.product.ProductRegionInfo;
import com.torvara.yjm.model.shop.CartProductV2Info;
import com.torvara.yjm.model.shop.CartRegionV2Info;
import com.torvara.yjm.utils.CartUtils;
import com.torvara.yjm.utils.IndexUtils;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.NumberUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车（首页购物车 Tab 与 CartActivity 共用）
 */
public class CartFragment extends BaseFragment implements ProductCartAdapter.ProductCartListener {
    /**
     * The tags tell the responses apart in httpReqSuccess, which handles only the list tag.
     */
    private static final int REQ_TAG_CART_LIST = 3001;
    private static final int REQ_TAG_CART_DEL = 3002;

    private RecyclerView recyclerView;
    private TextView totalPriceView;
    private ProductCartAdapter adapter;

    /**
     * 购物车商品所属区域，结算时传给确认订单页
     */
    private List<ProductRegionInfo> productRegionList;

    @Override
    public String getPageName() {
        return "购物车Frg";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view must be set before initViews, because findViewById looks in it.
        view = inflater.inflate(R.layout.fragment_cart, null);
        initViews();
        reqCartList();
        return view;
    }

    private void initViews() {
        IndexUtils.setStatusBarHeight(findViewById(R.id.statusBar));
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppUtils.getContext()));
        totalPriceView = findViewById(R.id.totalPrice);
        // Shows a total of 0 until the cart has loaded.
        totalPriceView.setText(NumberUtils.commonPriceFormat(0d));
    }

    /**
     * CartActivity 有自己的标题栏，隐藏状态栏占位
     */
    public void hideStatusBar() {
        View statusBar = findViewById(R.id.statusBar);
        if (statusBar != null) {
            statusBar.setVisibility(View.GONE);
        }
    }

    /**
     * 请求我的购物车
     */
    private void reqCartList() {
        Type type = new TypeToken<RespDataBase<ProductCartResp>>() {
        }.getType();
        // Loads quietly, with no progress dialog and no parameters.
        doPost(false, ReqApi.Shop.API_MY_SHOPPING_CART, null, type, REQ_TAG_CART_LIST);
    }

    /**
     * 购物车被其它页面改动过时重新加载
     */
    @Override
    public void viewVisible() {
        // Reading the reload flag clears it, so one change on another page causes one reload.
        if (getApp().reloadReloadPage(CartFragment.class)) {
            reqCartList();
        }
    }

    @Override
    public void httpReqSuccess(RespDataBase resp, boolean isCache, int reqTag) {
        if (reqTag == REQ_TAG_CART_LIST) {
            List<CartRegionV2Info> regionList = null;
            // Cleared first, so an empty or failed response also drops the regions from the last
            // load.
            productRegionList = null;
            if (resp != null && resp.getDatas() != null) {
                ProductCartResp cartResp = (ProductCartResp) resp.getDatas();
                productRegionList = cartResp.getProductRegionDOList();
                regionList = CartUtils.convertCartListToRegionListV2(cartResp.getList());
            }
            // A null region list becomes the adapter's empty placeholder row.
            adapter = new ProductCartAdapter(getContext(), regionList, this);
            // Each load replaces the whole adapter, together with the check states it held.
            recyclerView.setAdapter(adapter);
            refreshBottomLayout();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Clicks arrive from the host; only the settle button is handled here.
        if (view.getId() == R.id.settleBtn) {
            settle();
        }
    }

    /**
     * 结算：选中的商品（同一区域）进入确认订单页
     */
    private void settle() {
        ArrayList<CartProductV2Info> checkedList = getCheckedList();
        if (checkedList.size() == 0) {
            DialogUtils.showToast("请选择要结算的商品");
            return;
        }
        // The region is taken from the first checked product only.
        Long regionID = checkedList.get(0).getRegionID();
        ProductRegionInfo productRegionDO = null;
        if (productRegionList != null) {
            for (ProductRegionInfo regionInfo : productRegionList) {
                // A product with no region ID, or a region not in the list, leaves productRegionDO
                // null, and null is what gets passed on.
                if (regionInfo != null && regionID != null && regionID.equals(regionInfo.getRegionID())) {
                    productRegionDO = regionInfo;
                    break;
                }
            }
        }
        Intent intent = new Intent(getContext(), ConfirmOrderActivity.class);
        intent.putExtra("cartProductList", checkedList);
        intent.putExtra("productRegionDO", productRegionDO);
        startActivity(intent);
    }

    /**
     * 选中的购物车商品
     */
    private ArrayList<CartProductV2Info> getCheckedList() {
        ArrayList<CartProductV2Info> checkedList = new ArrayList<>();
        // Before the first load, or with no items, nothing is checked.
        if (adapter == null || adapter.getItems() == null) {
            return checkedList;
        }
        for (CartRegionV2Info regionInfo : adapter.getItems()) {
            // The empty placeholder row has no product list.
            if (regionInfo == null || regionInfo.getList() == null) {
                continue;
            }
            for (CartProductV2Info productInfo : regionInfo.getList()) {
                // A null checked flag counts as not checked.
                if (productInfo != null && Boolean.TRUE.equals(productInfo.getChecked())) {
                    checkedList.add(productInfo);
                }
            }
        }
        return checkedList;
    }

    /**
     * 合计选中商品的金额
     */
    @Override
    public void refreshBottomLayout() {
        double total = 0d;
        for (CartProductV2Info productInfo : getCheckedList()) {
            // Products with no price or no quantity add nothing to the total.
            if (productInfo.getPrice() == null || productInfo.getBuyNum() == null) {
                continue;
            }
            // For example, price 12.5 with buyNum 3 adds 37.5.
            total += productInfo.getPrice() * productInfo.getBuyNum();
        }
        //保留两位小数
        total = new BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        totalPriceView.setText(NumberUtils.commonPriceFormat(total));
    }

    /**
     * 删除购物车商品（列表已由适配器移除）
     */
    @Override
    public void delProduct(CartProductV2Info cartProductInfo) {
        // Closes the dialog that is open before the delete goes out.
        DialogUtils.closeDialog();
        Type type = new TypeToken<RespDataBase>() {
        }.getType();
        Map<String, Object> params = new HashMap<>();
        params.put("carID", cartProductInfo.getCarID());
        // The delete request goes out without waiting; the total is worked out again at once from
        // the adapter's items.
        doPost(false, ReqApi.Shop.API_DEL_SHOPPING_CART, params, type, REQ_TAG_CART_DEL);
        refreshBottomLayout();
    }

    /**
     * 修改规格后出现重复商品时重新加载
     */
    @Override
    public void refreshData() {
        // Reloading fetches the cart again from the server.
        reqCartList();
    }
}
