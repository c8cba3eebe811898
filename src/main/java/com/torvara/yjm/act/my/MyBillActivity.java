/*
 * Shows the signed-in user's bill records for one month as a paged XRecyclerView list, with an
 * optional filter by bill type. onRefresh clears page and calls onLoadMore, which posts the month,
 * the type filter and the next page number; httpReqSuccess then either replaces the list (first
 * page) or appends to it, and stops the refresh or load-more animation. The month picker in the
 * list header and the type action sheet update currentTime or currentBusinessType and then call
 * onRefresh. page, currentTime and currentBusinessType are shared by the request builder and the
 * response handler.
 */
package com.torvara.yjm.act.my;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.adapter.RecycleViewCommonDivider;
import com.torvara.yjm.adapter.my.MyBillAdapter;
import com.torvara.yjm.fragment.MonthYearPickerDialog;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.BillInfo;
import com.torvara.yjm.model.base.PageInfo;
import com.torvara.yjm.model.base.PageInfoObj;
import com.torvara.yjm.model.user.YjmUserModel;
import com.torvara.yjm.service.PushV2Utils;
import com.torvara.yjm.utils.BMAppUtils;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.MyTimeUtils;
import com.torvara.yjmbaselibrary.widget.dialog.MyDialog;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBillActivity extends BaseActivity implements XRecyclerView.LoadingListener, DatePickerDialog.OnDateSetListener {

    /**
     * Bill type codes sent as businessType; they match action sheet positions 1 to 3, and position
     * 0 means no filter.
     */
    public static final int BILL_TYPE_CHENG_ZHANG_ZHI = 1;
    public static final int BILL_TYPE_GOLD_BEAN = 2;
    public static final int BILL_TYPE_DIAMOND = 3;

    private View rightLayout;
    private ImageView rightView;
    private XRecyclerView recyclerView;
    private MyBillAdapter adapter;
    /**
     * Last page received; null means the next request is for the first page.
     */
    private PageInfo<BillInfo> page;
    private TextView calendarView;
    /**
     * Month being queried; onDateSet compares it with the year-month strings it builds, and
     * onLoadMore sends it with dashes removed.
     */
    private String currentTime = MyTimeUtils.getNowYM();
    /**
     * Null means all bill types, so onLoadMore sends no businessType.
     */
    private Integer currentBusinessType = null;

    @Override
    public String getPageName() {
        return "账单";
    }

    @Override
    public void httpReqSuccess(RespDataBase obj, boolean isCache, int reqID) {
        // Responses without data or page info return early, after ending the refresh or load-more
        // that is in progress.
        if (obj == null || obj.getDatas() == null) {
            completeLoading();
            return;
        }
        // The unchecked cast relies on the TypeToken passed to doPost in onLoadMore.
        PageInfoObj<BillInfo> listObj = (PageInfoObj<BillInfo>) obj.getDatas();
        if (listObj.getPage() == null) {
            completeLoading();
            return;
        }
        page = listObj.getPage();
        List<BillInfo> list = page.getDataList();
        if (list == null || list.size() == 0) {
            // An empty first page gets a fresh adapter, so rows from an earlier month or filter
            // are cleared instead of staying on screen.
            if (page.isFirstPage()) {
                adapter = new MyBillAdapter(AppUtils.getContext(), list);
                recyclerView.setAdapter(adapter);
                recyclerView.refreshComplete();
            } else {
                // An empty later page ends paging, so the footer stops asking for more.
                recyclerView.loadMoreComplete();
                recyclerView.setNoMore(true);
            }
            return;
        }
        if (adapter == null) {
            adapter = new MyBillAdapter(AppUtils.getContext(), list);
            recyclerView.setAdapter(adapter);
        } else {
            // A later page is appended to the rows already shown; a first page replaces them, as
            // happens after a refresh, a month change or a filter change.
            if (page != null && !page.isFirstPage()) {
                adapter.addItems(list);
            } else {
                adapter.setItems(list);
            }
        }

        if (page != null && page.isFirstPage()) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }

        // hasNextPage decides whether scrolling to the end triggers onLoadMore again.
        if (page != null && page.hasNextPage()) {
            recyclerView.setNoMore(false);
        } else {
            recyclerView.setNoMore(true);
        }
    }

    /**
     * Called when a response carries nothing to show, so the header or footer spinner still stops.
     */
    private void completeLoading() {
        // page is null only while a first-page request is outstanding.
        if (page == null) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void initData() {
        // Reports the push click, if any, from the launching intent before the intent is read.
        PushV2Utils.geTuiClickReceipt(getIntent());
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        //业务类型
        int type = intent.getIntExtra("businessType", 0);
        // A positive businessType extra fixes the filter and hides the filter button; INVISIBLE
        // keeps the button's space in the layout. initViews must already have set rightLayout.
        if (type > 0) {
            currentBusinessType = type;
            rightLayout.setVisibility(View.INVISIBLE);
        }
        // Loads the first page for the current month.
        onRefresh();
    }

    @Override
    public void initViews() {
        rightLayout = findViewById(R.id.right_layout);
        rightView = findViewById(R.id.rightView);
        rightView.setImageResource(R.mipmap.ic_filter_gray);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        // The arrow image set here is overwritten by the later setArrowImageView call below.
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        recyclerView.getDefaultFootView().setNoMoreHint("");

        LinearLayoutManager layoutManager = new LinearLayoutManager(AppUtils.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        recyclerView.setArrowImageView(R.mipmap.ic_xrecycleview_downgrey);
        recyclerView.setLoadingListener(this);
        RecycleViewCommonDivider divider = new RecycleViewCommonDivider(getResources(), R.color.default_bg, R.dimen.line_height_2, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(divider);

        // Added as an XRecyclerView header, so the month picker scrolls with the list.
        View headerView = View.inflate(this, R.layout.layout_date_query_header, null);
        headerView.findViewById(R.id.calendarLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonthYearPickerDialog fragment = new MonthYearPickerDialog();
                fragment.setListener(MyBillActivity.this);
                fragment.show(getSupportFragmentManager(), "MonthYearPickerDialog");
                // Gives the dialog the currently queried month so it can start on that month.
                fragment.setYM(currentTime);
            }
        });
        calendarView = headerView.findViewById(R.id.calendar);
        calendarView.setText(currentTime);
        recyclerView.addHeaderView(headerView);
    }

    @Override
    public boolean onClick(View v) {
        if (super.onClick(v)) {
            return true;
        }
        // The bill type filter requires login; logged-out users go to login instead.
        if(YjmUserModel.isLogined()==false){
            BMAppUtils.goLogin();
            return true;
        }
        int id = v.getId();
        if (id == R.id.right_layout || id == R.id.rightView) {
            String title = "账单类型";
            String[] items = new String[]{"全部", "成长值", "金豆", "钻石"};
            DialogUtils.actionSheet(title, items, new MyDialog.DialogItemClickListener() {
                @Override
                public void confirm(int position, String text) {
                    // Each branch returns early when the chosen type is already active, so picking
                    // the same entry again does not reload the list.
                    if(position == 0){
                        if(currentBusinessType == null){
                            return;
                        }
                        currentBusinessType = null;
                    }
                    else if(position == 1){
                        if(currentBusinessType != null && currentBusinessType == BILL_TYPE_CHENG_ZHANG_ZHI){
                            return;
                        }
                        currentBusinessType = BILL_TYPE_CHENG_ZHANG_ZHI;
                    }
                    else if(position == 2){
                        if(currentBusinessType != null && currentBusinessType == BILL_TYPE_GOLD_BEAN){
                            return;
                        }
                        currentBusinessType = BILL_TYPE_GOLD_BEAN;
                    }
                    else if(position == 3){
                        if(currentBusinessType != null && currentBusinessType == BILL_TYPE_DIAMOND){
                            return;
                        }
                        currentBusinessType = BILL_TYPE_DIAMOND;
                    }
                    onRefresh();
                }
            });
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_bill);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Log.d("选择时间", year + ";" + monthOfYear + ";" + dayOfMonth);
        // Pads the month to two digits, so 3 becomes "-03" and 11 stays "-11", matching the form
        // kept in currentTime.
        String temp = year + "-" + (monthOfYear<10?"0"+monthOfYear:monthOfYear);
        // Picking the month already shown causes no request.
        if(temp.equals(currentTime)){
            return;
        }
        calendarView.setText(temp);
        currentTime = temp;
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        Map<String, Object> paramsMap = new HashMap<>();
        // curPage is left out for the first page; after page 2 has loaded, the next request sends
        // 3.
        if(page!=null){
            paramsMap.put("curPage", page.getCurPage()+1);
        }
        if(currentTime != null){
            // Sends the month without its dash, for example "YYYY-MM" becomes "YYYYMM".
            paramsMap.put("createdDate", currentTime.replaceAll("-", ""));
        }
        if(currentBusinessType != null){
            paramsMap.put("businessType", currentBusinessType);
        }

        Type type = new TypeToken<RespDataBase<PageInfoObj<BillInfo>>>() {
        }.getType();
        // Request ID 4001 is not checked in httpReqSuccess, so every successful response is
        // treated as bill data.
        doPost(false, ReqApi.My.GET_MY_TRANSFER_RECORD, paramsMap, type, 4001);
    }

    @Override
    public void onRefresh() {
        // Clearing page makes onLoadMore leave out curPage and makes completeLoading end the
        // refresh animation.
        page = null;
        onLoadMore();
    }
}
