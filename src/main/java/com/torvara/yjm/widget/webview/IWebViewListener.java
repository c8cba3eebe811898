/*
 * Callbacks through which IWebView reports load start, progress, result and title, and lets the
 * host claim a URL.
 */
package com.torvara.yjm.widget.webview;

public interface IWebViewListener {
	void webReqStart();
	void webReqError();
	void webReqSuccess(String reqTitle, String reqURLStr);
	void webProgressChanged(int progress);
	void setTopTitle(String string);
	boolean webLoadUrl(String url);
}
