/*
 * Displays products fetched with a fixed productCategory value of 14 in a pull-to-refresh vertical
 * list without paging. Creating the view configures the XRecyclerView and sends the first request,
 * and each pull-down sends the identical request again. httpReqSuccess accepts only the response
 * tagged REQ_TAG_LIST, replaces the adapter with one built from the returned list, and then closes
 * the refresh header.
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
 * 新人专区
 * */
@Deprecated
public class NewUserFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    /**
     * Identifies the product list reply among the callbacks that BaseFragment delivers to
     * httpReqSuccess.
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
        // Load-more is off, so the empty onLoadMore is never part of the data flow here.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        recyclerView.setLoadingListener(this);
        // Adds a vertical divider between items, built from the default_bg colour and
        // line_height_9 dimension resources.
        RecycleViewCommonDivider divider=new RecycleViewCommonDivider(getContext().getResources(), R.color.default_bg,R.dimen.line_height_9,LinearLayoutManager.VERTICAL);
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
        // An anonymous subclass is needed because only a subclass keeps the full generic type
        // RespDataBase<ListObj<ProductInfo>> at runtime for parsing.
        Type type = new TypeToken<RespDataBase<ListObj<ProductInfo>>>() {
        }.getType();
        Map<String, Object> reqMap = new HashMap<>();
        reqMap.put("productCategory", 14);
        doPost(false, ReqApi.Shop.API_SHOP_INDEX_PRODUCT_LIST, reqMap, type, REQ_TAG_LIST);
    }

    @Override
    public void httpReqSuccess(RespDataBase publicRespBeanBlog, boolean isCache, int reqTag) {
        switch (reqTag){
            case REQ_TAG_LIST:{
                // Both checks are needed before the cast; without data there is nothing to show,
                // and the old list stays visible.
                if(publicRespBeanBlog!=null&&publicRespBeanBlog.getDatas()!=null){
                    ListObj<ProductInfo> listObj=(ListObj<ProductInfo>)publicRespBeanBlog.getDatas();
                    List<ProductInfo> dataList=listObj.getList();
                    // Each successful load creates a new adapter, so a refresh shows only the
                    // latest rows.
                    adapter=new ProductAdapter(getContext(),dataList);
                    recyclerView.setAdapter(adapter);
                }
                // Always reached for this tag, so the refresh spinner stops even on an empty
                // reply.
                recyclerView.refreshComplete();
                break;
            }
            default:break;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fresh on every call, so recreating the view also repeats the initial request.
        view = inflater.inflate(R.layout.fragment_new_user, null);
        initViews();
        initData();
        return view;
    }

    @Override
    public String getPageName() {
        return "新人专区Frg";
    }
}
