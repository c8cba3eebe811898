/*
 * Shows a banner above a tab strip with one product-list page per product region, inside a
 * pull-to-refresh layout. Regions come from the launching intent or, when it carries none, from a
 * user-info request whose response supplies them. Either path ends in initLayout, which picks the
 * starting tab and calls onRefresh. onRefresh reloads the banner and rebuilds the tabs and pages
 * from productRegionList, reopening the page in defaultIndex, which the page-change listener keeps
 * current. An app-bar offset listener lets pull-to-refresh work only while the header is fully
 * expanded.
 */
package com.torvara.yjm.act.product;

import android.content.Intent;
import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.adapter.FragmentViewStatePageAdapter;
import com.torvara.yjm.fragment.BaseFragment;
import com.torvara.yjm.fragment.shop.ProductCommonFragment;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.product.ProductRegionInfo;
import com.torvara.yjm.model.shop.ShopIndexBannerResp;
import com.torvara.yjm.model.user.GetUserInfoResp;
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

public class FindGoodActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request tags passed to doPost and matched in httpReqSuccess to tell the banner response from
     * the user-info response that carries the region list.
     */
    private final static int REQ_TAG_BANNER = 4001;
    private final static int REQ_TAG_REGION_LIST = 4002;
    private YXSwipeRefreshLayout swipeRefreshLayout;
    private TabLayout tabLayout;
    private YXBanner banner;
    private ViewPager viewPager;
    private FragmentViewStatePageAdapter adapter = null;
    private List<ProductRegionInfo> productRegionList;
    private ProductRegionInfo selProductRegion;
    private AppBarLayout appBarLayout;
    /**
     * Region ID read from the intent. When it matches a region it wins over selProductRegion,
     * because its search runs second in initLayout.
     */
    private Long regionID = null;
    /**
     * Tab position used when the pager is built or rebuilt. It counts only non-null regions,
     * matching how initViewPager skips null entries.
     */
    private int defaultIndex = 0;

    private void initAppBarLayout() {
        if (appBarLayout == null) {
            return;
        }
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Read once, on the first offset callback, then reused for every later one.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                    swipeRefreshLayout.setEnabled(true);
                }
                // verticalOffset runs from 0 (expanded) down to -scrollRange (collapsed). With a
                // range of 300, an offset of -300 disables, 0 enables, and -120 gives 180 > 0 and
                // disables, so refresh is possible only when fully expanded.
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

    private void initBanner(List<BannerImageInfo> bannerImageList) {
        // A fresh manager rebuilds the banner on every banner response.
        new YXBannerManage<BannerImageInfo>(banner, null).setBannerList(bannerImageList).initBannerSwitcher();
    }

    private void initLayout(List<ProductRegionInfo> productRegionList, ProductRegionInfo selProductRegion) {
        if (selProductRegion != null) {
            // page rises only for non-null entries, so it tracks the tab index; entries without a
            // region ID still take a position. For example, [A(5), null, B(7)] with selected ID 7
            // gives defaultIndex 1.
            int page = -1;
            for (int i = 0; i < productRegionList.size(); i++) {
                ProductRegionInfo productRegionInfo = productRegionList.get(i);
                if (productRegionInfo == null) {
                    continue;
                }
                page++;
                Long regionID = productRegionInfo.getRegionID();
                if (regionID == null) {
                    continue;
                }
                if (regionID.equals(selProductRegion.getRegionID())) {
                    defaultIndex = page;
                    break;
                }
            }
        }
        // Same search against the intent's regionID. A match here overrides the one above, and
        // with no match defaultIndex keeps its earlier value.
        if (regionID != null) {
            int page = -1;
            for (int i = 0; i < productRegionList.size(); i++) {
                ProductRegionInfo productRegionInfo = productRegionList.get(i);
                if (productRegionInfo == null) {
                    continue;
                }
                page++;
                Long regionID = productRegionInfo.getRegionID();
                if (regionID == null) {
                    continue;
                }
                if (regionID.equals(this.regionID)) {
                    defaultIndex = page;
                    break;
                }
            }
        }
        // onRefresh builds the pager at defaultIndex, so the index must be settled before this
        // call.
        onRefresh();
        initAppBarLayout();
    }

    private void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Storing the selected page lets a pull-to-refresh rebuild reopen the same tab.
                defaultIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initViewPager() {
        // More than four regions switch the strip to scrolling tabs; four or fewer share the width
        // in fixed mode.
        if (productRegionList.size() > 4) {
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        // 清空所有tab，避免重复增加
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();

        List<BaseFragment> fragments = new ArrayList<>();
        List<String> titleList = new ArrayList<>();

        TabLayout.Tab tab;
        // Null regions get no page, title or tab, which keeps the three lists index-aligned.
        for (ProductRegionInfo productRegionInfo : productRegionList) {
            if (productRegionInfo == null) {
                continue;
            }
            ProductCommonFragment productCommonFragment = new ProductCommonFragment();
            productCommonFragment.setCurrentProductRegion(productRegionInfo);
            fragments.add(productCommonFragment);

            titleList.add(productRegionInfo.getRegionName());

            tab = tabLayout.newTab();
            tab.setText(productRegionInfo.getRegionName());
            tabLayout.addTab(tab);
        }

        // The adapter is created once; later rebuilds hand it the new fragment list.
        if (adapter == null) {
            adapter = new FragmentViewStatePageAdapter(getSupportFragmentManager(), fragments);
        } else {
            adapter.setFragments(fragments);
        }
        adapter.setPageTitle(titleList);
        viewPager.setAdapter(adapter);
        // The stored page is selected before the tab strip is tied to the pager.
        viewPager.setCurrentItem(defaultIndex);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public String getPageName() {
        return "我的福利";
    }

    private void reqBannerData() {
        Type type = new TypeToken<RespDataBase<ShopIndexBannerResp>>() {
        }.getType();
        doPost(false, ReqApi.Shop.API_FIND_GOOD_BANNER, null, type, REQ_TAG_BANNER);
    }

    // 请求用户信息
    private void reqUserInfo() {
        Type type = new TypeToken<RespDataBase<GetUserInfoResp>>() {
        }.getType();
        // The region list is read from the user-info response, so this request carries
        // REQ_TAG_REGION_LIST.
        doPost(true, ReqApi.User.GET_USER_INFO, null, type, REQ_TAG_REGION_LIST);
    }

    @Override
    public void httpReqSuccess(RespDataBase respDataBase, boolean fromCache, int reqTag) {
        if (reqTag == REQ_TAG_BANNER) {
            // Only the banner response ends the refresh spinner.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (respDataBase != null && respDataBase.getDatas() != null) {
                initBanner(((ShopIndexBannerResp) respDataBase.getDatas()).getBannerPicDTOList());
            }
        } else if (reqTag == REQ_TAG_REGION_LIST) {
            // Without a region list there is nothing to show, so a missing or empty response
            // closes the screen.
            if (respDataBase == null || respDataBase.getDatas() == null) {
                finish();
                return;
            }
            productRegionList = ((GetUserInfoResp) respDataBase.getDatas()).getProductRegionList();
            if (productRegionList == null || productRegionList.size() == 0) {
                finish();
                return;
            }
            initLayout(productRegionList, selProductRegion);
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // The intent may carry a region list, a preselected region and a region ID. Only the list
        // decides whether a request is needed.
        productRegionList = (List<ProductRegionInfo>) intent.getSerializableExtra("productRegionList");
        selProductRegion = (ProductRegionInfo) intent.getSerializableExtra("selProductRegion");
        regionID = (Long) intent.getSerializableExtra("regionID");
        if (productRegionList == null || productRegionList.size() == 0) {
            reqUserInfo();
        } else {
            initLayout(productRegionList, selProductRegion);
        }
        // The page listener is attached whether regions came from the intent or are still being
        // requested.
        initListener();
    }

    @Override
    public void initViews() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(AppUtils.getColor(R.color.app_main_color));
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(this);
        banner = findViewById(R.id.banner);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        appBarLayout = findViewById(R.id.appBarLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_find_good);
    }

    @Override
    public void onRefresh() {
        // The banner is requested on every refresh. The pager is rebuilt only once regions are
        // known, which is not yet true while the user-info request is pending.
        reqBannerData();
        if (productRegionList != null) {
            initViewPager();
        }
    }
}
