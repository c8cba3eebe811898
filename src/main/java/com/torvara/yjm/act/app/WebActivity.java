/*
 * Hosts an IWebView page whose address comes from the "url" extra of the launching intent.
 * initViews wraps the view in a WebActivityProxy that calls back into this activity, and initData
 * records the push click and then loads the URL. The proxy's start, success and error callbacks
 * switch between the loading view and the page, and onDestroy releases the view.
 */
package com.torvara.yjm.act.app;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.service.PushV2Utils;
import com.torvara.yjm.widget.webview.IWebView;
import com.torvara.yjm.widget.webview.WebActivityProxy;

public class WebActivity extends BaseActivity implements WebActivityProxy.WebActivityProxyCallback {
    private IWebView webView;
    private WebActivityProxy webActivityProxy;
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
        // A null or empty URL finishes the activity before anything is loaded.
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
        // The listener consumes no keys and leaves them all to default handling.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
        // This activity serves as both the context and the callback of the proxy, and the proxy
        // becomes the view's listener before init.
        webActivityProxy = new WebActivityProxy(this, webView,this);
        webView.setListener(webActivityProxy);
        webView.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // enableSlowWholeDocumentDraw has to come before any WebView exists, hence before
        // setContentView. Failures are swallowed so the page opens anyway. Unlike the X5 page, no
        // window format is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                WebView.enableSlowWholeDocumentDraw();
            } catch (Exception | Error e) {

            }
        }
        setContentView(R.layout.act_app_web);
    }

    @Override
    public void webReqStart() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void webReqSuccess(String title, String url) {
        // Either outcome of a load hides the loading view and reveals the page.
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
            // The right header button is delegated to the proxy with index 0.
            return webActivityProxy.rightBtnOnClick(0);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view may still be null if the activity ends before initViews ran.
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
