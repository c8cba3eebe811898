/*
 * Bridge object that IWebView.init exposes to page script as yksPhoneObj; its one script-callable
 * method hands an image URL to a callback or, with none set, opens a viewer screen.
 */
package com.torvara.yjm.widget.webview;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.torvara.yjm.act.app.ImagesShowActivity;
import com.torvara.yjm.model.PictureScanInfo;
import com.torvara.yjm.utils.DataChangeUtils;
import com.torvara.yjmbaselibrary.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IWebViewJavaScriptObject {
	private IWebViewImgOnClickListener callback;
	public IWebViewJavaScriptObject(IWebViewImgOnClickListener callback) {
		super();
		this.callback = callback;
	}
	public void setCallback(IWebViewImgOnClickListener callback) {
		this.callback = callback;
	}
	/**
	 * Without a callback, the URL becomes a one-item list opened at position 0 with the online
	 * flag set.
	 */
	@JavascriptInterface
	public void showImage(String img){
		if(callback!=null){
			callback.showImage(img);
			return;
		}
		List<String> list=new ArrayList<String>();
		list.add(img);
		List<PictureScanInfo> imgList=DataChangeUtils.listString2ListPictureScan(list);
		Intent intent = new Intent(AppUtils.getContext(), ImagesShowActivity.class);
		intent.putExtra("position", 0);
		intent.putExtra("online", true);
		intent.putExtra("list", (Serializable) imgList);
		AppUtils.startActivity(intent);
	}
}
