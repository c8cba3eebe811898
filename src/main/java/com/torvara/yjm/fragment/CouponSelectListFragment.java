/*
 * Shows one page of coupons for an order, read from its arguments, and fetches them in pages from
 * the order coupon list API into an XRecyclerView with load-more. The page field carries paging
 * state between calls: onRefresh clears it so onLoadMore asks for page 1, while a kept page makes
 * onLoadMore send lastID and the next page number. httpReqSuccess stores the new page, then either
 * replaces the adapter's items (first page) or appends them (later pages), and sets the no-more
 * footer from hasNextPage. Until a page has loaded, error messages show in the tip view. The
 * selection listener reaches each row through the adapter when the adapter is created.
 */
package com.torvara.yjm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.torvara.yjm.R;
import com.torvara.yjm.adapter.CouponSelectListAdapter;
import com.torvara.yjm.adapter.RecycleViewCommonDivider;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.base.PageInfo;
import com.torvara.yjm.model.base.PageInfoObj;
import com.torvara.yjm.model.coupon.CouponInfo;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponSelectListFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    /**
     * Tag sent with the request and matched in httpReqSuccess to pick the response branch.
     */
    private static final int REQ_TAG_ORDER_COUPON_LIST=4001;

    private XRecyclerView recyclerView;
    private TextView tipView;
    /**
     * Paging state from the last successful response. Null means nothing has loaded since the last
     * refresh, so the next request is page 1 and errors go to the tip view.
     */
    private PageInfo<CouponInfo> page;
    private CouponSelectListAdapter adapter;
    private RecycleViewCommonDivider divider;
    /**
     * Defaults used when the fragment has no arguments; onCreate overwrites them from the Bundle
     * otherwise.
     */
    private int canUseFlag=1;
    private int resourcesType=1;
    private Long regionID;
    private Long[] productIDJson;

    private CouponSelectFragmentDialog.CouponSelectListener listener;

    @Override
    public boolean httpReqDataError(int reqTag,String code,String msg) {
        // The message shows only while no page has loaded. A failed load-more leaves the list
        // already on screen as it is.
        if(page==null)
        {
            tipView.setText(msg);
        }
        return super.httpReqDataError(reqTag, code, msg);
    }

    @Override
    public boolean httpReqError(int reqTag,String msg) {
        if(page==null)
        {
            tipView.setText(msg);
        }
        return super.httpReqError(reqTag,msg);
    }

    @Override
    public void httpReqSuccess(RespDataBase resp, boolean fromCache, int reqTag) {
        switch (reqTag) {
            case REQ_TAG_ORDER_COUPON_LIST:
                {
                    // Any successful response switches from the tip view to the list, even before
                    // its data is checked.
                    tipView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    if(resp==null||resp.getDatas()==null||((PageInfoObj<CouponInfo>)resp.getDatas()).getPage()==null)
                    {
                        return;
                    }
                    // Stored before the list is checked, so even an empty result updates lastID
                    // and next-page info for the following onLoadMore.
                    page=((PageInfoObj) resp.getDatas()).getPage();
                    if(page==null)
                    {
                        return;
                    }
                    List<CouponInfo> datas=page.getDataList();
                    // With no rows, a first page installs a fresh adapter over an empty list,
                    // which clears earlier results. A later page only ends the load and marks that
                    // nothing more follows.
                    if(datas==null||datas.size()==0)
                    {
                        if(page.isFirstPage())
                        {
                            adapter=new CouponSelectListAdapter(AppUtils.getContext(),datas, canUseFlag);
                            adapter.setListener(listener);
                            if(recyclerView!=null)
                            {
                                recyclerView.setAdapter(adapter);
                                recyclerView.refreshComplete();//请求数据成功时调用此方法
                            }
                        }
                        else {
                            if(recyclerView!=null) {
                                recyclerView.loadMoreComplete();
                                recyclerView.setNoMore(true);
                            }
                        }
                        return;
                    }
                    // The divider is added once, on the first non-empty first page. Checking for
                    // null keeps refreshes from stacking more decorations.
                    if(page.isFirstPage()&&divider==null)
                    {
                        divider = new RecycleViewCommonDivider(getContext().getResources(),R.color.default_bg,R.dimen.line_height_10,LinearLayoutManager.VERTICAL);
                        recyclerView.addItemDecoration(divider);
                    }
                    // The first non-empty result creates the adapter and attaches the listener.
                    // After that a first page, as after onRefresh, replaces the items and later
                    // pages append.
                    if(adapter==null)
                    {
                        adapter=new CouponSelectListAdapter(AppUtils.getContext(),datas, canUseFlag);
                        adapter.setListener(listener);
                        if(recyclerView!=null) {
                            recyclerView.setAdapter(adapter);
                        }
                    }
                    else
                    {
                        if(page!=null&&!page.isFirstPage())
                        {
                            adapter.addItems(datas);
                        }
                        else
                        {
                            adapter.setItems(datas);
                        }
                    }
                    // Ends whichever indicator matches the page: refresh for page 1, load-more
                    // otherwise.
                    if(page!=null&&page.isFirstPage())
                    {
                        if(recyclerView!=null) {
                            recyclerView.refreshComplete();//请求数据成功时调用此方法
                        }
                    }
                    else
                    {
                        if(recyclerView!=null) {
                            recyclerView.loadMoreComplete();//请求数据成功时调用此方法
                        }
                    }
                    // Keeps the load-more footer active only while the server reports a next page.
                    if(page!=null&&page.hasNextPage())
                    {
                        if(recyclerView!=null) {
                            recyclerView.setNoMore(false);
                        }
                    }
                    else
                    {
                        if(recyclerView!=null) {
                            recyclerView.setNoMore(true);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments=getArguments();
        if(arguments==null)
        {
            return;
        }
        // getInt gives 0 for a missing key, so an absent flag fails the <=0 check below.
        canUseFlag=arguments.getInt("canUseFlag");
        resourcesType=arguments.getInt("resourcesType");
        regionID= (Long) arguments.getSerializable("regionID");
        productIDJson= (Long[]) arguments.getSerializable("productIDJson");
        // Bad arguments only raise a toast; the fragment still goes on to request the list with
        // them.
        if(canUseFlag<=0||regionID==null||productIDJson==null||productIDJson.length==0)
        {
            DialogUtils.showToast("参数有误");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in the field across onCreateView calls, as happens when a
        // pager drops and rebuilds the page. Only the first inflation runs initViews and the first
        // request; later calls detach the kept view from its old parent so it can be attached
        // again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_coupon_select_list, null);
            initViews();
            initData();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    /**
     * Each time the page becomes visible, the list reloads from page 1.
     */
    @Override
    public void viewVisible() {
        getApp();
        onRefresh();
    }

    private void initViews()
    {
        tipView=findViewById(R.id.tip);
        recyclerView= findViewById(R.id.recyclerView);
        recyclerView.setLoadingListener(this);
        // Pull-to-refresh is off, so reloading happens only through onRefresh, called on creation
        // and on becoming visible.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        LinearLayoutManager layoutManager=new LinearLayoutManager(AppUtils.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        //当没有更多内容时显示文本提示
        recyclerView.getDefaultFootView().setNoMoreHint("");
    }

    private void initData()
    {
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        // The response type tells the HTTP layer to parse a page of CouponInfo inside
        // RespDataBase; httpReqSuccess casts to that shape.
        Type type=new TypeToken<RespDataBase<PageInfoObj<CouponInfo>>>() {}.getType();
        Map<String,Object> map=new HashMap<>();
        map.put("canUseFlag",canUseFlag);
        map.put("regionID",regionID);
        // Product IDs travel as one JSON array string, while the other arguments go as plain
        // values.
        map.put("productIDJson", JsonUtils.toJson(productIDJson));
        map.put("resourcesType",resourcesType);
        // Once a page exists, the request sends lastID if present and curPage as page.nextPageNo()
        // only when hasNextPage is true. If a page says there is no next page, curPage is left
        // out.
        if(page!=null)
        {
            if(page.getLastID()!=null)
            {
                map.put("lastID",page.getLastID());
            }
            if(page.hasNextPage())
            {
                map.put("curPage",page.nextPageNo());
            }
        }
        else
        {
            map.put("curPage",1);
        }
        doPost(false, ReqApi.Coupon.API_ORDER_COUPON_LIST,map,type,REQ_TAG_ORDER_COUPON_LIST);
    }

    @Override
    public void onRefresh() {
        // Clearing page makes onLoadMore send curPage 1 with no lastID, and makes the response
        // take the first-page branches that replace items.
        page=null;
        onLoadMore();
    }

    @Override
    public String getPageName() {
        return "可选优惠券列表Frg";
    }

    /**
     * Arguments go into a Bundle so the system keeps them when it recreates the fragment. The
     * listener is not in the Bundle and must be set with setListener.
     */
    public static CouponSelectListFragment newInstance(int canUseFlag, int resourcesType, Long regionID, Long[] productIDJson)
    {
        CouponSelectListFragment newFragment = new CouponSelectListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("canUseFlag",canUseFlag);
        bundle.putInt("resourcesType",resourcesType);
        bundle.putSerializable("regionID",regionID);
        bundle.putSerializable("productIDJson",productIDJson);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    /**
     * Takes effect only if called before the first successful response, because the adapter
     * receives the listener only when it is created.
     */
    public void setListener(CouponSelectFragmentDialog.CouponSelectListener listener) {
        this.listener = listener;
    }
}
