/*
 * Lists products fetched with a fixed productCategory value of 21 in a vertical XRecyclerView that
 * supports pull-to-refresh but no paging. initViews sets up the list and reqProductData then
 * performs the first load; onRefresh repeats the same request. When the tagged response arrives,
 * httpReqSuccess wraps its list in a new ProductAdapter and only afterwards stops the refresh
 * indicator, so every load swaps in a complete new list.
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
 * 新品上市
 * */
@Deprecated
public class NewProductFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    /**
     * Request tag; httpReqSuccess ignores responses that carry any other tag.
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
        // With loading more disabled, the list never asks for a second page.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
        recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        recyclerView.setLoadingListener(this);
        // Row divider coloured default_bg and sized line_height_9; it needs the fragment's
        // context, which exists while onCreateView runs.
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
        // The TypeToken captures the generic response shape RespDataBase<ListObj<ProductInfo>> so
        // the reply can be parsed into a typed product list.
        Type type=new TypeToken<RespDataBase<ListObj<ProductInfo>>>(){}.getType();
        Map<String,Object> reqMap=new HashMap<>();
        reqMap.put("productCategory",21);
        doPost(false, ReqApi.Shop.API_SHOP_INDEX_PRODUCT_LIST,reqMap,type,REQ_TAG_LIST);
    }

    @Override
    public void httpReqSuccess(RespDataBase publicRespBeanBlog, boolean isCache, int reqTag) {
        switch (reqTag){
            case REQ_TAG_LIST:{
                // A null response or null data leaves the current adapter and its rows unchanged.
                if(publicRespBeanBlog!=null&&publicRespBeanBlog.getDatas()!=null){
                    ListObj<ProductInfo> listObj=(ListObj<ProductInfo>)publicRespBeanBlog.getDatas();
                    List<ProductInfo> dataList=listObj.getList();
                    adapter=new ProductAdapter(getContext(),dataList);
                    recyclerView.setAdapter(adapter);
                }
                // Sits outside the null check so the pull-to-refresh header is dismissed whether
                // or not data came back.
                recyclerView.refreshComplete();
                break;
            }
            default:break;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must exist before initViews looks up the list, and the list must be set up
        // before initData sends the request.
        view = inflater.inflate(R.layout.fragment_new_product, null);
        initViews();
        initData();
        return view;
    }

    @Override
    public String getPageName() {
        return "新品上市Frg";
    }
}
