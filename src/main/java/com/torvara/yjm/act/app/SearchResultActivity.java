/*
 * Shows the products that match a search keyword passed in the launching intent, sorted by sales
 * or by price, and hands the keyword back to the caller when it closes. initViews finds the views
 * and configures the pull-to-refresh list. initData then reads the keyword and calls onRefresh,
 * which builds the request from the keyword and the two sort flags. The reply arrives in
 * httpReqSuccess under REQ_TAG_SEARCH and replaces the list adapter. The sort headers in onClick
 * keep at most one of the two flags non-default and run the search again.
 */
package com.torvara.yjm.act.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.adapter.ProductAdapter;
import com.torvara.yjm.adapter.RecycleViewCommonDivider;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.base.ListObj;
import com.torvara.yjm.model.product.ProductInfo;
import com.torvara.yjm.utils.StringUtils;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果页
 */
public class SearchResultActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    /**
     * Request tag passed to doPost and checked in httpReqSuccess, so only replies to the search
     * request update the list.
     */
    private static final int REQ_TAG_SEARCH = 4001;

    private static final int SORT_DEFAULT = 0;//默认排序
    private static final int SORT_ASC = 1;//升序
    private static final int SORT_DESC = 2;//降序

    private XRecyclerView recyclerView;
    private String keyword;
    /**
     * Starts at descending, so the first search is ordered by sales, highest first, before any
     * header is tapped. After any header click, only one of this flag and currentPriceSortFlag is
     * non-default.
     */
    private int currentSalesSortFlag = SORT_DESC;//筛选-销量-标识，0：默认排序，1：升序，2：降序
    private int currentPriceSortFlag = SORT_DEFAULT;//筛选-价格-标识，0：默认排序，1：升序，2：降序
    private ImageView salesSortFlagView;
    private ImageView priceSortFlagView;
    private View keyWordLayout;
    private TextView keyWordView;

    @Override
    public void initData() {
        // Relies on initViews having already found keyWordLayout and keyWordView, since both are
        // used below.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        keyword = intent.getStringExtra("keyword");
        // An empty or missing keyword hides the keyword strip, and the search still runs without a
        // searchWord parameter.
        if (StringUtils.isEmpty(keyword)) {
            keyWordLayout.setVisibility(View.GONE);
        } else {
            keyWordLayout.setVisibility(View.VISIBLE);
            keyWordView.setText(keyword);
        }
        onRefresh();
    }

    @Override
    public void initViews() {
        salesSortFlagView = findViewById(R.id.salesSortFlag);
        priceSortFlagView = findViewById(R.id.priceSortFlag);
        keyWordLayout = findViewById(R.id.keyWordLayout);
        keyWordView = findViewById(R.id.keyWord);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLoadingListener(this);
        recyclerView.setPullRefreshEnabled(true);
        // Pull-to-refresh is on and load-more is off, which matches the empty onLoadMore.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppUtils.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        RecycleViewCommonDivider dividerDecoration = new RecycleViewCommonDivider(getResources(), R.color.default_bg, R.dimen.line_height_2, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(dividerDecoration);
        recyclerView.getDefaultFootView().setBackgroundColor(AppUtils.getColor(R.color.default_bg));
        // An empty no-more hint leaves the footer without text.
        recyclerView.getDefaultFootView().setNoMoreHint("");
    }

    @Override
    public String getPageName() {
        return "搜索结果";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_app_search_result);
    }

    @Override
    public void onRefresh() {
        // The token carries the full generic type, so the response is parsed as a ListObj of
        // ProductInfo, which is the type httpReqSuccess casts back to.
        Type type = new TypeToken<RespDataBase<ListObj<ProductInfo>>>() {
        }.getType();
        Map<String, Object> params = new HashMap<>();
        if (!StringUtils.isEmpty(keyword)) {
            params.put("searchWord", keyword);
        }
        // sortType picks the field (1 for sales, 2 for price) and sortPart picks the direction (1
        // for descending, 2 for ascending). For example, sales at DESC sends sortType 1 and
        // sortPart 1. The price checks come last, so they would overwrite the sales values if both
        // flags were set; the click handlers avoid this by resetting the other flag. With both
        // flags at default, neither key is sent.
        if (currentSalesSortFlag == SORT_ASC) {
            params.put("sortType", 1);
            params.put("sortPart", 2);
        }
        if (currentSalesSortFlag == SORT_DESC) {
            params.put("sortType", 1);
            params.put("sortPart", 1);
        }
        if (currentPriceSortFlag == SORT_ASC) {
            params.put("sortType", 2);
            params.put("sortPart", 2);
        }
        if (currentPriceSortFlag == SORT_DESC) {
            params.put("sortType", 2);
            params.put("sortPart", 1);
        }
        doPost(false, ReqApi.Index.API_SEARCH_PRODUCT, params, type, REQ_TAG_SEARCH);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void httpReqSuccess(RespDataBase result, boolean isCache, int tag_req_on) {
        // Each reply builds a new ProductAdapter over the whole list rather than appending, so a
        // refresh or a re-sort replaces what was shown. refreshComplete ends the pull-to-refresh
        // animation.
        if (tag_req_on == REQ_TAG_SEARCH) {
            if (result != null && result.getDatas() != null) {
                // Unchecked cast that matches the type token built in onRefresh.
                ListObj<ProductInfo> obj = (ListObj<ProductInfo>) result.getDatas();
                List<ProductInfo> productInfoes = obj.getList();
                ProductAdapter mAdapter = new ProductAdapter(this, productInfoes);
                recyclerView.setAdapter(mAdapter);
                recyclerView.refreshComplete();
            }
        }
    }

    @Override
    public boolean onClick(View v) {
        // The base class gets the first chance at the click, and returning true there skips the
        // handling below.
        if (super.onClick(v)) {
            return true;
        }
        switch (v.getId()) {
            case R.id.back_layout:
            case R.id.closeImg:
                // Closing by back, by close or by tapping the search box all return the current
                // keyword with RESULT_OK, so the calling screen receives it.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("keyword", keyword);
                setResult(RESULT_OK, resultIntent);
                finish();
                return true;
            case R.id.searchLayout:
                Intent resultIntent2 = new Intent();
                resultIntent2.putExtra("keyword", keyword);
                setResult(RESULT_OK, resultIntent2);
                finish();
                return true;
            case R.id.salesSortLayout:
                //改变销量筛选标识
                currentPriceSortFlag = SORT_DEFAULT;
                priceSortFlagView.setImageResource(R.mipmap.ic_sort_default);
                if (currentSalesSortFlag == SORT_DEFAULT) {
                    salesSortFlagView.setImageResource(R.mipmap.ic_sort_desc);
                    currentSalesSortFlag = SORT_DESC;
                } else if (currentSalesSortFlag == SORT_DESC) {
                    salesSortFlagView.setImageResource(R.mipmap.ic_sort_asc);
                    currentSalesSortFlag = SORT_ASC;
                } else if (currentSalesSortFlag == SORT_ASC) {
                    salesSortFlagView.setImageResource(R.mipmap.ic_sort_desc);
                    currentSalesSortFlag = SORT_DESC;
                }
                //重新请求搜索结果
                onRefresh();
                return true;
            case R.id.priceSortLayout:
                //改变价格筛选标识
                currentSalesSortFlag = SORT_DEFAULT;
                salesSortFlagView.setImageResource(R.mipmap.ic_sort_default);
                if (currentPriceSortFlag == SORT_DEFAULT) {
                    priceSortFlagView.setImageResource(R.mipmap.ic_sort_desc);
                    currentPriceSortFlag = SORT_DESC;
                } else if (currentPriceSortFlag == SORT_DESC) {
                    priceSortFlagView.setImageResource(R.mipmap.ic_sort_asc);
                    currentPriceSortFlag = SORT_ASC;
                } else if (currentPriceSortFlag == SORT_ASC) {
                    priceSortFlagView.setImageResource(R.mipmap.ic_sort_desc);
                    currentPriceSortFlag = SORT_DESC;
                }
                //重新请求搜索结果
                onRefresh();
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the close-out animation on every finish, including the early exit in initData when
        // there is no intent.
        overridePendingTransition(0, R.anim.activity_search_result_close_out_anim);
    }
}
