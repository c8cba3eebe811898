/*
 * Supplies a ViewPager with a fixed list of fragments through FragmentStatePagerAdapter, which
 * saves and destroys the state of pages that are off screen. Tab titles come from a separate,
 * optional list.
 */
package com.torvara.yjm.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.torvara.yjm.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的 Fragment 适配器，标题供 TabLayout 使用
 */
public class FragmentViewStatePageAdapter extends FragmentStatePagerAdapter {
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private List<String> pageTitle;

    public FragmentViewStatePageAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        setFragments(fragments);
    }

    public ArrayList<BaseFragment> getFragments() {
        return fragments;
    }

    public void setFragments(List<BaseFragment> fragments) {
        // The list is copied, so later edits to the caller's list cannot change getCount without a
        // notifyDataSetChanged. A null argument gives zero pages.
        this.fragments = new ArrayList<>();
        if (fragments != null) {
            this.fragments.addAll(fragments);
        }
        notifyDataSetChanged();
    }

    public void setPageTitle(List<String> pageTitle) {
        this.pageTitle = pageTitle;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title list may be shorter than the fragment list. For example, with 3 fragments and
        // 2 titles, position 2 has a null title.
        if (pageTitle == null || position >= pageTitle.size()) {
            return null;
        }
        return pageTitle.get(position);
    }
}
