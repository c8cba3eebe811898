/*
 * Drives the home screen. A SwipeRefreshLayout wraps an XRecyclerView whose header holds a banner
 * and a grid of shortcut icons, and whose rows are a paged info list. Two requests feed it: the
 * index request supplies the hot-search word, banners and icons, and the info request supplies the
 * rows page by page. Creation sends both requests. Swipe refresh resends the index request and
 * restarts the info list at page 1, while load-more fetches the next info page using the page
 * field. The hot-search word is also stored in IndexActivity so viewVisible can apply it again
 * later.
 */
package com.torvara.yjm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torvara.yjm.R;
import com.torvara.yjm.act.IndexActivity;
import com.torvara.yjm.adapter.IndexRecommendAccessAdapter;
import com.torvara.yjm.adapter.InfoAdapter;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.base.PageInfo;
import com.torvara.yjm.model.base.PageInfoObj;
import com.torvara.yjm.model.index.IndexDataResp;
import com.torvara.yjm.model.info.InfoBean;
import com.torvara.yjm.utils.IndexAndShopHeaderUtils;
import com.torvara.yjm.utils.IndexUtils;
import com.torvara.yjm.widget.banner.YXBanner;
import com.torvara.yjm.widget.banner.YXBannerManage;
import com.torvara.yjmbaselibrary.model.BannerImageInfo;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DipPxUtils;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class IndexFragment extends BaseFragment implements XRecyclerView.LoadingListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Tags telling httpReqSuccess which of the two requests a response belongs to.
     */
    private static final int REQ_TAG_INDEX=4001;
    private static final int REQ_TAG_INDEX_INFO=4002;

    private SwipeRefreshLayout swipeRefreshLayout;
    private XRecyclerView recyclerView;
    private YXBanner banner;
    private YXBannerManage bannerManage;
    private RecyclerView accessRecyclerView;

    /**
     * Paging state of the info list from the last response. Null means the next info request asks
     * for page 1.
     */
    private PageInfo page;
    private InfoAdapter adapter;

    //首页Banner图片列表，为空时不显示
    List<BannerImageInfo> bannerPicDTOList;

    @Override
    public void httpReqSuccess(RespDataBase resp, boolean fromCache, int reqTag) {
        switch (reqTag)
        {
            case REQ_TAG_INDEX:
            {
                // Only the index response stops the swipe indicator, even when it carries no data;
                // the info response never touches it.
                if(swipeRefreshLayout.isRefreshing())
                {
                    //当前正在刷新
                    swipeRefreshLayout.setRefreshing(false);
                }
                if(resp==null||resp.getDatas()==null)
                {
                    return;
                }
                // The cast relies on reqIndexData parsing into IndexDataResp. The word is stored
                // in the activity so viewVisible can restore it in the header later.
                String indexWord=((IndexDataResp)resp.getDatas()).getIndexWord();
                IndexActivity activity= (IndexActivity) getActivity();
                if(activity!=null)
                {
                    activity.setIndexWord(indexWord);
                }
                IndexAndShopHeaderUtils.initIndexHotSearch(findViewById(R.id.headerRootLayout),indexWord);
                bannerPicDTOList=((IndexDataResp)resp.getDatas()).getBannerPicDTOList();
                // Icons go to initAccessV2List, which hides the icon area when the list is empty.
                initBanner(bannerPicDTOList);
                initAccessV2List(((IndexDataResp)resp.getDatas()).getIconPicDTOList());
            }
            break;
            case REQ_TAG_INDEX_INFO:
            {
                // The info branch checks for null, stores the page, then replaces or appends rows
                // and sets the footer from hasNextPage.
                if(resp==null||resp.getDatas()==null||((PageInfoObj)resp.getDatas()).getPage()==null)
                {
                    return;
                }
                page=((PageInfoObj)resp.getDatas()).getPage();
                List<InfoBean> datas=page.getDataList();
                if(datas==null||datas.size()==0)
                {
                    // An empty first page installs a new adapter over the empty list, which clears
                    // earlier rows. An empty later page just ends the load and shows that nothing
                    // more follows.
                    if(page.isFirstPage())
                    {
                        adapter=new InfoAdapter(AppUtils.getContext(),datas);
                        recyclerView.setAdapter(adapter);
                        recyclerView.refreshComplete();
                    }
                    else
                    {
                        recyclerView.loadMoreComplete();
                        recyclerView.setNoMore(true);
                    }
                    return;
                }
                // The first non-empty response creates the adapter. Later first pages, as after
                // onRefresh, replace the rows, and other pages append.
                if(adapter==null)
                {
                    adapter=new InfoAdapter(AppUtils.getContext(),datas);
                    recyclerView.setAdapter(adapter);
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
                // Ends the refresh indicator for page 1 and the load-more indicator for later
                // pages.
                if(page!=null&&page.isFirstPage())
                {
                    recyclerView.refreshComplete();//请求数据成功时调用此方法
                }
                else
                {
                    recyclerView.loadMoreComplete();//请求数据成功时调用此方法
                }
                // Keeps load-more active only while the server reports a next page.
                if(page!=null&&page.hasNextPage())
                {
                    recyclerView.setNoMore(false);
                }
                else
                {
                    recyclerView.setNoMore(true);
                }
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every call inflates a new view and runs initData, so both requests are sent again each
        // time the view is created.
        this.view = inflater.inflate(R.layout.fragment_index, null);
        initViews();
        initData();
        return this.view;
    }

    @Override
    public void viewVisible() {
        // Reapplies the word saved in the activity and refreshes the message count. Neither list
        // is reloaded here.
        IndexActivity activity= (IndexActivity) getActivity();
        if(activity!=null)
        {
            //设置搜索框热词内容
            IndexAndShopHeaderUtils.initIndexHotSearch(findViewById(R.id.headerRootLayout),activity.getIndexWord());
        }
        refreshMsgNumber();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that comes before onCreateView has set the list up.
        if(recyclerView!=null)
        {
            recyclerView.destroy();
            recyclerView = null;
        }
    }

    private void initViews()
    {
        IndexUtils.setStatusBarHeight(findViewById(R.id.statusBar));
        swipeRefreshLayout=findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(AppUtils.getColor(R.color.app_main_color));
        // Swipe refresh drives full reloads. The XRecyclerView's own pull-to-refresh is turned off
        // below, so the two gestures do not both fire.
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView= findViewById(R.id.recyclerView);
        recyclerView.setLoadingListener(this);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        LinearLayoutManager layoutManager=new LinearLayoutManager(AppUtils.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        recyclerView.getDefaultFootView().setBackgroundColor(AppUtils.getColor(R.color.default_bg));
        recyclerView.getDefaultFootView().setNoMoreHint("");

        // The banner and shortcut icons live in a header view added to the XRecyclerView, so they
        // scroll with the info rows.
        View headerView= View.inflate(getContext(),R.layout.layout_index_header,null);
        banner=headerView.findViewById(R.id.banner);
        bannerManage=new YXBannerManage(banner,null);
        accessRecyclerView=headerView.findViewById(R.id.accessRecyclerView);
        recyclerView.addHeaderView(headerView);
    }

    private void initData()
    {
        // The info request goes out while page is still null, so the first call asks for page 1.
        IndexAndShopHeaderUtils.initIndexSysMsg(findViewById(R.id.headerRootLayout));
        reqIndexData();
        reqIndexInfo();
    }

    private void reqIndexData()
    {
        Type typeToken=new TypeToken<RespDataBase<IndexDataResp>>() {}.getType();
        doPost(false, ReqApi.Index.API_INDEX,null,typeToken,REQ_TAG_INDEX);
    }

    private void reqIndexInfo()
    {
        Type typeToken=new TypeToken<RespDataBase<PageInfoObj<InfoBean>>>() {}.getType();
        Map<String,Object> map=new HashMap<>();
        // Once a page exists, the request sends lastID if present and curPage as nextPageNo() only
        // while hasNextPage is true. With no page, it asks for curPage 1.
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
        doPost(false, ReqApi.Index.API_INDEX_INFO,map,typeToken,REQ_TAG_INDEX_INFO);
    }

    private void initBanner(List<BannerImageInfo> bannerList)
    {
        // An empty or null list returns early and leaves the banner as it was, so earlier images
        // stay after a refresh that returns none.
        if(bannerList==null||bannerList.size()==0)
        {
            return;
        }
        bannerManage.setBannerList(bannerList).initBannerSwitcher();
    }

    private void initAccessV2List(List<BannerImageInfo> list)
    {
        if(accessRecyclerView==null)
        {
            return;
        }
        if(list==null||list.size()==0)
        {
            accessRecyclerView.setVisibility(View.GONE);
            return;
        }
        accessRecyclerView.setVisibility(View.VISIBLE);
        // At most 10 icons are shown. subList gives a view of the first 10 items of the response
        // list.
        if(list.size()>10) {
            list = list.subList(0, 10);
        }
        int count=list.size();
        // Layout is chosen by count. For 1 to 6 icons it is one horizontal row, with the adapter's
        // last argument false. For 7 or 8 it is a 4-column grid, so 8 fills two rows of 4. For 9
        // or 10 it is a 5-column grid, so 10 fills two rows of 5. Only the grid branches set the
        // 10dp side and top margin and the 8dp bottom margin.
        if(count<=6) {
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(AppUtils.getContext());
            layoutManager1.setOrientation(RecyclerView.HORIZONTAL);
            accessRecyclerView.setLayoutManager(layoutManager1);
            IndexRecommendAccessAdapter gridAccessAdapter = new IndexRecommendAccessAdapter(getContext(), list, false);
            accessRecyclerView.setAdapter(gridAccessAdapter);
        }
        else if(count<=8)
        {
            GridLayoutManager gridLayoutManager=new GridLayoutManager(AppUtils.getContext(),4);
            accessRecyclerView.setLayoutManager(gridLayoutManager);
            LinearLayout.LayoutParams layoutParams1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            int p10=DipPxUtils.dip2px(getContext(),10);
            layoutParams1.setMargins(p10,p10,p10,DipPxUtils.dip2px(getContext(),8));
            accessRecyclerView.setLayoutParams(layoutParams1);
            IndexRecommendAccessAdapter gridAccessAdapter = new IndexRecommendAccessAdapter(getContext(), list,true);
            accessRecyclerView.setAdapter(gridAccessAdapter);
        }
        else
        {
            GridLayoutManager gridLayoutManager=new GridLayoutManager(AppUtils.getContext(),5);
            accessRecyclerView.setLayoutManager(gridLayoutManager);
            LinearLayout.LayoutParams layoutParams1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            int p10=DipPxUtils.dip2px(getContext(),10);
            layoutParams1.setMargins(p10,p10,p10,DipPxUtils.dip2px(getContext(),8));
            accessRecyclerView.setLayoutParams(layoutParams1);
            IndexRecommendAccessAdapter gridAccessAdapter = new IndexRecommendAccessAdapter(getContext(), list,true);
            accessRecyclerView.setAdapter(gridAccessAdapter);
        }
    }

    /**
     * The index data is requested again, and clearing page before onLoadMore makes the info
     * request restart at page 1.
     */
    @Override
    public void onRefresh() {
        reqIndexData();
        page=null;
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        reqIndexInfo();
    }

    @Override
    public String getPageName() {
        return "首页Frg";
    }

    /**
     * Public so code outside this class can update the header's message display; viewVisible also
     * calls it.
     */
    public void refreshMsgNumber()
    {
        IndexAndShopHeaderUtils.initIndexSysMsg(findViewById(R.id.headerRootLayout));
    }
}
