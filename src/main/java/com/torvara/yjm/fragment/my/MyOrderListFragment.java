/*
 * Shows the user's orders as a list with pull-to-refresh and load-more, filtered by an order
 * status from the arguments, and lets the user confirm receipt of an order. Loading runs
 * onRefresh, which clears page, then onLoadMore, which posts the list request with a cursor taken
 * from page, then httpReqSuccess, which stores the returned page and replaces or appends adapter
 * items. A receipt confirmation goes from the adapter listener through confirmReceipt to a post
 * under REQ_TAG_CONFIRM_ORDER. Its success reloads this list and leaves a reload flag in the
 * application object that viewVisible checks on the completed-orders list.
 */
package com.torvara.yjm.fragment.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.core.AppConstants;
import com.torvara.yjm.R;
import com.torvara.yjm.YjmApplication;
import com.torvara.yjm.adapter.RecycleViewCommonDivider;
import com.torvara.yjm.adapter.my.OrderListAdapter;
import com.torvara.yjm.fragment.BaseFragment;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.base.PageInfo;
import com.torvara.yjm.model.base.PageInfoObj;
import com.torvara.yjm.model.pay.OrderV2Info;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：订单列表界面
 */
public class MyOrderListFragment extends BaseFragment implements XRecyclerView.LoadingListener, OrderListAdapter.OrderClickListener {

    /**
     * http reqTag
     */
    public static final int REQ_TAG_ORDER_LIST = 4001;
    /**
     * The two tags let httpReqSuccess tell a list response from a confirmation response.
     */
    public static final int REQ_TAG_CONFIRM_ORDER = 4002;

    /** 列表组件 */
    private XRecyclerView recyclerView;

    /** 列表适配器 */
    private OrderListAdapter adapter;

    /** 当前列表页面 */
    private PageInfo<OrderV2Info> page;

    /**
     * 当前页面订单状态，0 表示不按状态筛选
     */
    private int currentOrderType;

    public MyOrderListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // A missing key yields 0 from getInt, the value the field comment calls unfiltered.
        currentOrderType = bundle.getInt("orderType");
        if (currentOrderType < 0) {
            DialogUtils.showToast("类型有误");
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating only when view is null keeps the loaded list when the view is re-created. A
        // cached view is detached from its old parent first, because a View with a parent cannot
        // be added to another container.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_order_list, null);
            initViews();
            initData();
        } else {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
        return view;
    }

    private void initViews() {

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLoadingListener(this);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.getDefaultRefreshHeaderView()
                .setRefreshTimeVisible(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppUtils.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        // The divider is added here, which runs once per inflated view, so refreshes never add a
        // second one.
        RecycleViewCommonDivider itemDecoration
                = new RecycleViewCommonDivider(getContext().getResources()
                , R.color.default_bg, R.dimen.line_height_5, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        // The footer gets the same default_bg colour as the dividers, and the empty hint hides any
        // no-more text.
        recyclerView.getDefaultFootView().setBackgroundColor(AppUtils.getColor(R.color.default_bg));
        recyclerView.getDefaultFootView().setNoMoreHint(
                ""
        );

    }

    private void initData() {
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        Type type = new TypeToken<RespDataBase<PageInfoObj<OrderV2Info>>>() {
        }.getType();
        Map<String, Object> params = new HashMap<>();
        // The status filter is left out for ORDER_TYPE_ALL. With page null only curPage=1 is sent;
        // otherwise lastID is sent when present, and curPage only while hasNextPage is true.
        if (currentOrderType != AppConstants.OrderStatus.ORDER_TYPE_ALL) {
            params.put("orderStatus", currentOrderType);
        }

        if (page != null) {
            if (page.getLastID() != null) {
                params.put("lastID", page.getLastID());
            }
            if (page.hasNextPage()) {
                params.put("curPage", page.nextPageNo());
            }
        } else {
            params.put("curPage", 1);
        }
        doPost(false, ReqApi.PAY.API_ORDER_LIST, params, type, REQ_TAG_ORDER_LIST);
    }


    @Override
    public void onRefresh() {
        page = null;
        onLoadMore();
    }

    @Override
    public void httpReqSuccess(RespDataBase result, boolean isCache, int reqTag) {

        if (reqTag == REQ_TAG_ORDER_LIST) {
            if (null == result) {
                return;
            }

            // A response is accepted only when both datas and page are non-null. The casts rely on
            // the TypeToken built in onLoadMore.
            if (result.getDatas() != null && ((PageInfoObj<OrderV2Info>) result.getDatas()).getPage() != null) {
                page = ((PageInfoObj<OrderV2Info>) result.getDatas()).getPage();

                List<OrderV2Info> currentDatas = page.getDataList();
                // An empty first page installs a fresh adapter, which clears earlier rows. The
                // listener must be set on every new adapter, or confirmation taps stop reaching
                // confirmReceipt. An empty later page only ends load-more and marks the list as
                // exhausted.
                if (currentDatas == null || currentDatas.size() == 0) {//数据为空
                    if (page.isFirstPage()) {//第一页的
                        adapter = new OrderListAdapter(
                                AppUtils.getContext(), currentDatas);
                        adapter.setListener(this);
                        if (recyclerView != null) {
                            recyclerView.setAdapter(adapter);
                            recyclerView.refreshComplete();
                        }

                    } else {//加载更多
                        if (recyclerView != null) {
                            recyclerView.loadMoreComplete();
                            recyclerView.setNoMore(true);
                        }
                    }
                    return;
                }

                if (adapter == null) {
                    adapter = new OrderListAdapter(
                            AppUtils.getContext(), currentDatas);
                    adapter.setListener(this);
                    if (recyclerView != null) {
                        recyclerView.setAdapter(adapter);
                    }
                } else {
                    // A first page replaces the rows, and later pages are appended.
                    if (page == null || page.isFirstPage()) {
                        adapter.setItems(currentDatas);
                    } else {
                        adapter.addItems(currentDatas);
                    }
                }
                if (page != null && page.isFirstPage()) {
                    if (recyclerView != null) {
                        recyclerView.refreshComplete();
                    }
                } else {
                    if (recyclerView != null) {
                        recyclerView.loadMoreComplete();
                    }
                }
                // setNoMore(false) re-enables load-more after an earlier response marked the list
                // as exhausted.
                if (page != null && page.hasNextPage()) {
                    if (recyclerView != null) {
                        recyclerView.setNoMore(false);
                    }
                } else {
                    if (recyclerView != null) {
                        recyclerView.setNoMore(true);
                    }
                }

            }
        } else if (reqTag == REQ_TAG_CONFIRM_ORDER) {
            // The server message is shown, and the flag is set under the same class and "5" key
            // that viewVisible checks on the completed list. This list then reloads from page 1 at
            // once.
            DialogUtils.showToast(result.getMessage());
            getApp().addReloadPage(MyOrderListFragment.class, "5");
            onRefresh();
        }
    }


    /**
     * @param orderType 订单状态，0 表示不按状态筛选
     */
    public static MyOrderListFragment newInstance(int orderType) {
        MyOrderListFragment fragment = new MyOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("orderType", orderType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void confirmReceipt(OrderV2Info orderInfo) {
        // This is reached through OrderListAdapter.OrderClickListener, which is registered with
        // setListener on each adapter this fragment creates.
        reqConfirmReceipt(orderInfo);
    }

    private void reqConfirmReceipt(OrderV2Info orderInfo) {
        // Only the reply's message is used, so the raw RespDataBase type is enough and no typed
        // datas payload is needed.
        Type type = new TypeToken<RespDataBase>() {
        }.getType();
        Map<String, Object> params = new HashMap<>();
        // orderInfo must not be null. Its order ID is the only parameter sent.
        params.put("orderID", orderInfo.getOrderID());
        doPost(false, ReqApi.PAY.API_CONFIRM_ORDER, params, type, REQ_TAG_CONFIRM_ORDER);

    }


    @Override
    public void viewVisible() {
        YjmApplication app = getApp();
        // Because && short-circuits, only the completed-status list consults reloadReloadPage.
        // Other status lists never refresh here and keep their loaded page when shown again.
        if (currentOrderType == AppConstants.OrderStatus.ORDER_TYPE_COMPLETED && app.reloadReloadPage(MyOrderListFragment.class, "5")) {
            onRefresh();
            return;
        }
    }

    @Override
    public String getPageName() {
        return "订单列表Frg";
    }
}
