/*
 * Callback that receives an image URL sent from page script through the yksPhoneObj bridge.
 */
package com.torvara.yjm.widget.webview;

public interface IWebViewImgOnClickListener {
	void showImage(String url);
}
