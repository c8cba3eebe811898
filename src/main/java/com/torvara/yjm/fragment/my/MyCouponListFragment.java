/*
 * Shows the user's coupons as a list with pull-to-refresh and load-more, optionally filtered by a
 * coupon type taken from the fragment arguments. onCreate reads the type, and onCreateView
 * inflates the layout once and starts loading through onRefresh, which clears page and calls
 * onLoadMore to post the list request. httpReqSuccess stores the returned page as the cursor for
 * the next onLoadMore, then replaces or appends adapter items and ends the refresh or load-more
 * state. A null page means the next request asks for the first page.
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
import com.torvara.yjm.adapter.MyCouponListAdapter;
import com.torvara.yjm.adapter.RecycleViewCommonDivider;
import com.torvara.yjm.fragment.BaseFragment;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.base.PageInfo;
import com.torvara.yjm.model.base.PageInfoObj;
import com.torvara.yjm.model.coupon.CouponInfo;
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
 * 功能：我的卡券（优惠券）列表
 */
public class MyCouponListFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    /**
     * http reqTag
     */
    public static final int REQ_TAG_COUPON_LIST = 4001;

    /** 列表组件 */
    private XRecyclerView recyclerView;

    /** 列表适配器 */
    private MyCouponListAdapter adapter;

    /** 当前列表页面 */
    private PageInfo<CouponInfo> page;

    /** 当前页面卡券类型，0 表示不按类型筛选 */
    private int currentType;

    public MyCouponListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // Bundle.getInt returns 0 when the key is missing, so a fragment built without newInstance
        // loads with type 0.
        currentType = bundle.getInt("couponType");
        if (currentType < 0) {
            DialogUtils.showToast("类型有误");
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built only on the first call, so initData runs once and loaded rows survive
        // the view being re-created. A cached view is first detached from its old parent, because
        // a View that still has a parent cannot be added to the new container.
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
        // An empty hint leaves the footer blank once setNoMore(true) is called.
        recyclerView.getDefaultFootView().setNoMoreHint(
                "");
    }

    private void initData() {
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        // The TypeToken captures the full generic type, so the response is parsed into
        // RespDataBase<PageInfoObj<CouponInfo>>, which httpReqSuccess casts back.
        Type type = new TypeToken<RespDataBase<PageInfoObj<CouponInfo>>>() {
        }.getType();
        Map<String, Object> params = new HashMap<String, Object>();
        // The unfiltered list sends no couponType key at all.
        if (currentType != AppConstants.CouponType.COUPON_TYPE_ALL) {
            params.put("couponType", currentType);
        }

        // With page null, as right after onRefresh, only curPage=1 is sent; for example, type 2
        // gives {couponType: 2, curPage: 1}. Otherwise lastID is forwarded when present, and
        // curPage is added only while hasNextPage is true.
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
        doPost(false, ReqApi.Coupon.API_MY_COUPON_LIST, params, type, REQ_TAG_COUPON_LIST);

    }

    @Override
    public void onRefresh() {
        // Clearing page makes onLoadMore ask for page 1. The response's isFirstPage then decides
        // that items are replaced rather than appended.
        page = null;
        onLoadMore();
    }

    @Override
    public void httpReqSuccess(RespDataBase result, boolean isCache, int reqTag) {

        if (reqTag == REQ_TAG_COUPON_LIST) {
            if (null == result) {
                return;
            }

            // Only a response with both datas and page non-null updates page, so an incomplete
            // response leaves the previous cursor and rows untouched. The unchecked casts rely on
            // the TypeToken used in onLoadMore.
            if (result.getDatas() != null && ((PageInfoObj<CouponInfo>) result.getDatas()).getPage() != null) {
                page = ((PageInfoObj<CouponInfo>) result.getDatas()).getPage();

                if (page == null) {
                    return;
                }

                List<CouponInfo> currentDatas = page.getDataList();
                //处理数据为空、非空
                if (currentDatas == null || currentDatas.size() == 0) {//数据为空
                    if (page.isFirstPage()) {//第一页的
                        adapter = new MyCouponListAdapter(
                                AppUtils.getContext(), currentDatas);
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

                // The decoration-count check stops each later refresh from stacking another
                // divider.
                if (page.isFirstPage() && recyclerView.getItemDecorationCount() == 0) {//第一页时添加分割线
                    RecycleViewCommonDivider itemDecoration
                            = new RecycleViewCommonDivider(
                            getContext().getResources()
                            , R.color.default_bg, R.dimen.line_height_10, LinearLayoutManager.VERTICAL);
                    recyclerView.addItemDecoration(itemDecoration);
                }

                // First-page results replace the adapter's items, so pull-to-refresh does not
                // duplicate rows; later pages are appended.
                if (adapter == null) {
                    adapter = new MyCouponListAdapter(
                            AppUtils.getContext(), currentDatas);
                    if (recyclerView != null) {
                        recyclerView.setAdapter(adapter);
                    }
                } else {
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
        }
    }


    /**
     * @param couponType 卡券类型，0 表示不按类型筛选
     */
    public static MyCouponListFragment newInstance(int couponType) {
        MyCouponListFragment fragment = new MyCouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("couponType", couponType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void viewVisible() {
        getApp();
        // Every time the page becomes visible, the list is reset to page 1 with no condition.
        onRefresh();
    }

    @Override
    public String getPageName() {
        return "我的卡券列表Frg";
    }
}
