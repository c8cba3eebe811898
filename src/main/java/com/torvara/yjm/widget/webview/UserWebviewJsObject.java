/*
 * Exposes one script-callable method that passes its parameter string, the last known page URL and
 * the listener to AppWebviewJsObject.callListener, returning "0" when that call succeeds and "1"
 * otherwise.
 */
package com.torvara.yjm.widget.webview;

import android.webkit.JavascriptInterface;

public class UserWebviewJsObject {

    private IWebViewListener   listener;
    private String             currentURLStr=null;

    public UserWebviewJsObject(){
    }

    public void setCurrentURLStr(String url){
        currentURLStr=url;
    }

    public void setListener(IWebViewListener listener) {
        this.listener = listener;
    }

    private static final String successStr="0";

    @JavascriptInterface
    public String executeMethod(String params) {
        return AppWebviewJsObject.callListener(listener, currentURLStr, params) ? successStr : "1";
    }
}
