/*
 * Shows the user's red envelopes as a list with pull-to-refresh and load-more, filtered by a
 * receive type from the arguments, and lets the user receive an envelope from a row. Loading runs
 * from onRefresh to onLoadMore to httpReqSuccess, and the page field serves as the cursor shared
 * between request and response. A tap reaches receiveRedEnvelopes through the adapter listener,
 * which posts the envelope ID under REQ_TAG_RECEIVE. Success refreshes this list and leaves reload
 * flags in the application object, keyed by receive type. Each instance checks the flag for its
 * own type in viewVisible, so lists of the flagged types reload when next shown.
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
import com.torvara.yjm.adapter.my.RedEnvelopesListAdapter;
import com.torvara.yjm.fragment.BaseFragment;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.base.PageInfo;
import com.torvara.yjm.model.base.PageInfoObj;
import com.torvara.yjm.model.my.RedEnvelopesInfo;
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
 * 功能：我的红包列表
 */
public class RedEnvelopesFragment extends BaseFragment implements XRecyclerView.LoadingListener, RedEnvelopesListAdapter.RedEnvelopesClickListener {

    /**
     * http reqTag
     */
    public static final int REQ_TAG_RED_LIST = 4001;
    /**
     * This tag separates receive responses from list responses in httpReqSuccess.
     */
    public static final int REQ_TAG_RECEIVE = 4002;

    /** 列表组件 */
    private XRecyclerView recyclerView;

    /** 列表适配器 */
    private RedEnvelopesListAdapter adapter;

    /** 当前列表页面 */
    private PageInfo<RedEnvelopesInfo> page;

    /** 当前页面红包类型，0 表示不按类型筛选 */
    private int currentRedEnvelopesOrderType;

    public RedEnvelopesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // getInt returns 0 for a missing key. This value is also passed to each adapter and
        // becomes the reload-flag key in viewVisible.
        currentRedEnvelopesOrderType = bundle.getInt("redEnvelopesOrderType");
        if (currentRedEnvelopesOrderType < 0) {
            DialogUtils.showToast("类型有误");
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and loaded only once. A cached view is detached from its old parent
        // first, because a View with a parent cannot be added to another container.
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
        // The divider is added once, since initViews runs only on first inflation. The footer
        // takes the divider colour and an empty no-more hint.
        RecycleViewCommonDivider itemDecoration
                = new RecycleViewCommonDivider(getContext().getResources()
                , R.color.default_bg, R.dimen.line_height_9, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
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
        Type type = new TypeToken<RespDataBase<PageInfoObj<RedEnvelopesInfo>>>() {
        }.getType();
        Map<String, Object> params = new HashMap<String, Object>();
        // receiveType is left out for RED_ENVELOPES_TYPE_ALL. Paging follows the other lists:
        // curPage=1 when page is null, otherwise lastID when present and curPage only while
        // hasNextPage is true.
        if (currentRedEnvelopesOrderType != AppConstants.RedEnvelopesStatus.RED_ENVELOPES_TYPE_ALL) {
            params.put("receiveType", currentRedEnvelopesOrderType);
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
        doPost(false, ReqApi.My.USER_RED_ENVELOPES_LIST, params, type, REQ_TAG_RED_LIST);

    }

    @Override
    public void onRefresh() {
        page = null;
        onLoadMore();
    }

    @Override
    public void httpReqSuccess(RespDataBase result, boolean isCache, int reqTag) {

        if (reqTag == REQ_TAG_RED_LIST) {
            if (null == result) {
                return;
            }

            // Only responses with non-null datas and page are used. The unchecked casts rely on
            // the TypeToken built in onLoadMore.
            if (result.getDatas() != null && ((PageInfoObj<RedEnvelopesInfo>) result.getDatas()).getPage() != null) {
                page = ((PageInfoObj<RedEnvelopesInfo>) result.getDatas()).getPage();

                List<RedEnvelopesInfo> currentDatas = page.getDataList();

                // An empty first page installs a new adapter over the empty or null list, clearing
                // rows from an earlier load. An empty later page only ends load-more and marks the
                // list as exhausted.
                if (currentDatas == null || currentDatas.size() == 0) {//数据为空
                    if (page.isFirstPage()) {//第一页的
                        adapter = new RedEnvelopesListAdapter(
                                AppUtils.getContext(), currentDatas);
                        adapter.setCurrentRedEnvelopesOrderType(currentRedEnvelopesOrderType);
                        adapter.setListener(this);
                        recyclerView.setAdapter(adapter);
                        recyclerView.refreshComplete();
                    } else {//加载更多
                        recyclerView.loadMoreComplete();
                        recyclerView.setNoMore(true);
                    }
                    return;
                }

                if (adapter == null) {
                    adapter = new RedEnvelopesListAdapter(
                            AppUtils.getContext(), currentDatas);
                    // Both adapter creations pass the type. The listener routes taps to
                    // receiveRedEnvelopes.
                    adapter.setCurrentRedEnvelopesOrderType(currentRedEnvelopesOrderType);
                    adapter.setListener(this);
                    recyclerView.setAdapter(adapter);
                } else {
                    // A first page replaces the rows, so a refresh does not duplicate them; later
                    // pages are appended.
                    if (page == null || page.isFirstPage()) {
                        adapter.setItems(currentDatas);
                    } else {
                        adapter.addItems(currentDatas);
                    }
                }
                if (page != null && page.isFirstPage()) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                // setNoMore(false) re-enables load-more after an earlier response marked the list
                // as exhausted.
                if (page != null && page.hasNextPage()) {
                    recyclerView.setNoMore(false);
                } else {
                    recyclerView.setNoMore(true);
                }

            }

        } else if (reqTag == REQ_TAG_RECEIVE) {
            DialogUtils.showToast("恭喜您成功领取红包！");
            YjmApplication app = getApp();
            // This list reloads from page 1 first. Flags are then set only when the receipt
            // happened in the ALL or UNRECEIVED list. For example, a receipt in the UNRECEIVED
            // list sets "0" and "2", so instances whose type is 0 or 2 refresh in viewVisible,
            // which looks up the string of their own type. A receipt in any other list sets no
            // flag.
            onRefresh();
            if (currentRedEnvelopesOrderType == AppConstants.RedEnvelopesStatus.RED_ENVELOPES_TYPE_ALL) {
                app.addReloadPage(RedEnvelopesFragment.class, "1");
                app.addReloadPage(RedEnvelopesFragment.class, "2");
            }
            if (currentRedEnvelopesOrderType == AppConstants.RedEnvelopesStatus.RED_ENVELOPES_TYPE_UNRECEIVED) {
                app.addReloadPage(RedEnvelopesFragment.class, "0");
                app.addReloadPage(RedEnvelopesFragment.class, "2");
            }
        }
    }


    /**
     * @param redEnvelopesOrderType 红包类型，0 表示不按类型筛选
     */
    public static RedEnvelopesFragment newInstance(int redEnvelopesOrderType) {
        RedEnvelopesFragment fragment = new RedEnvelopesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("redEnvelopesOrderType", redEnvelopesOrderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void receiveRedEnvelopes(RedEnvelopesInfo redEnvelopesInfo) {

        // A tap on a row with null info or a null envelope ID sends nothing.
        if (redEnvelopesInfo != null
                && redEnvelopesInfo.getEnvelopeID() != null) {
            Type type = new TypeToken<RespDataBase>() {
            }.getType();
            Map<String, Object> params = new HashMap<>();
            // The ID is wrapped in a one-element Long array under envelopeIDs, so each tap sends a
            // single ID.
            params.put("envelopeIDs", new Long[]{redEnvelopesInfo.getEnvelopeID()});
            doPost(false, ReqApi.My.USER_RECEIVE_RED_ENVELOPE, params, type, REQ_TAG_RECEIVE);
        }
    }


    /**
     * Reloads when a receipt on another list flagged this list's type.
     */
    @Override
    public void viewVisible() {
        YjmApplication app = getApp();
        // The key is the decimal string of this list's type, so type 2 checks "2", matching the
        // keys set in httpReqSuccess. Unlike the order list, every instance checks its own flag.
        if (app.reloadReloadPage(RedEnvelopesFragment.class, String.valueOf(currentRedEnvelopesOrderType))) {
            onRefresh();
        }
    }

    @Override
    public String getPageName() {
        return "红包列表Frg";
    }
}
