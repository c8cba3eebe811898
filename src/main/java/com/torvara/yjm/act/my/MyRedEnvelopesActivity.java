/*
 * Lists the user's red envelopes in three tabs (all, unreceived and received), each tab a
 * RedEnvelopesFragment built for one status and paged by a ViewPager tied to a TabLayout. initData
 * reads the starting tab from the launching intent and builds the pager. onResume refreshes every
 * fragment when the application has flagged this page for reload.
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
import com.torvara.yjm.fragment.my.RedEnvelopesFragment;
import com.torvara.yjm.service.PushV2Utils;
import com.torvara.yjm.utils.TabLayoutUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyRedEnvelopesActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Created on the first build and reused afterwards by swapping in the new fragment list.
     */
    private FragmentViewStatePageAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_order_list);
    }

    private void initViewPager(int selectedTab) {
        // Clearing the tabs and listeners first keeps repeated builds from stacking duplicate tabs
        // or listeners.
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();
        List<BaseFragment> fragments = new ArrayList<>();
        RedEnvelopesFragment allFragment = RedEnvelopesFragment.newInstance(AppConstants.RedEnvelopesStatus.RED_ENVELOPES_TYPE_ALL);
        RedEnvelopesFragment pendingReceivedFragment = RedEnvelopesFragment.newInstance(AppConstants.RedEnvelopesStatus.RED_ENVELOPES_TYPE_UNRECEIVED);
        RedEnvelopesFragment receivedFragment = RedEnvelopesFragment.newInstance(AppConstants.RedEnvelopesStatus.RED_ENVELOPES_TYPE_RECEIVED);

        // Insertion order fixes the tab index (0 all, 1 unreceived, 2 received), which must match
        // the titles below and the 0..2 range check in initData.
        fragments.add(allFragment);
        fragments.add(pendingReceivedFragment);
        fragments.add(receivedFragment);
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add("全部");
        tabTitles.add("待领取");
        tabTitles.add("已领取");
        for (String s : tabTitles) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(s);
            tabLayout.addTab(tab);
        }
        if (adapter == null) {
            adapter = new FragmentViewStatePageAdapter(getSupportFragmentManager(), fragments);
        } else {
            adapter.setFragments(fragments);
        }
        adapter.setPageTitle(tabTitles);
        viewPager.setAdapter(adapter);
        // 默认显示点击的item
        viewPager.setCurrentItem(selectedTab);
        // 调整tab间距
        TabLayoutUtils.setTabItemSpace(tabLayout, 10, 0);
        // 将TabLayout和ViewPager关联起来，融合
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public String getPageName() {
        return "我的红包";
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent == null) return;
        PushV2Utils.geTuiClickReceipt(getIntent());
        // With no "tab" extra this defaults to 0, the "all" tab; a value such as 3 or -1 closes
        // the page without building the pager.
        int tab = intent.getIntExtra("tab", 0);
        if (tab < 0 || tab > 2) {
            finish();
            return;
        }
        initViewPager(tab);
    }

    @Override
    public void initViews() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 页面被标记需要重新加载时刷新各列表数据
        YjmApplication application = (YjmApplication) getApplication();
        // Returns unless the application flagged this page for reload; only then is each fragment
        // refreshed.
        if (!application.reloadReloadPage(MyRedEnvelopesActivity.class)) return;
        for (BaseFragment fragment : adapter.getFragments()) {
            if (fragment == null) continue;
            // All three fragments built in initViewPager are RedEnvelopesFragment instances, so
            // this cast matches every non-null entry.
            RedEnvelopesFragment redFragment = (RedEnvelopesFragment) fragment;
            redFragment.onRefresh();
        }
    }
}
