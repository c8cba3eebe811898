/*
 * Shows a two-column product grid in an XRecyclerView using WelfareProductAdapter. The grid is
 * filled with five default-constructed ProductInfo items and makes no request. Pull-to-refresh is
 * turned off, and both loading callbacks are empty.
 */
package com.torvara.yjm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.torvara.yjm.R;
import com.torvara.yjm.adapter.WelfareProductAdapter;
import com.torvara.yjm.model.product.ProductInfo;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-自购专区
 */
public class WelfareZoneFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    private WelfareProductAdapter adapter;
    private XRecyclerView recyclerView;

    private void initData() {
        // Five default-constructed items fill the grid; no data is fetched.
        List<ProductInfo> datas = new ArrayList<>();
        datas.add(new ProductInfo());
        datas.add(new ProductInfo());
        datas.add(new ProductInfo());
        datas.add(new ProductInfo());
        datas.add(new ProductInfo());
        adapter = new WelfareProductAdapter(getContext(), datas);
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        // Two columns that scroll vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(AppUtils.getContext(), 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Pull-to-refresh is off, so a pull does not call onRefresh. The fragment is still
        // registered as the loading listener, but both of its callbacks do nothing.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        recyclerView.setLoadingListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_welfare_zone, null);
        initViews();
        initData();
        return view;
    }

    @Override
    public String getPageName() {
        return "自购专区/福利专区Frg";
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }
}
