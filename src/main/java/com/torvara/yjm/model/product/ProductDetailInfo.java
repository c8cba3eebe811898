/*
 * Describes one entry of a product detail view whose type field chooses the content: a header
 * built from productInfo, an image from imgStr, or HTML from htmlStr. type starts at 0, which
 * matches none of the three constants until setType is called.
 */
package com.torvara.yjm.model.product;

import java.io.Serializable;

public class ProductDetailInfo implements Serializable{

	private ProductInfo productInfo;

	private int type;//1:头布局 2:纯图片 3:webView

	private String imgStr;
	private String htmlStr;


	public String getHtmlStr() {
		return htmlStr;
	}

	public String getImgStr() {
		return imgStr;
	}

	public ProductInfo getProductInfo() {
		return productInfo;
	}

	public int getType() {
		return type;
	}

	public void setHtmlStr(String htmlStr) {
		this.htmlStr = htmlStr;
	}

	public void setImgStr(String imgStr) {
		this.imgStr = imgStr;
	}

	public void setProductInfo(ProductInfo productInfo) {
		this.productInfo = productInfo;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * These values are the same 1, 2 and 3 listed in the comment on the type field.
	 */
	public static final int TYPE_HEADER=1;
	public static final int TYPE_IMG=2;
	public static final int TYPE_WEBVIEW=3;

}
