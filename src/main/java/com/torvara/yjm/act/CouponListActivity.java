/*
 * Shows a coupon list with pull-to-refresh and load-more, fetched page by page. The page field
 * holds the last page the server returned. onRefresh clears it and reuses onLoadMore, which asks
 * for page 1 when it is null and otherwise sends lastID and the next page number. httpReqSuccess
 * either replaces or appends the adapter's items depending on whether the reply is a first page,
 * then stops the matching spinner and sets the no-more state from hasNextPage.
 */
package com.torvara.yjm.act;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.torvara.yjm.R;
import com.torvara.yjm.adapter.CouponListAdapter;
import com.torvara.yjm.adapter.RecycleViewCommonDivider;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.base.PageInfo;
import com.torvara.yjm.model.base.PageInfoObj;
import com.torvara.yjm.model.coupon.CouponInfo;
import com.torvara.yjm.service.PushV2Utils;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券列表
 */
public class CouponListActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    public static final int REQ_TAG_COUPON_LIST = 4001;

    /**
     * Null means the pending request is a refresh; httpReqSuccess reads it before overwriting it
     * to know which spinner to stop.
     */
    private PageInfo<CouponInfo> page;

    private XRecyclerView recyclerView;
    private CouponListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_coupon_list);
    }

    @Override
    public String getPageName() {
        return "优惠券列表";
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLoadingListener(this);
        // 下拉刷新可用
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true); // 显示最后更新时间
        LinearLayoutManager layoutmanager = new LinearLayoutManager(AppUtils.getContext());
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutmanager);

        // 设置下拉刷新的等待样式
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        // 设置上拉加载的等待样式
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);

        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);

        RecycleViewCommonDivider itemDecoration = new RecycleViewCommonDivider(
                getResources(), R.color.default_bg, R.dimen.line_height_9,
                LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.getDefaultFootView().setBackgroundColor(AppUtils.getColor(R.color.default_bg));

        recyclerView.getDefaultFootView().setNoMoreHint("");
    }

    @Override
    public void initData() {
        PushV2Utils.geTuiClickReceipt(getIntent());
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Clearing the page makes onLoadMore ask for page 1, so refresh and load-more share one
        // request path.
        page = null;
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        Type resultType = new TypeToken<RespDataBase<PageInfoObj<CouponInfo>>>() {}.getType();
        Map<String, Object> params = new HashMap<>();
        // When the stored page reports no next page, no curPage is sent and only lastID, if
        // present, goes with the request.
        if(page != null) {
            if(page.getLastID() != null) {
                params.put("lastID", page.getLastID());
            }
            if(page.hasNextPage()) {
                params.put("curPage", page.nextPageNo());
            }
        } else {
            params.put("curPage", 1);
        }
        doPost(false, ReqApi.Coupon.API_COUPON_LIST, params, resultType, REQ_TAG_COUPON_LIST);
    }

    @Override
    public void httpReqSuccess(RespDataBase respData, boolean fromCache, int reqTag) {
        if(reqTag == REQ_TAG_COUPON_LIST) {
            if (respData != null && respData.getDatas() != null) {
                PageInfoObj<CouponInfo> pageObj = (PageInfoObj<CouponInfo>) respData.getDatas();
                // At this point page still holds the previous reply, so null means this was a
                // refresh and the pull spinner must stop rather than the load-more one.
                if (pageObj.getPage() == null) {
                    if (page == null) {
                        recyclerView.refreshComplete();
                    } else {
                        recyclerView.loadMoreComplete();
                    }
                    return;
                }
                page = pageObj.getPage();
                List<CouponInfo> pageDataList = page.getDataList();
                if (pageDataList == null || pageDataList.size() == 0) {
                    // An empty first page still installs an adapter so old rows disappear; an
                    // empty later page just stops loading and marks the end.
                    if(page.isFirstPage()) {
                        adapter = new CouponListAdapter(AppUtils.getContext(), pageDataList);
                        recyclerView.setAdapter(adapter);
                        recyclerView.refreshComplete();
                        return;
                    }
                    recyclerView.loadMoreComplete();
                    recyclerView.setNoMore(true);
                    return;
                }
                // The adapter is created once; later first pages, as after a refresh, replace its
                // items and any other page appends to them.
                if(adapter == null) {
                    adapter = new CouponListAdapter(AppUtils.getContext(), pageDataList);
                    recyclerView.setAdapter(adapter);
                } else {
                    if(page != null && !page.isFirstPage()) {
                        adapter.addItems(pageDataList);
                    } else {
                        adapter.setItems(pageDataList);
                    }
                }

                if(page != null && page.isFirstPage()) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }

                // hasNextPage true re-enables loading after an earlier end, while false marks the
                // end so the footer stops triggering onLoadMore.
                if(page != null && page.hasNextPage()) {
                    recyclerView.setNoMore(false);
                } else {
                    recyclerView.setNoMore(true);
                }
            } else if (page == null) {
                recyclerView.refreshComplete();
            } else {
                recyclerView.loadMoreComplete();
            }
        }
    }
}
