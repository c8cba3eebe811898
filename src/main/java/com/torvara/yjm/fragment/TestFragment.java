/*
 * Loads one fixed info page into an IWebView. CommonReqUtils fetches the content. A result that
 * starts with "http" is loaded as a URL; anything else is treated as HTML, passed through
 * HtmlCodeUtils, and loaded as data. The fragment listens for the web view's events. A load error
 * shows a toast, and a finished load makes the view visible; the other callbacks do nothing.
 */
package com.torvara.yjm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvara.yjm.R;
import com.torvara.yjm.utils.BMAppUtils;
import com.torvara.yjm.utils.CommonReqUtils;
import com.torvara.yjm.utils.HtmlCodeUtils;
import com.torvara.yjm.utils.StringUtils;
import com.torvara.yjm.widget.webview.IWebView;
import com.torvara.yjm.widget.webview.IWebViewImgOnClickListener;
import com.torvara.yjm.widget.webview.IWebViewListener;
import com.torvara.yjmbaselibrary.utils.DialogUtils;

public class TestFragment extends BaseFragment implements IWebViewImgOnClickListener, IWebViewListener {
    private IWebView webView;

    private void initViews() {
        webView = findViewById(R.id.webView);
        webView.setShowProgress(false);
        webView.init(this);
        webView.setVerticalScrollBarEnabled(false);
        webView.setListener(this);

        String url = "http://img.content-host.example/pr/2020-08-13/42cc9bfad4824de0bcaf19f8989fc428.html";

        CommonReqUtils.reqInfoUrl(url, new CommonReqUtils.InfoCallbackListener() {
            @Override
            public void onSuccess(String html) {
                // The result is either a link, which is loaded directly, or HTML markup, which
                // HtmlCodeUtils rewrites before it is shown. If that rewrite returns null, nothing
                // is loaded.
                if (html.startsWith("http")) {
                    webView.loadUrl(html);
                } else {
                    StringBuilder sb = HtmlCodeUtils.improveInfoContent(null, html);
                    if (sb != null) {
                        String data = sb.toString().trim();
                        // With a null base URL the content loads as about:blank, so relative links
                        // inside it have no base to resolve against.
                        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the smsLogin view does anything, and it opens the login screen.
        if (id == R.id.smsLogin) {
            BMAppUtils.goLogin();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_test, null);
        initViews();
        return view;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void setTopTitle(String title) {
        if (StringUtils.isEmpty(title) || "about:blank".equals(title)) {
        } else {
        }
    }

    @Override
    public void webReqStart() {

    }

    @Override
    public void webProgressChanged(int percentage) {

    }

    @Override
    public void webReqError() {
        DialogUtils.showToast("资讯加载失败");
    }

    @Override
    public void webReqSuccess(String title, String url) {
        // The web view becomes visible only after a page has finished loading.
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean webLoadUrl(String url) {
        return false;
    }

    @Override
    public void showImage(String imgUrl) {

    }
}
