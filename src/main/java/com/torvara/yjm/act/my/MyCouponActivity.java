/*
 * Shows the user's coupons in a tabbed ViewPager with three list fragments: all coupons, cash
 * coupons and exchange coupons. initData reads the starting tab from the "defaultIndex" extra and
 * builds the pages; a negative index closes the screen. When the app has marked this screen for
 * reload, onResume refreshes every fragment, or closes the screen if the user is no longer logged
 * in.
 */
package com.torvara.yjm.act.my;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.torvara.yjm.core.AppConstants;
import com.torvara.yjm.R;
import com.torvara.yjm.YjmApplication;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.adapter.FragmentViewStatePageAdapter;
import com.torvara.yjm.fragment.BaseFragment;
import com.torvara.yjm.fragment.my.MyCouponListFragment;
import com.torvara.yjm.service.PushV2Utils;
import com.torvara.yjm.utils.TabLayoutUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends BaseActivity {

    private FragmentViewStatePageAdapter adapter = null;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    private void initViewPager(int defaultIndex) {
        // Clears old tabs and listeners so calling this again does not add duplicate tabs or stack
        // listeners.
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();

        List<BaseFragment> fragments = new ArrayList<>();
        MyCouponListFragment fragment1 = MyCouponListFragment.newInstance(AppConstants.CouponType.COUPON_TYPE_ALL);
        MyCouponListFragment fragment2 = MyCouponListFragment.newInstance(AppConstants.CouponType.COUPON_TYPE_CASH);
        MyCouponListFragment fragment3 = MyCouponListFragment.newInstance(AppConstants.CouponType.COUPON_TYPE_EXCHANGE);
        // Fragment order must match the titles list below, since both are indexed by tab position,
        // and defaultIndex picks from them.
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);

        List<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("代金券");
        titles.add("兑换券");

        for (String title : titles) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(title);
            tabLayout.addTab(tab);
        }
        // Reuses the existing adapter by swapping in the new fragments instead of creating a
        // second one.
        if (adapter == null) {
            adapter = new FragmentViewStatePageAdapter(getSupportFragmentManager(), fragments);
        }
        else {
            adapter.setFragments(fragments);
        }
        adapter.setPageTitle(titles);
        viewPager.setAdapter(adapter);
        // The page is selected before linking the TabLayout, so the linked tabs start on the same
        // page.
        viewPager.setCurrentItem(defaultIndex);
        TabLayoutUtils.setTabItemSpace(tabLayout,10, 0);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public String getPageName() {
        return "我的卡券";
    }

    @Override
    public void finish() {
        super.finish();
        // Closes with a custom exit animation and no enter animation for the screen that is
        // revealed.
        overridePendingTransition(0, R.anim.activity_search_result_close_out_anim);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        int defaultIndex = intent.getIntExtra("defaultIndex", 0);
        if (defaultIndex < 0) {
            finish();
            return;
        }
        PushV2Utils.geTuiClickReceipt(intent);
        initViewPager(defaultIndex);
    }

    @Override
    public void initViews() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_coupon);
    }

    @Override
    public void onResume() {
        super.onResume();
        YjmApplication app = (YjmApplication) getApplication();
        // reloadReloadPage reports whether some other screen marked this one for reload.
        boolean reload = app.reloadReloadPage(MyCouponActivity.class);
        if (reload) {
            if (!app.isLogined()) {
                finish();
                return;
            }
            // Uses the adapter built by initViewPager and refreshes each page in place instead of
            // rebuilding the pager.
            ArrayList<BaseFragment> fragments = adapter.getFragments();
            for (BaseFragment fragment : fragments) {
                if (fragment == null) {
                    continue;
                }
                ((MyCouponListFragment) fragment).onRefresh();
            }
        }
    }
}
