/*
 * Holds one SKU of a product: price, sales, stock and SKU image and JSON data, plus a selected
 * flag for the SKU picker. Stock is normalized when read, and whether the SKU has stock is
 * computed from that normalized value. The selected flag is stored only here and changes only
 * through setSelected.
 */
package com.torvara.yjm.model.product;

import java.io.Serializable;

public class ProductSkuInfo implements Serializable {

	private Long productID;
	private Double productPrice;
	private Long productSales;
	private String productSkuImg;
	private String productSkuJson;
	private Long productSkuSeg;
	private Long productStock;
	private boolean hasStock=true;//是否有库存
	private boolean selected=false;//用于sku界面选择


	public Long getProductID() {
		return productID;
	}

	public Double getProductPrice() {
		return productPrice;
	}

	public Long getProductSales() {
		return productSales;
	}

	public String getProductSkuImg() {
		return productSkuImg;
	}

	public String getProductSkuJson() {
		return productSkuJson;
	}

	public Long getProductSkuSeg() {
		return productSkuSeg;
	}

	public Long getProductStock() {
		// A stock of 0 is reported as Long.MAX_VALUE, so zero reads as unlimited. If productStock
		// was never set, it is reported the same way.
		return productStock==null||productStock==0?Long.MAX_VALUE:productStock;
	}

	/**
	 * Computed from getProductStock, so a null or 0 stock (reported as Long.MAX_VALUE) counts as
	 * in stock, while only a negative stock gives false, for example -1 → false.
	 */
	public boolean isHasStock() {
		return getProductStock()>0;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setProductID(Long productID) {
		this.productID = productID;
	}

	public void setProductPrice(Double productPrice) {
		this.productPrice = productPrice;
	}

	public void setProductSales(Long productSales) {
		this.productSales = productSales;
	}

	public void setProductSkuImg(String productSkuImg) {
		this.productSkuImg = productSkuImg;
	}

	public void setProductSkuJson(String productSkuJson) {
		this.productSkuJson = productSkuJson;
	}

	public void setProductSkuSeg(Long productSkuSeg) {
		this.productSkuSeg = productSkuSeg;
	}

	public void setProductStock(Long productStock) {
		this.productStock = productStock;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
