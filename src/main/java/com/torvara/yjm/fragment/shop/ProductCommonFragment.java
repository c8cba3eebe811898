/*
 * Shows the products of one region, identified by the regionID of a ProductRegionInfo that the
 * caller supplies through setCurrentProductRegion before the view is created. onCreateView
 * inflates and configures the list once and sends the first request; later calls return the same
 * view. httpReqSuccess reads a paged result: a first page installs or resets the adapter's rows,
 * later pages append, and the page's hasNextPage flag drives the load-more footer. An empty first
 * page shows an empty list, while an empty later page marks the end of the data.
 */
package com.torvara.yjm.fragment.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.R;
import com.torvara.yjm.adapter.ProductAdapter;
import com.torvara.yjm.adapter.RecycleViewCommonDivider;
import com.torvara.yjm.fragment.BaseFragment;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.base.PageInfo;
import com.torvara.yjm.model.base.PageInfoObj;
import com.torvara.yjm.model.product.ProductInfo;
import com.torvara.yjm.model.product.ProductRegionInfo;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 带分区信息的商品显示
 * */
public class ProductCommonFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    /**
     * Tag shared by the request and the success callback to identify the product list response.
     */
    private static final int REQ_TAG_LIST = 4001;

    /**
     * Region whose products are shown; while it is null, reqProductData sends nothing.
     */
    private ProductRegionInfo currentProductRegion;
    private XRecyclerView recyclerView;
    private ProductAdapter adapter;
    /**
     * Latest page metadata from the server, used to decide between replacing and appending rows.
     */
    private PageInfo page;
    /**
     * Kept in a field so that this divider can be removed again when the first page comes back
     * empty.
     */
    private RecyclerView.ItemDecoration typeItemDecoration;

    private void initData() {
        reqProductData();
    }


    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppUtils.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Unlike the fixed-category screens, pull-to-refresh is off and the load-more footer is
        // on.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        recyclerView.setLoadingListener(this);
        // With an empty hint, the footer shows no text once setNoMore(true) marks the end of the
        // list.
        recyclerView.getDefaultFootView().setNoMoreHint("");
        typeItemDecoration = new RecycleViewCommonDivider(getContext().getResources(), R.color.default_bg, R.dimen.line_height_9, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(typeItemDecoration);
    }

    @Override
    public void onRefresh() {
        reqProductData();
    }

    @Override
    public void onLoadMore() {

    }

    private void reqProductData() {
        // If setCurrentProductRegion was not called before onCreateView, the first load does
        // nothing, and no later automatic call retries it.
        if (currentProductRegion == null) return;

        // The TypeToken carries the paged shape RespDataBase<PageInfoObj<ProductInfo>>, unlike the
        // plain ListObj used by the fixed-category screens.
        Type type = new TypeToken<RespDataBase<PageInfoObj<ProductInfo>>>() {
        }.getType();
        Map<String, Object> reqMap = new HashMap<>();
        reqMap.put("regionID", currentProductRegion.getRegionID());
        doPost(false, ReqApi.Shop.API_SHOP_INDEX_PRODUCT_LIST, reqMap, type, REQ_TAG_LIST);
    }

    @Override
    public void httpReqSuccess(RespDataBase publicRespBeanBlog, boolean isCache, int reqTag) {
        switch (reqTag) {
            case REQ_TAG_LIST: {
                if (publicRespBeanBlog != null && publicRespBeanBlog.getDatas() != null) {
                    PageInfoObj<ProductInfo> listObj = (PageInfoObj<ProductInfo>) publicRespBeanBlog.getDatas();
                    page = listObj.getPage();
                    List<ProductInfo> dataList = page.getDataList();
                    // Covers both a null list and a list of size zero; on a later page it closes
                    // the footer and marks the end of data, and the return skips the adapter
                    // update below.
                    if (dataList == null || dataList.size() == 0) {
                        // An empty first page shows an empty list without dividers
                        if (page.isFirstPage()) {
                            adapter = new ProductAdapter(AppUtils.getContext(), dataList);
                            recyclerView.setAdapter(adapter);
                            recyclerView.removeItemDecoration(typeItemDecoration);
                        } else {
                            recyclerView.loadMoreComplete();
                            recyclerView.setNoMore(true);
                        }
                        return;
                    }

                    // The first non-empty response creates the adapter; after that, a first page
                    // resets the rows with setItems and any later page appends them with addItems.
                    if (adapter == null) {
                        adapter = new ProductAdapter(AppUtils.getContext(), dataList);
                        recyclerView.setAdapter(adapter);
                    } else {
                        if (page == null || page.isFirstPage()) {
                            adapter.setItems(dataList);
                        } else {
                            adapter.addItems(dataList);
                        }
                    }
                    // Finishes whichever indicator matches the page just loaded: refresh for the
                    // first page, load-more for any other.
                    if (page != null && page.isFirstPage()) {
                        recyclerView.refreshComplete();
                    } else {
                        recyclerView.loadMoreComplete();
                    }

                    // For example, when the server reports no next page, setNoMore(true) stops the
                    // footer from asking for more.
                    if (page != null && page.hasNextPage()) {
                        recyclerView.setNoMore(false);
                    } else {
                        recyclerView.setNoMore(true);
                    }

                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the inflated view, detaching it from its previous parent
        if (view == null) {
            // Runs only on the first call, so the list setup and the initial request happen once
            // per fragment instance.
            view = inflater.inflate(R.layout.fragment_hot_product, null);
            initViews();
            initData();
        } else {
            // Android lets a view have only one parent, so returning it while it is still attached
            // would fail when the new container adds it.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public String getPageName() {
        return "商品列表Frg";
    }

    /**
     * Must be called before the view is first created, because that is when the only automatic
     * request is sent.
     */
    public void setCurrentProductRegion(ProductRegionInfo currentProductRegion) {
        this.currentProductRegion = currentProductRegion;
    }
}
