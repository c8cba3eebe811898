/*
 * Carries two string values, needConfirm and url, through plain accessors; needConfirm is held as
 * text, not as a boolean.
 */
package com.torvara.yjm.model.pay;

import java.io.Serializable;

public class OrderListObjModel implements Serializable{
	private String needConfirm;
	private String url;

	public String getNeedConfirm() {
		return needConfirm;
	}

	public String getUrl() {
		return url;
	}

	public void setNeedConfirm(String needConfirm) {
		this.needConfirm = needConfirm;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
