/*
 * Hosts a TX5WebView page whose address comes from the "url" extra of the launching intent.
 * initViews creates an X5WebActivityProxy that wraps the view and calls back into this activity.
 * initData then records the push click and loads the URL. The proxy's start, success and error
 * callbacks toggle the loading view, and onDestroy releases the web view.
 */
package com.torvara.yjm.act.app;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.service.PushV2Utils;
import com.torvara.yjm.widget.webview.TX5WebView;
import com.torvara.yjm.widget.webview.X5WebActivityProxy;

public class TX5WebActivity extends BaseActivity implements X5WebActivityProxy.WebActivityProxyCallback {
    private TX5WebView webView;
    private X5WebActivityProxy webActivityProxy;
    private String url;
    private View loadingView;

    private Intent goIntent;
    private boolean fromH5;
    private Long orderID;
    private Integer orderType;

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        //处理点击透传消息
        PushV2Utils.geTuiClickReceipt(intent);

        url = intent.getStringExtra("url");
        // A missing or empty URL closes the activity without loading anything.
        if (url == null || url.length() == 0) {
            finish();
            return;
        }
        loadURL(url);
    }

    @Override
    public void initViews() {
        loadingView = findViewById(R.id.loading);
        webView = findViewById(R.id.webview);
        webView.setShowProgress(false);
        // Returning false leaves every key event, including back, to the default handling.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
        // The activity acts as both host and callback of the proxy, and the proxy is set as the
        // view's listener before init runs.
        webActivityProxy = new X5WebActivityProxy(this, webView, this);
        webView.setListener(webActivityProxy);
        webView.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent window format is set before the content view is inflated.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // enableSlowWholeDocumentDraw must be called before any WebView is created, so it runs
        // before setContentView. Any exception or error it throws is ignored, and the page still
        // opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                WebView.enableSlowWholeDocumentDraw();
            } catch (Exception | Error e) {

            }
        }
        setContentView(R.layout.act_app_web_x5);
    }

    @Override
    public void webReqStart() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void webReqSuccess(String title, String url) {
        // Success and error both hide the loading view and show the page, so either outcome ends
        // the loading state.
        loadingView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void webReqError() {
        loadingView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void webProgressChanged(int progress) {

    }

    @Override
    public boolean webLoadUrl(String url) {
        return false;
    }

    @Override
    public void backBtnOnClick() {

    }

    @Override
    public void reqOrderCallback(String url, String action) {

    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public boolean onClick(View view) {
        if (super.onClick(view)) {
            return true;
        }
        if (view.getId() == R.id.right_layout) {
            // Taps on the right header button are handed to the proxy with index 0.
            return webActivityProxy.rightBtnOnClick(0);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity that is destroyed before initViews assigned the view.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void setBackBtnUrl(String backBtnUrl) {

    }

    @Override
    public void loadURL(String url) {
        webView.loadUrl(url);
    }

    public void setGoIntent(Intent goIntent) {
        this.goIntent = goIntent;
    }

    public void setFromH5(boolean fromH5) {
        this.fromH5 = fromH5;
    }

    public void setOrderID(Long orderID) {
        this.orderID = orderID;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }
}
