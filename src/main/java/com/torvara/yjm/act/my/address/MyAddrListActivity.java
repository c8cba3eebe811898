/*
 * Lists the user's addresses with pull-to-refresh. When opened with "itemSelected" true, tapping
 * an address returns it as "selAddress". A list passed in the intent is shown at once. Otherwise,
 * and whenever onResume finds the page flagged for reload, the list is fetched again. Each list
 * shown rewrites the default address stored in shared preferences. Deleting an address posts a
 * request, and the list is fetched again if that request fails.
 */
package com.torvara.yjm.act.my.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.torvara.yjm.R;
import com.torvara.yjm.YjmApplication;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.adapter.my.MyAddressListAdapter;
import com.torvara.yjm.core.AppConstants;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.my.AddressModel;
import com.torvara.yjm.model.my.MyAddressListResp;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.JsonUtils;
import com.torvara.yjmbaselibrary.utils.SysParamsUtils;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAddrListActivity extends BaseActivity implements XRecyclerView.LoadingListener
		, MyAddressListAdapter.AddressClickListener {

	/**
	 * Request tags that route replies to the right branch in the httpReq callbacks.
	 */
	private static final int REQ_TAG_ADDR_LIST = 4001;
	private static final int REQ_TAG_DEL_ADDR = 4002;

	private XRecyclerView recyclerView;

	private View tipView;

	private MyAddressListAdapter adapter;

	/**
	 * True when the page was opened to pick an address; it turns off swipe actions and makes taps
	 * return a result.
	 */
	private boolean itemSelected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_addr_list);
	}

	@Override
	public String getPageName() {
		return "我的地址";
	}

	@Override
	public void initViews() {
		recyclerView = findViewById(R.id.recyclerView);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppUtils.getContext());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		recyclerView.setPullRefreshEnabled(true);
		// Only pull-to-refresh is used, since the whole list is fetched in one request; onLoadMore
		// is left empty.
		recyclerView.setLoadingMoreEnabled(false);

		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
		recyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallRotate);
		recyclerView.setArrowImageView(R.mipmap.ic_xrecycleview_downgrey);
		recyclerView.setLoadingListener(this);
		tipView = findViewById(R.id.tip);
	}

	@Override
	public boolean onClick(View v) {
		if (super.onClick(v)) {
			return true;
		}
		switch (v.getId()) {
			case R.id.addBtn:
				startActivity(new Intent(this, MyAddrAddActivity.class));
				return true;
			default:
				return false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		YjmApplication application = (YjmApplication) getApplication();
		// Pages such as the add form flag this one after saving; a true result here triggers a
		// fresh fetch.
		if (application.reloadReloadPage(MyAddrListActivity.class)) {
			onRefresh();
		}
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		if(intent==null){
			return;
		}
		this.itemSelected = intent.getBooleanExtra("itemSelected",false);
		List<AddressModel> list = (List<AddressModel>) intent.getSerializableExtra("list");
		// A non-empty list from the intent is shown without a request; an empty or missing list
		// triggers a fetch.
		if (list != null && list.size() > 0) {
			initAddressList(list);
		} else {
			onRefresh();
		}
	}

	@Override
	public void onRefresh() {
		Type type = new TypeToken<RespDataBase<MyAddressListResp>>() {
		}.getType();
		doPost(ReqApi.My.MY_ADDRESS_LIST, null, type, REQ_TAG_ADDR_LIST);
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void httpReqSuccess(RespDataBase respCtn, boolean isCache, int reqTag) {
		if (reqTag == REQ_TAG_ADDR_LIST) {
			// A null reply or an empty list hides the list and shows the tip view instead.
			if (respCtn != null && respCtn.getDatas()!=null && ((MyAddressListResp) respCtn.getDatas()).getList()!=null && ((MyAddressListResp) respCtn.getDatas()).getList().size()!=0) {
				recyclerView.setVisibility(View.VISIBLE);
				tipView.setVisibility(View.GONE);
				List<AddressModel> list = ((MyAddressListResp) respCtn.getDatas()).getList();
				initAddressList(list);
				recyclerView.refreshComplete();
			}else {
				recyclerView.setVisibility(View.GONE);
				tipView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean httpReqError(int reqTag, String httpErrMsg) {
		// A failed delete fetches the list again so the rows match the server; a failed list fetch
		// only stops the refresh spinner. The base handler's result is returned in both cases.
		if (reqTag == REQ_TAG_DEL_ADDR) {
			onRefresh();
		} else if (reqTag == REQ_TAG_ADDR_LIST) {
			recyclerView.refreshComplete();
		}
		return super.httpReqError(reqTag, httpErrMsg);
	}

	@Override
	public boolean httpReqDataError(int reqTag, String dataErrCode, String dataErrMsg) {
		if (reqTag == REQ_TAG_DEL_ADDR) {
			onRefresh();
		} else if (reqTag == REQ_TAG_ADDR_LIST) {
			recyclerView.refreshComplete();
		}
		return super.httpReqDataError(reqTag, dataErrCode, dataErrMsg);
	}

	private void initAddressList(List<AddressModel> list) {
		// An empty list clears the stored default address.
		if(list==null || list.size()==0){
			SysParamsUtils.putShare(this, AppConstants.SHAREDPRENAME.getDefaultAddressKey(), "");
			return;
		}
		boolean hasDefault = false;
		// Each address with flag 1 is saved as JSON under the default key, so if several carry the
		// flag the last one wins. With none flagged, the key is set to an empty string.
		for(AddressModel addressModel:list){
			if(addressModel==null){
				continue;
			}
			Integer defaultFlag = addressModel.getDefaultFlag();
			if(defaultFlag!=null && defaultFlag==1){
				SysParamsUtils.putShare(this, AppConstants.SHAREDPRENAME.getDefaultAddressKey(), JsonUtils.toJson(addressModel),true);
				hasDefault = true;
			}
		}
		if (!hasDefault) {
			SysParamsUtils.putShare(this, AppConstants.SHAREDPRENAME.getDefaultAddressKey(), "");
		}
		// The adapter is created once, with swiping off in picking mode; later lists only replace
		// its items.
		if (adapter == null) {
			adapter = new MyAddressListAdapter(this, list,this);
			adapter.setSwipeEnable(!itemSelected);
			recyclerView.setAdapter(adapter);
		} else {
			adapter.setItems(list);
		}
	}

	@Override
	public void addrItemClick(AddressModel addr) {
		if(addr==null){
			return;
		}
		// Outside picking mode, taps are ignored here.
		if(!itemSelected){
			//不是选择地址情况就不返回
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("selAddress",addr);
		setResult(RESULT_OK,intent);
		finish();
	}

	@Override
	public void delAddrItem(AddressModel addr) {
		if(addr==null){
			return;
		}
		Type type = new TypeToken<RespDataBase<MyAddressListResp>>() {
		}.getType();
		Map<String, Object> params = new HashMap<>();
		params.put("addressID", addr.getAddressID());
		doPost(ReqApi.My.DEL_MY_ADDRESS, params, type, REQ_TAG_DEL_ADDR);
		// When the deleted address was the default, the stored default is cleared right after
		// posting, before the server answers.
		Integer defaultFlag = addr.getDefaultFlag();
		if(defaultFlag!=null && defaultFlag==1){
			SysParamsUtils.putShare(this, AppConstants.SHAREDPRENAME.getDefaultAddressKey(), "");
		}
	}

}
