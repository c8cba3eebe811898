/*
 * Holds the response to adding products to the cart in a batch: a list of cart products and a list
 * of product regions. Both lists stay null until they are set, and their references are stored as
 * given.
 */
package com.torvara.yjm.model.product;

import com.torvara.yjm.model.shop.CartProductV2Info;

import java.io.Serializable;
import java.util.List;

/**
 * 批量加入购物车返回信息
 */
public class ProductCartResp implements Serializable{

	private List<CartProductV2Info> list;
	private List<ProductRegionInfo> productRegionDOList;

	public List<CartProductV2Info> getList() {
		return list;
	}

	public List<ProductRegionInfo> getProductRegionDOList() {
		return productRegionDOList;
	}

	public void setList(List<CartProductV2Info> list) {
		this.list = list;
	}

	public void setProductRegionDOList(List<ProductRegionInfo> productRegionDOList) {
		this.productRegionDOList = productRegionDOList;
	}
}
