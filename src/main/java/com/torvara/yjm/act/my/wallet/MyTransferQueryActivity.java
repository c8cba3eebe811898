/*
 * Shows the user's transfer records for one chosen month in a paged list, with a month header at
 * the top. Paging state lives in page and the month filter in currentTime. onRefresh clears page
 * and calls onLoadMore, which builds the request from both fields. httpReqSuccess then either
 * replaces or extends the adapter, depending on whether the response is the first page. Choosing a
 * new month in the header dialog updates currentTime and the label, then restarts from the first
 * page.
 */
package com.torvara.yjm.act.my.wallet;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.adapter.RecycleViewCommonDivider;
import com.torvara.yjm.adapter.my.MyTransferListAdapter;
import com.torvara.yjm.fragment.MonthYearPickerDialog;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.base.PageInfo;
import com.torvara.yjm.model.my.MyTransferModel;
import com.torvara.yjm.model.my.MyTransferResp;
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

public class MyTransferQueryActivity extends BaseActivity implements XRecyclerView.LoadingListener, DatePickerDialog.OnDateSetListener{


    private XRecyclerView recyclerView;
    private MyTransferListAdapter adapter;
    /**
     * Last page returned by the server. When it is null, the next request omits curPage, so it
     * fetches the first page.
     */
    private PageInfo<MyTransferModel> page;

    /**
     * Current month filter, starting at the present year and month. It is read by the header
     * label, the picker preset and the createdDate request parameter.
     */
    private  String currentTime = MyTimeUtils.getNowYM();
    private TextView calendarView;


    @Override
    public void httpReqSuccess(RespDataBase resp, boolean isCache, int actionId) {
        // A response without a page object leaves the list and the loading footer as they are.
        if (resp == null || resp.getDatas() == null) return;
        if (((MyTransferResp) resp.getDatas()).getPage() == null ) {
            return;
        }
        page = ((MyTransferResp) resp.getDatas()).getPage();
        List<MyTransferModel> list = page.getDataList();
        // An empty result on the first page swaps in a fresh adapter over the empty list, so
        // records from a previous month disappear. On a later page it only closes the footer and
        // marks the end.
        if (list == null || list.size() == 0) {
            if (page.isFirstPage()) {
                adapter = new MyTransferListAdapter(AppUtils.getContext(), list);
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.loadMoreComplete();
                recyclerView.setNoMore(true);
            }
            return;
        }

        // The first non-empty response creates the adapter. After that, a first page replaces the
        // items (a month change) and a later page appends to them.
        if (adapter == null) {
            adapter = new MyTransferListAdapter(AppUtils.getContext(), list);
            recyclerView.setAdapter(adapter);
        } else {
            if (page == null || page.isFirstPage()) {
                adapter.setItems(list);
            } else {
                adapter.addItems(list);
            }
        }

        if (page != null && page.isFirstPage()) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }

        // The footer keeps offering load-more only while the server reports another page.
        if (page != null && page.hasNextPage()) {
            recyclerView.setNoMore(false);
        } else {
            recyclerView.setNoMore(true);
        }

    }
    @Override
    public boolean httpReqError(int reqTag, String errorMsg) {
        // Closes the load-more footer so the list can try again, then shows the server's message.
        // This returns true, like the other error overrides in this package.
        recyclerView.loadMoreComplete();
        DialogUtils.showToast(errorMsg);
        return true;
    }

    @Override
    public void initData() {
        // Starts the first load with no curPage and the current month.
        this.onRefresh();
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppUtils.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Pull-to-refresh is off, so the list reloads from the top only through initData and
        // onDateSet.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        recyclerView.setLoadingListener(this);

        // An empty hint leaves the footer blank once setNoMore(true) is reached.
        recyclerView.getDefaultFootView().setNoMoreHint("");

        RecycleViewCommonDivider divider = new RecycleViewCommonDivider(getResources(), R.color.default_bg, R.dimen.line_height_9, LinearLayout.VERTICAL);
        recyclerView.addItemDecoration(divider);


        // The month selector is a RecyclerView header, so it scrolls with the records.
        View header = View.inflate(this, R.layout.layout_date_query_header, null);
        View clickView = header.findViewById(R.id.calendarLayout);
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonthYearPickerDialog pd = new MonthYearPickerDialog();
                pd.setListener(MyTransferQueryActivity.this);
                pd.show(getSupportFragmentManager(), "MonthYearPickerDialog");
                // Presets the picker to the month now being filtered.
                pd.setYM(currentTime);
            }
        });
        calendarView = header.findViewById(R.id.calendar);
        calendarView.setText(currentTime);

        recyclerView.addHeaderView(header);

    }


    @Override
    public boolean onClick(View view) {
        return super.onClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_transfer_list);

    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Log.d("选择时间", year + ";" + month + ";" + dayOfMonth);
        // Builds a yyyy-MM key and pads single-digit months. For example, month 3 gives "-03"
        // after the year and month 11 gives "-11".
        String date = year + "-" + (month < 10 ? ("0" + month): month);
        // Picking the month already shown skips a reload that would bring the same records.
        if (date.equals(currentTime)) {
            return;
        }
        calendarView.setText(date);
        currentTime = date;


        this.onRefresh();
    }

    @Override
    public void onLoadMore() {
        Map<String, Object> reqParam = new HashMap<>();
        if (page != null) {
            // Asks for the page after the last one received. For example, curPage 2 requests page
            // 3.
            reqParam.put("curPage", page.getCurPage() + 1);
        }
        if (currentTime != null) {
            // Every hyphen is removed, so a yyyy-MM value such as the one onDateSet builds is sent
            // as yyyyMM.
            reqParam.put("createdDate", currentTime.replaceAll("-", ""));
        }
        Type reqType = new TypeToken<RespDataBase<MyTransferResp>>() {}.getType();
        // The first argument is false and the action id is 4001. httpReqSuccess ignores actionId,
        // because this is the only request this screen makes.
        doPost(false, ReqApi.My.MY_TRANSFER_RECORD, reqParam, reqType, 4001);
    }

    @Override
    public void onRefresh() {
        // Clearing page is what makes onLoadMore request the first page.
        page = null;
        this.onLoadMore();
    }

    @Override
    public String getPageName() {
        return "转账记录";
    }
}
