/*
 * Shows the user's withdrawal records for one month as a paged list, with a month-picker header
 * above it. onRefresh clears the stored page and calls onLoadMore, which posts the next page
 * number (left out for the first page) and the chosen month as yyyyMM. The PageInfo in each reply
 * is kept in page and decides whether items replace or extend the adapter and whether more pages
 * are offered. Pull-to-refresh is off, so a reload comes only from initData or from picking a
 * different month.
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
import com.torvara.yjm.adapter.RecycleViewCommonDivider;
import com.torvara.yjm.adapter.my.MyGetCashListAdapter;
import com.torvara.yjm.fragment.MonthYearPickerDialog;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.base.PageInfo;
import com.torvara.yjm.model.my.GetCashModel;
import com.torvara.yjm.model.my.GetCashResp;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.MyTimeUtils;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGetCashQueryActivity extends BaseActivity implements XRecyclerView.LoadingListener, DatePickerDialog.OnDateSetListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_getcash_list);
    }

    @Override
    public String getPageName() {
        return "提现记录";
    }

    private XRecyclerView recyclerView;
    private MyGetCashListAdapter adapter;
    private TextView calendarView;
    /**
     * Chosen month as yyyy-MM, starting at the current month; it is shown in the header and sent
     * with the dashes stripped, so yyyy-MM becomes yyyyMM.
     */
    private String currentTime = MyTimeUtils.getNowYM();// yyyy-MM

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(AppUtils.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // With pull refresh off, only the load-more gesture makes the list itself send requests.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        recyclerView.setLoadingListener(this);
        recyclerView.getDefaultFootView().setNoMoreHint("");
        RecycleViewCommonDivider dividerItemDecoration = new RecycleViewCommonDivider(getResources(), R.color.default_bg, R.dimen.line_height_9, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The month header is added as a list header, so it scrolls with the records.
        View headerView = View.inflate(this, R.layout.layout_date_query_header, null);
        headerView.findViewById(R.id.calendarLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MonthYearPickerDialog pd = new MonthYearPickerDialog();
                pd.setListener(MyGetCashQueryActivity.this);
                pd.show(MyGetCashQueryActivity.this.getSupportFragmentManager(), "MonthYearPickerDialog");
                // setYM runs after show and passes the displayed month to the picker.
                pd.setYM(currentTime);
            }
        });
        calendarView = headerView.findViewById(R.id.calendar);
        calendarView.setText(currentTime);
        recyclerView.addHeaderView(headerView);

    }

    @Override
    public void initData() {
        // The first load is a refresh, so it requests page one of the current month.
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
     * curPage is the stored page plus one, so after page 2 it asks for page 3; when page is null
     * right after onRefresh, no curPage is sent. Refresh and load-more share request code 4001,
     * and the reply handler tells them apart with page.isFirstPage().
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
        Type type = new TypeToken<RespDataBase<GetCashResp>>() {
        }.getType();
        doPost(false, ReqApi.My.MY_EXTRACT_RECORD, params, type, 4001);
    }

    @Override
    public void onRefresh() {
        // Clearing page first is what makes onLoadMore leave out curPage.
        page = null;
        onLoadMore();
    }

    /**
     * Last page info from the server; null before the first reply and after each refresh.
     */
    private PageInfo<GetCashModel> page;

    @Override
    public boolean httpReqError(int reqCode, String msg) {
        // The footer is stopped and the error message is shown.
        recyclerView.loadMoreComplete();
        DialogUtils.showToast(msg);
        return true;
    }

    @Override
    public void httpReqSuccess(RespDataBase respBase, boolean isCache, int reqCode) {
        // A reply that lacks the body, the data or the page info is ignored, and the list stays as
        // it was.
        if (null == respBase || null == respBase.getDatas() || null == ((GetCashResp) respBase.getDatas()).getPage()) {
            return;
        }
        page = ((GetCashResp) respBase.getDatas()).getPage();

        final List<GetCashModel> modelList = page.getDataList();
        // An empty first page puts in a new adapter over the empty list, so the previous month's
        // rows disappear; an empty later page only ends load-more and marks the end.
        if (modelList == null || modelList.size() == 0) {
            if (page.isFirstPage()) {
                adapter = new MyGetCashListAdapter(AppUtils.getContext(), modelList);
                recyclerView.setAdapter(adapter);
                return;
            }
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
            return;
        }
        // The first non-empty reply creates the adapter; after that, a first page replaces the
        // items (as after a month change) and later pages append.
        if (null == adapter) {
            adapter = new MyGetCashListAdapter(AppUtils.getContext(), modelList);
            recyclerView.setAdapter(adapter);
        } else {
            if (null == page || page.isFirstPage()) {
                adapter.setItems(modelList);
            } else {
                adapter.addItems(modelList);
            }
        }

        // Stops the indicator that matches the page just loaded, then allows load-more only while
        // hasNextPage is true.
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
     * Builds yyyy-MM from the picker values and pads months below 10 with a zero (3 becomes 03, 11
     * stays 11); the day is ignored. Picking the month already shown does nothing; otherwise the
     * header and currentTime change and the list reloads from page one.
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
