/*
 * Pairs one ProductInfo with the ProductRegionInfo it belongs to, as a serializable response; both
 * stay null until they are set.
 */
package com.torvara.yjm.model.product;

import java.io.Serializable;

public class ProductDetailResp implements Serializable {

	private ProductInfo obj;
	private ProductRegionInfo productRegionDO;

	public ProductInfo getObj() {
		return obj;
	}

	public ProductRegionInfo getProductRegionDO() {
		return productRegionDO;
	}

	public void setObj(ProductInfo obj) {
		this.obj = obj;
	}

	public void setProductRegionDO(ProductRegionInfo productRegionDO) {
		this.productRegionDO = productRegionDO;
	}

}
