/*
 * Payment confirmation screen whose back controls and main button all open the order list and
 * close this page.
 */
package com.torvara.yjm.act.my;

import android.os.Bundle;
import android.view.View;

import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.utils.BMAppUtils;

public class PaySuccessActivity extends BaseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pay_success);
	}

	@Override
	public String getPageName() {
		return "";
	}

	@Override
	public void initViews() {

	}


	/**
	 * Three ids share one path: open MyOrderListActivity, then finish so Back does not return
	 * here. Other clicks are left unhandled.
	 */
	@Override
	public boolean onClick(View v) {
		switch (v.getId()) {
			case R.id.back_layout:
			case R.id.btn_back:
			case R.id.button:
				BMAppUtils.startActivity(MyOrderListActivity.class);
				finish();
				return true;
			default:
				return false;
		}
	}
}
