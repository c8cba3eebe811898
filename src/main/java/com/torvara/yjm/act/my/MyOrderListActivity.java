/*
 * Shows the user's orders in a tabbed ViewPager with five list fragments, one per order status:
 * all, unpaid, awaiting shipment, awaiting receipt and completed. initData reads the starting tab
 * from the "defaultIndex" extra, closes the screen if that index is negative, reports any push
 * click, and builds the pager. On resume, if the app has flagged this screen for reload, it
 * refreshes every order fragment in place, or finishes when the user has logged out meanwhile.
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
import com.torvara.yjm.fragment.my.MyOrderListFragment;
import com.torvara.yjm.service.PushV2Utils;
import com.torvara.yjm.utils.TabLayoutUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListActivity extends BaseActivity {

    private FragmentViewStatePageAdapter adapter = null;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    private void initViewPager(int defaultIndex) {
        // Tabs and listeners are cleared first so a rebuild does not leave duplicate tabs or
        // listeners.
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();

        List<BaseFragment> fragments = new ArrayList<>();
        MyOrderListFragment fragment1 = MyOrderListFragment.newInstance(AppConstants.OrderStatus.ORDER_TYPE_ALL);
        MyOrderListFragment fragment2 = MyOrderListFragment.newInstance(AppConstants.OrderStatus.ORDER_TYPE_UNPAY);
        MyOrderListFragment fragment3 = MyOrderListFragment.newInstance(AppConstants.OrderStatus.ORDER_TYPE_UNDELIVER);
        MyOrderListFragment fragment4 = MyOrderListFragment.newInstance(AppConstants.OrderStatus.ORDER_TYPE_DELIVER);
        MyOrderListFragment fragment5 = MyOrderListFragment.newInstance(AppConstants.OrderStatus.ORDER_TYPE_COMPLETED);
        // The five fragments are added in the same order as the titles below; tab position N shows
        // fragment N, and defaultIndex counts from 0 in this order.
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);
        fragments.add(fragment5);

        List<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("待付款");
        titles.add("待发货");
        titles.add("待收货");
        titles.add("已完成");

        for (String title : titles) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(title);
            tabLayout.addTab(tab);
        }
        // A second call keeps the same adapter and only replaces its fragment list.
        if (adapter == null) {
            adapter = new FragmentViewStatePageAdapter(getSupportFragmentManager(), fragments);
        }
        else {
            adapter.setFragments(fragments);
        }
        adapter.setPageTitle(titles);
        viewPager.setAdapter(adapter);
        // Selecting the page before setupWithViewPager lets the linked tabs open on that page.
        viewPager.setCurrentItem(defaultIndex);
        TabLayoutUtils.setTabItemSpace(tabLayout,10, 0);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public String getPageName() {
        return "我的订单";
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        int defaultIndex = intent.getIntExtra("defaultIndex", 0);
        // A negative index is treated as invalid and closes the screen before anything is built.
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
        setContentView(R.layout.act_my_order_list);
    }

    @Override
    public void onResume() {
        super.onResume();
        YjmApplication app = (YjmApplication) getApplication();
        // reloadReloadPage tells whether another screen flagged this activity for reload.
        boolean reload = app.reloadReloadPage(MyOrderListActivity.class);
        if (reload) {
            if (!app.isLogined()) {
                finish();
                return;
            }
            // Relies on the adapter created in initViewPager; each fragment reloads its own list.
            ArrayList<BaseFragment> fragments = adapter.getFragments();
            for (BaseFragment fragment : fragments) {
                if (fragment == null) {
                    continue;
                }
                ((MyOrderListFragment) fragment).onRefresh();
            }
        }
    }
}
