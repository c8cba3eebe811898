/*
 * Receives WeChat pay results. Each incoming intent, whether from onCreate or onNewIntent, goes to
 * the SDK, which calls back onReq or onResp. A pay response's error code is wrapped in
 * WXPayRespInfo and stored on the YjmApplication object, where other code can read it later. Every
 * path ends by finishing the activity.
 */
package com.torvara.yjm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torvara.yjm.YjmApplication;
import com.torvara.yjm.model.pay.WXPayRespInfo;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：结果存入 YjmApplication，由 PaySelectActivity 读取
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id travels with each pay request from the server, so none is registered here.
        api = WXAPIFactory.createWXAPI(this, null);
        // An intent the SDK does not recognise produces no callback, so the activity closes at
        // once instead of staying open and empty.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent returning the latest intent once the activity is reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the activity only closes.
        finish();
    }

    /**
     * errCode 0 is success, -1 failure and -2 cancelled.
     */
    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types are ignored, but the activity still finishes below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WXPayRespInfo wxPayRespInfo = new WXPayRespInfo();
            // Only the error code is kept, and each new pay result replaces the previous one on
            // the application object.
            wxPayRespInfo.setWxPayResult(resp.errCode);
            ((YjmApplication) getApplication()).setWxPayRespInfo(wxPayRespInfo);
        }
        finish();
    }
}
