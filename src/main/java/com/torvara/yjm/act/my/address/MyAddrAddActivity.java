/*
 * Form for adding a shipping address or, when an AddressModel arrives under "address", editing it.
 * The region comes from a city picker that fills provinceStr, cityStr and zoneStr. The tag comes
 * from a single-choice tag layout that sets selectTag. Submit checks every field before posting to
 * the add or update endpoint. On success, the address list and order confirmation pages are
 * flagged for reload and the page returns RESULT_OK with "addSuccess" set to true.
 */
package com.torvara.yjm.act.my.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvara.yjm.R;
import com.torvara.yjm.YjmApplication;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.act.product.ConfirmOrderActivity;
import com.torvara.yjm.core.AppConstants;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.my.AddressModel;
import com.torvara.yjm.utils.AddressTagDataUtils;
import com.torvara.yjm.utils.StringUtils;
import com.torvara.yjm.utils.ValidUtils;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.SysParamsUtils;
import com.torvara.yjmbaselibrary.widget.SwitchButton;
import com.torvara.yjmbaselibrary.widget.YXUserEditText;
import com.torvara.yjmbaselibrary.widget.layout.TagFlexboxData;
import com.torvara.yjmbaselibrary.widget.layout.TagFlexboxLayout;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAddrAddActivity extends BaseActivity {


	private YXUserEditText nameView;

	private YXUserEditText phoneView;

	private YXUserEditText addrView;

	private TextView areaView;

	private SwitchButton switchBtn;

	private TagFlexboxLayout tagLayout;

	/**
	 * Title of the chosen tag, or null when none is chosen; submit refuses to post while it is
	 * null.
	 */
	private String selectTag = null;

	/**
	 * Region parts sent with the request. They are copied from the model when editing and
	 * overwritten by each picker selection.
	 */
	private String provinceStr = null;
	private String cityStr = null;
	private String zoneStr = null;

	/**
	 * Non-null means edit mode. Its addressID decides between update and add on submit, and which
	 * success message is shown.
	 */
	private AddressModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent =getIntent();
		if(intent!=null){
			// Read before the layout is set, so the model is already available when initData fills
			// the form.
			model = (AddressModel) intent.getSerializableExtra("address");
		}
		setContentView(R.layout.act_my_addr_add);
	}

	@Override
	public String getPageName() {
		return "添加地址";
	}

	@Override
	public void initViews() {
		nameView = findViewById(R.id.name);
		phoneView = findViewById(R.id.phone);
		addrView = findViewById(R.id.addr);
		areaView = findViewById(R.id.area);
		switchBtn = findViewById(R.id.switchBtn);
		tagLayout = findViewById(R.id.tagLayout);
		tagLayout.setRadio(true);
		tagLayout.setTagOnClickListener(new TagFlexboxLayout.TagOnClickListener() {
			@Override
			public void tagOnClick(TagFlexboxData data, boolean isSelect) {
				// In radio mode a new selection replaces selectTag. A deselect clears it only when
				// it removes the tag currently held, so deselecting an older tag cannot wipe a
				// newer choice.
				if (isSelect) {
					selectTag = data.getTitle();
				} else if (data.getTitle().equals(selectTag)) {
					selectTag = null;
				}
			}
		});
	}

	@Override
	public void initData() {
		List<TagFlexboxData> list = null;
		if(model!=null){
			setTopTitle("编辑地址");
			nameView.setText(model.getReceiver());
			phoneView.setText(model.getMobile());
			addrView.setText(model.getAddressInfo());
			areaView.setText(model.getAddrProCityZone());
			// Only a flag of exactly 1 turns the switch on; null or any other value leaves it in
			// its default state.
			if(model.getDefaultFlag()!=null && model.getDefaultFlag()==1){
				switchBtn.setCheck(true);
			}
			this.selectTag = model.getTags();
			this.provinceStr = model.getProvince();
			this.cityStr = model.getCity();
			this.zoneStr = model.getZone();
			// In edit mode the tag list is built from the saved tags so they can appear chosen;
			// otherwise the plain list is used.
			list = AddressTagDataUtils.getTagList(model.getTags());
		}else {
			list = AddressTagDataUtils.getTagList();
		}
		tagLayout.setDataList(list,10);
	}

	private void chooseCity(){
		//城市选择器
		JDCityPicker cityPicker = new JDCityPicker();
		JDCityConfig cityConfig = new JDCityConfig.Builder().build();
		cityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);
		cityPicker.init(this);
		cityPicker.setConfig(cityConfig);

		cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
			@Override
			public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
				provinceStr = province.getName();
				cityStr = city.getName();
				zoneStr = district.getName();
				// When the city name contains "行政", the province name is stored as the city and
				// the area text shows only province and district. For example, picking A, "X行政", B
				// stores city A and shows "A B".
				if(cityStr.contains("行政")){
					cityStr = provinceStr;
					areaView.setText(provinceStr + " " + zoneStr);
				}else {
					areaView.setText(provinceStr + " " + cityStr + " " + zoneStr);
				}
			}

			@Override
			public void onCancel() {

			}
		});

		//显示
		cityPicker.showCityPicker();
	}

	@Override
	public boolean onClick(View v) {
		if (super.onClick(v)) {
			return true;
		}
		switch (v.getId()) {
			case R.id.areaLayout:
				chooseCity();
				return true;
			case R.id.submitBtn:
				// Checks run in order and stop at the first failure with a toast: name, phone
				// present, phone format, area chosen, address present, address at least 5
				// characters after trimming, then a tag chosen.
				String name = nameView.getText().toString().trim();
				if (name.length() == 0) {
					DialogUtils.showToast("请输入收件人");
					return true;
				}

				String phone = phoneView.getText().toString().trim();
				if (phone.length() == 0) {
					DialogUtils.showToast("请输入手机号");
					return true;
				}

				if (!ValidUtils.isPhone(phone)) {
					DialogUtils.showToast("手机号输入不正确");
					return true;
				}

				String area = areaView.getText().toString().trim();
				if(StringUtils.isEmpty(area)){
					DialogUtils.showToast("请选择所属地区");
					return true;
				}

				String addr = addrView.getText().toString().trim();
				if (addr.length() == 0) {
					DialogUtils.showToast("请输入详细地址");
					return true;
				}
				if (addr.length() < 5) {
					DialogUtils.showToast("请输入完整详细地址");
					return true;
				}
				if (selectTag == null) {
					DialogUtils.showToast("请选择标签");
					return true;
				}

				// The flag is 1 when the switch is on and 2 otherwise; 1 is the value checked when
				// editing and on the list page.
				int defaultFlag = 2;
				if(switchBtn.isChoose()){
					defaultFlag = 1;
				}

				Map<String, Object> params = new HashMap<>();
				params.put("province", provinceStr);
				params.put("city", cityStr);
				// zone is left out of the request while no district is known, but province and
				// city are always put in, even when null.
				if (zoneStr != null) {
					params.put("zone", zoneStr);
				}
				params.put("addressInfo", addr);
				params.put("receiver", name);
				params.put("mobile", phone);
				params.put("defaultFlag", defaultFlag);
				params.put("tags", selectTag);
				// An existing addressID is sent with the fields to the update endpoint; otherwise
				// a new address is created.
				if(this.model!=null && this.model.getAddressID()!=null){
					params.put("addressID", this.model.getAddressID());
					doPost(ReqApi.My.UPDATE_MY_ADDRESS, params, null);
				}else {
					doPost(ReqApi.My.ADD_MY_ADDRESS, params, null);
				}
				return true;
			default:
				return false;
		}
	}

	@Override
	public void httpReqSuccess(RespDataBase respCtn, boolean isCache, int reqTag) {
		// Flags both pages so they reload their addresses when next shown; the list page checks
		// this flag in onResume.
		YjmApplication application = (YjmApplication) getApplication();
		application.addReloadPage(MyAddrListActivity.class);
		application.addReloadPage(ConfirmOrderActivity.class);
		String msg = "添加成功";
		if(this.model!=null && this.model.getAddressID()!=null){
			msg = "修改成功";
		}
		// When the address is saved as default, the stored default address is emptied so the list
		// page can store the new default when it reloads.
		if(switchBtn.isChoose()){
			SysParamsUtils.putShare(this, AppConstants.SHAREDPRENAME.getDefaultAddressKey(), "");
		}
		// The result is set and the page is closed only when the dialog runs this callback.
		DialogUtils.showDialog(msg, new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.putExtra("addSuccess", true);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
