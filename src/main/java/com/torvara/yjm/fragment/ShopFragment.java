/*
 * This is the shop tab of the home screen. One POST request returns both a banner list and a list
 * of product regions. The banner list fills the banner, and each region becomes a
 * ProductCommonFragment page in a ViewPager linked to a TabLayout. Pull-to-refresh sends the same
 * request again. An app-bar offset listener turns the refresh gesture on only while the header is
 * fully expanded. regionID, set by setShopRegionID, chooses which tab opens. currentItem follows
 * the selected page so a rebuilt pager stays on it. The inflated view is kept and reused across
 * onCreateView calls.
 */
package com.torvara.yjm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.torvara.yjm.R;
import com.torvara.yjm.act.IndexActivity;
import com.torvara.yjm.adapter.FragmentViewStatePageAdapter;
import com.torvara.yjm.fragment.shop.ProductCommonFragment;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.product.ProductRegionInfo;
import com.torvara.yjm.model.shop.ShopIndexBannerResp;
import com.torvara.yjm.utils.IndexAndShopHeaderUtils;
import com.torvara.yjm.utils.IndexUtils;
import com.torvara.yjm.widget.banner.YXBanner;
import com.torvara.yjm.widget.banner.YXBannerManage;
import com.torvara.yjmbaselibrary.model.BannerImageInfo;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.widget.YXSwipeRefreshLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页-商城
 */
public class ShopFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code passed to doPost and checked in httpReqSuccess to pick out the banner response.
     */
    private final static int REQ_TAG_BANNER = 4001;
    private FragmentViewStatePageAdapter adapter = null;
    private YXBanner banner;
    private YXBannerManage bannerManage;
    private YXSwipeRefreshLayout swipeRefreshLayout;
    private TabLayout tabLayout;
    private AppBarLayout appBarLayout;
    private ViewPager viewPager;

    /**
     * Index of the page to show. It changes on every page swipe and when a region matches
     * regionID, so a rebuilt pager reopens the same page.
     */
    private int currentItem = 0;
    /**
     * Region whose tab should open first; null matches no region.
     */
    private Long regionID = null;

    private void initAppBarLayout() {
        if (appBarLayout == null) {
            return;
        }
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Read once on the first callback, because the total scroll range is only known after
            // layout.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                    swipeRefreshLayout.setEnabled(true);
                }
                // Refresh is allowed only when the header is fully expanded. With a range of 300,
                // an offset of 0 turns it on, while -100 (200 left) or -300 (collapsed) turns it
                // off, so the pull gesture doesn't fight the collapsing header.
                if (scrollRange + verticalOffset == 0) {
                    swipeRefreshLayout.setEnabled(false);
                } else if (verticalOffset == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else if (scrollRange + verticalOffset > 0) {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    private void initBanner(List<BannerImageInfo> dataList) {
        // A null or empty banner list leaves the banner as it was.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        bannerManage
                .setBannerList(dataList)
                .initBannerSwitcher();
    }

    private void initData() {
        IndexAndShopHeaderUtils.initIndexSysMsg(findViewById(R.id.headerRootLayout));
        reqBannerData();
        initAppBarLayout();
        initListener();
    }

    private void initListener() {
        initAppBarLayout();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Remembered so the next rebuild after a refresh keeps the user on this page.
                currentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initViewPager(List<ProductRegionInfo> dataList) {
        // Clear the tabs and tab listeners from an earlier build so a refresh doesn't add them a
        // second time.
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();
        List<BaseFragment> frg = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            ProductRegionInfo pro = dataList.get(i);
            // Null entries get no page, so the currentItem set below counts only the kept regions:
            // for [A, null, B] with regionID matching B, B is page 1.
            if (pro == null) {
                continue;
            }
            Long proRegionID = pro.getRegionID();
            if (proRegionID != null && proRegionID.equals(regionID)) {
                currentItem = frg.size();
            }
            ProductCommonFragment init = new ProductCommonFragment();
            init.setCurrentProductRegion(pro);
            frg.add(init);
            titles.add(pro.getRegionName());
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(pro.getRegionName());
            tabLayout.addTab(tab);
        }
        // The adapter is created once with the child fragment manager; later builds only swap in
        // the new fragments and titles.
        if (adapter == null) {
            adapter = new FragmentViewStatePageAdapter(getChildFragmentManager(), frg);
        } else {
            adapter.setFragments(frg);
        }
        adapter.setPageTitle(titles);
        viewPager.setAdapter(adapter);
        // If no region matched, currentItem still holds the last selected page.
        viewPager.setCurrentItem(currentItem);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initViews() {
        View statusBar = findViewById(R.id.statusBar);
        IndexUtils.setStatusBarHeight(statusBar);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(AppUtils.getColor(R.color.app_main_color));
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(this);
        appBarLayout = findViewById(R.id.appBarLayout);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        banner = findViewById(R.id.banner);
        bannerManage = new YXBannerManage(banner, null);
    }

    private void reqBannerData() {
        Type type = new TypeToken<RespDataBase<ShopIndexBannerResp>>() {
        }.getType();
        doPost(false, ReqApi.Shop.API_SHOP_BANNER, null, type, REQ_TAG_BANNER);
    }

    @Override
    public void httpReqSuccess(RespDataBase resp, boolean fromCache, int requestCode) {
        if (requestCode == REQ_TAG_BANNER) {
            // The spinner stops before the data checks, so an empty or null response still ends a
            // pull-to-refresh.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (resp == null || resp.getDatas() == null) {
                return;
            }
            ShopIndexBannerResp shopIndexBannerResp = (ShopIndexBannerResp) resp.getDatas();

            List<BannerImageInfo> banners = shopIndexBannerResp.getBannerPicDTOList();
            initBanner(banners);

            List<ProductRegionInfo> productRegionInfos = shopIndexBannerResp.getProductRegionList();
            if (productRegionInfos != null && productRegionInfos.size() > 0) {
                // More than four regions scroll sideways; four or fewer share the width in fixed
                // mode.
                if (productRegionInfos.size() > 4) {
                    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                } else {
                    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                }
                initViewPager(productRegionInfos);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls. When it is reused, it is first removed from its
        // old parent, because a view that already has a parent can't be added to another
        // container.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_shop, null);
            initViews();
            initData();
        } else {
            ViewGroup vg = (ViewGroup) view.getParent();
            if (vg != null) {
                vg.removeView(view);
            }
        }
        return view;
    }

    @Override
    public String getPageName() {
        return "商城Frg";
    }

    @Override
    public void onRefresh() {
        reqBannerData();
    }

    public void refreshMsgNumber() {
        IndexAndShopHeaderUtils.initIndexSysMsg(findViewById(R.id.headerRootLayout));
    }

    /**
     * With refreshTopBarData the data is requested again, and the new region takes effect when the
     * response rebuilds the pager. Otherwise the region waits for the next refresh.
     */
    public void setShopRegionID(Long shopRegionId, boolean refreshTopBarData) {
        this.regionID = shopRegionId;
        if (refreshTopBarData) {
            initData();
        }
    }

    @Override
    public void viewVisible() {
        // The host is cast to IndexActivity to get the hot-search word; the message count is
        // refreshed after that.
        IndexActivity indexActivity = (IndexActivity) getActivity();
        if (indexActivity != null) {
            IndexAndShopHeaderUtils.initIndexHotSearch(findViewById(R.id.headerRootLayout), indexActivity.getIndexWord());
        }
        refreshMsgNumber();
    }
}
