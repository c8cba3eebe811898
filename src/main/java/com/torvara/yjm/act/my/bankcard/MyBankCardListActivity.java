/*
 * Shows the user's bank cards in a pull-to-refresh list and opens the add screen from the add
 * button. Each refresh posts one request with tag 4001. Its response replaces the adapter
 * outright, or shows the tip view when there are no cards. onResume asks the application whether
 * this class was flagged for reload, which the add screen does after a successful save, and
 * refreshes if so.
 */
package com.torvara.yjm.act.my.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.torvara.yjm.R;
import com.torvara.yjm.YjmApplication;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.adapter.my.MyBankcardListAdapter;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.my.BankCardListResp;
import com.torvara.yjm.model.my.BankcardModel;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 我的银行卡
 */

public class MyBankCardListActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    private MyBankcardListAdapter adapter;
    /**
     * Shown in place of the list when the response has no cards.
     */
    private View tipView;

    @Override
    public String getPageName() {
        return "我的银行卡";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_bankcard_list);
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppUtils.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        recyclerView.setArrowImageView(R.mipmap.ic_xrecycleview_downgrey);
        recyclerView.setLoadingListener(this);
        tipView = findViewById(R.id.tip);
    }

    @Override
    public void initData() {
        // The first load goes through the same path as a pull-down refresh.
        onRefresh();
    }

    @Override
    public boolean onClick(View v) {
        if(super.onClick(v)){
            return true;
        }
        if (v.getId() == R.id.addBtn) {
            Intent intent = new Intent(this, MyBankCardAddActivity.class);
            startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        Type type = new TypeToken<RespDataBase<BankCardListResp>>() {}.getType();
        doPost(false, ReqApi.My.BANK_CARD_LIST, null, type, 4001);
    }

    @Override
    public boolean httpReqError(int reqTag, String error) {
        if (reqTag == 4001) {
            // Only the list request drives the refresh spinner, so only tag 4001 stops it. Every
            // error is shown as a toast and reported as handled.
            recyclerView.refreshComplete();
        }
        DialogUtils.showToast(error);
        return true;
    }

    @Override
    public void httpReqSuccess(RespDataBase respData, boolean isCache, int reqTag) {
        if (reqTag == 4001) {
            recyclerView.refreshComplete();
            // A missing response, data object or list, or an empty list, all count as no cards.
            if (respData != null && respData.getDatas() != null && ((BankCardListResp) respData.getDatas()).getList() != null && ((BankCardListResp) respData.getDatas()).getList().size() != 0) {
                recyclerView.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.GONE);
                List<BankcardModel> list = ((BankCardListResp) respData.getDatas()).getList();
                // A new adapter is built for each response instead of updating the old one, so the
                // rows always match the latest result.
                adapter = new MyBankcardListAdapter(this, list);
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        YjmApplication myApp = (YjmApplication) getApplication();
        // Covers returning from the add or edit screen. That screen registers this class through
        // addReloadPage on success, and a true result here triggers a fresh load.
        if (myApp != null && myApp.reloadReloadPage(MyBankCardListActivity.class)) {
            onRefresh();
        }
    }
}
