package com.torvara.yjm.widget.webview;

import android.webkit.JavascriptInterface;

public class AppWebviewJsObject {
    private String currentURLStr = null;
    private IWebViewListener listener;

    public void setCurrentURLStr(String urlStr) {
        this.currentURLStr = urlStr;
    }

    public void setListener(IWebViewListener l) {
        this.listener = l;
    }


    @JavascriptInterface
    public String executeMethod(final String jsonString) {
        return String.valueOf(0);
    }

}
