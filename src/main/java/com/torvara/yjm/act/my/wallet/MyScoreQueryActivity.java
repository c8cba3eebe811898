/*
 * Lists the user's growth-value records for one month in a paged list with a month-picker header,
 * fetched from USER_CHECK_LIST as ScoreQueryResp. onRefresh clears page and calls onLoadMore,
 * which sends the next page number, left out after a refresh, and the month as yyyyMM. Each
 * reply's PageInfo decides whether items replace or extend the adapter, which indicator stops, and
 * whether load-more stays on. Pull refresh is not turned off here, so besides initData and a month
 * change, a pull can also reload page one.
 */
package com.torvara.yjm.act.my.wallet;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.adapter.my.MyScoreListAdapter;
import com.torvara.yjm.fragment.MonthYearPickerDialog;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.base.PageInfo;
import com.torvara.yjm.model.my.ScoreQueryResp;
import com.torvara.yjm.model.my.SignScoreModel;
import com.torvara.yjm.service.PushV2Utils;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.MyTimeUtils;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyScoreQueryActivity extends BaseActivity implements XRecyclerView.LoadingListener, DatePickerDialog.OnDateSetListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_score_list);
    }

    @Override
    public String getPageName() {
        return "成长值记录";
    }

    private XRecyclerView recyclerView;
    private MyScoreListAdapter adapter;
    private TextView calendarView;
    private String currentTime = MyTimeUtils.getNowYM();// yyyy-MM

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        // Shows the last refresh time in the pull header, since a pull reaches onRefresh through
        // the loading listener.
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        recyclerView.getDefaultFootView().setNoMoreHint("");

        LinearLayoutManager manager = new LinearLayoutManager(AppUtils.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // These calls repeat the styles set above; the arrow image set here is the one that
        // remains, because it is applied last.
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        recyclerView.setArrowImageView(R.mipmap.ic_xrecycleview_downgrey);
        recyclerView.setLoadingListener(this);

        View headerView = View.inflate(this, R.layout.layout_date_query_header, null);
        headerView.findViewById(R.id.calendarLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MonthYearPickerDialog pd = new MonthYearPickerDialog();
                pd.setListener(MyScoreQueryActivity.this);
                pd.show(MyScoreQueryActivity.this.getSupportFragmentManager(), "MonthYearPickerDialog");
                pd.setYM(currentTime);
            }
        });
        calendarView = headerView.findViewById(R.id.calendar);
        calendarView.setText(currentTime);
        recyclerView.addHeaderView(headerView);

    }

    @Override
    public void initData() {
        // The launch intent goes to PushV2Utils before the first load request.
        PushV2Utils.geTuiClickReceipt(getIntent());
        onRefresh();
    }


    @Override
    public boolean onClick(View v) {
        if (super.onClick(v)) {
            return true;
        }
        return false;
    }


    /**
     * curPage is the stored page plus one, so after page 1 it asks for page 2; with page null no
     * curPage is sent. Both refresh and load-more use request code 4001, and replies are told
     * apart by isFirstPage.
     */
    @Override
    public void onLoadMore() {
        Map<String, Object> params = new HashMap<>();
        if (page != null) {
            params.put("curPage", page.getCurPage() + 1);
        }
        if (currentTime != null) {
            params.put("createdDate", currentTime.replaceAll("-", ""));
        }
        Type type = new TypeToken<RespDataBase<ScoreQueryResp>>() {
        }.getType();
        doPost(false, ReqApi.My.USER_CHECK_LIST, params, type, 4001);
    }

    @Override
    public void onRefresh() {
        // Clearing page first makes onLoadMore request from the start.
        page = null;
        onLoadMore();
    }

    /**
     * Last page info received; null before the first reply and after each refresh.
     */
    private PageInfo<SignScoreModel> page;

    @Override
    public void httpReqSuccess(RespDataBase respBase, boolean isCache, int reqCode) {
        // A reply with no body, no data or no page info is dropped and the list is left unchanged.
        if (null == respBase || null == respBase.getDatas() || null == ((ScoreQueryResp) respBase.getDatas()).getPage()) {
            return;
        }
        page = ((ScoreQueryResp) respBase.getDatas()).getPage();

        final List<SignScoreModel> models = page.getDataList();
        // An empty first page swaps in an adapter over the empty list, clearing old rows, and also
        // stops the pull-refresh header; an empty later page ends load-more and marks the end.
        if (models == null || models.size() == 0) {
            if (page.isFirstPage()) {
                adapter = new MyScoreListAdapter(AppUtils.getContext(), models);
                recyclerView.setAdapter(adapter);
                recyclerView.refreshComplete();
                return;
            }
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
            return;
        }
        // The first non-empty reply creates the adapter; after that, a first page replaces the
        // items and later pages append them.
        if (null == adapter) {
            adapter = new MyScoreListAdapter(AppUtils.getContext(), models);
            recyclerView.setAdapter(adapter);
        } else {
            if (null == page || page.isFirstPage()) {
                adapter.setItems(models);
            } else {
                adapter.addItems(models);
            }
        }

        // Stops the refresh or load-more indicator that matches this page, then keeps load-more on
        // only while hasNextPage is true.
        if (page != null && page.isFirstPage()) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        if (null != page && page.hasNextPage()) {
            recyclerView.setNoMore(false);
        } else {
            recyclerView.setNoMore(true);
        }

    }


    /**
     * Pads months below 10 with a zero, so 3 gives yyyy-03; the day value is not used. Re-picking
     * the shown month does nothing; any other month updates the header and currentTime and reloads
     * from page one.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        Log.d("选择时间", year + ";" + monthOfYear + ";" + dayOfMonth);
        String newYM = year + "-" + (monthOfYear < 10 ? "0" + monthOfYear : monthOfYear);
        if (newYM.equals(currentTime)) {
            return;
        }
        calendarView.setText(newYM);
        currentTime = newYM;// yyyy-MM
        onRefresh();
    }
}
