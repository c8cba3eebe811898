/*
 * Shows a vertical, pull-to-refresh list of products fetched with a fixed productCategory value of
 * 22. onCreateView inflates the layout, initViews configures the XRecyclerView, and only then is
 * the first request sent. A pull-down calls onRefresh, which sends the same request again.
 * httpReqSuccess matches the response by its tag, ends the refresh animation and installs a new
 * ProductAdapter holding the returned list, so each refresh replaces the whole list rather than
 * appending to it.
 */
package com.torvara.yjm.fragment.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.torvara.yjm.R;
import com.torvara.yjm.adapter.ProductAdapter;
import com.torvara.yjm.adapter.RecycleViewCommonDivider;
import com.torvara.yjm.fragment.BaseFragment;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.base.ListObj;
import com.torvara.yjm.model.product.ProductInfo;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 热销商品列表
 * */
@Deprecated
public class HotProductFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    /**
     * Tag handed to doPost and matched in httpReqSuccess to pick out this screen's list response.
     */
    private static final int REQ_TAG_LIST = 4001;

    private XRecyclerView recyclerView;
    private ProductAdapter adapter;

    private void initData() {
       reqProductData();
    }


    private void initViews() {
        recyclerView=findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager=new LinearLayoutManager(AppUtils.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setPullRefreshEnabled(true);
        // Paging is turned off here, so only pull-to-refresh triggers a new request.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        recyclerView.setLoadingListener(this);
        // Draws a vertical gap between rows using the default_bg colour and line_height_9 size;
        // getContext() must be non-null, which holds while onCreateView is running.
        RecycleViewCommonDivider divider=new RecycleViewCommonDivider(getContext().getResources(),R.color.default_bg,R.dimen.line_height_9,LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(divider);
    }

    @Override
    public void onRefresh() {
        reqProductData();
    }

    @Override
    public void onLoadMore() {

    }

    private void reqProductData() {
        // The anonymous TypeToken subclass keeps the nested generic type
        // RespDataBase<ListObj<ProductInfo>>, which a class literal cannot express, so doPost
        // receives the full shape to parse into.
        Type type=new TypeToken<RespDataBase<ListObj<ProductInfo>>>(){}.getType();
        Map<String,Object> reqMap=new HashMap<>();
        reqMap.put("productCategory",22);
        doPost(false, ReqApi.Shop.API_SHOP_INDEX_PRODUCT_LIST,reqMap,type,REQ_TAG_LIST);
    }

    @Override
    public void httpReqSuccess(RespDataBase publicRespBeanBlog, boolean isCache, int reqTag) {
        switch (reqTag){
            case REQ_TAG_LIST:{
                // Ending the refresh before the null check stops the spinner even when the
                // response carries no data.
                recyclerView.refreshComplete();
                if(publicRespBeanBlog!=null&&publicRespBeanBlog.getDatas()!=null){
                    ListObj<ProductInfo> listObj=(ListObj<ProductInfo>)publicRespBeanBlog.getDatas();
                    List<ProductInfo> dataList=listObj.getList();
                    // A fresh adapter is built on every response, replacing the previous rows
                    // instead of appending to them.
                    adapter=new ProductAdapter(getContext(),dataList);
                    recyclerView.setAdapter(adapter);
                }
                break;
            }
            default:break;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is assigned to the inherited view field before initViews and initData run, so
        // the request starts only after the list is configured.
        view = inflater.inflate(R.layout.fragment_hot_product, null);
        initViews();
        initData();
        return view;
    }

    @Override
    public String getPageName() {
        return "热销商品Frg";
    }
}
