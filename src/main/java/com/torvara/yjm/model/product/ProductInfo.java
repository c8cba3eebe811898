/*
 * Holds one product with its prices, counts, limits and SKU list. Several getters normalize values
 * on the way out. Sales, browse and base counts never return null, and totalSales, totalBrowse and
 * salesBase also clamp non-positive values to 0. joinCarFlag falls back to 1 when it is missing.
 * getOnePrice hides the one-price value when it is not higher than price. The setters store values
 * unchanged, so this normalization happens only at read time.
 */
package com.torvara.yjm.model.product;

import java.io.Serializable;
import java.util.List;

public class ProductInfo implements Serializable{

	private Long productID;
	private String productName;
	private String mainImg;
	private Double price;
	private int orderNum;//订单数量
	private Long stock;
	private Long sales;
	/**
	 * type starts at 1, while productType is a primitive that starts at 0; they are separate
	 * fields.
	 */
	private int type = 1;
	private Integer productStatus;
	private String subTitle;
	private Long regionID;
	private String regionName;
	private String productCode;
	private Double maxPrice;
	private Double minPrice;
	private int productType;
	private Long salesBase;
	private String subImgJson;
	private String detail;
	private Long totalSales;
	private Long totalBrowse;
	private Integer limitMinCount;
	private Integer limitMaxCount;
	private Integer joinCarFlag;//1:可加购，2：不可加购
	private List<ProductSkuInfo> productSkuList;

	private Double onePrice;


	/**
	 * A null or non-positive base reads as 0, for example -5 → 0 and 12 → 12.
	 */
	public Long getSalesBase() {
		return salesBase != null && salesBase > 0 ? salesBase : 0;
	}

	public Long getTotalBrowse() {
		return totalBrowse != null && totalBrowse > 0 ? totalBrowse : 0;

	}

	public List<ProductSkuInfo> getProductSkuList() {
		return productSkuList;
	}

	/**
	 * Same clamp as getSalesBase: null, 0 or negative totals all read as 0.
	 */
	public Long getTotalSales() {
		return totalSales != null && totalSales > 0 ? totalSales : 0;
	}


	public Double getMaxPrice() {
		return maxPrice;
	}

	public Double getMinPrice() {
		return minPrice;
	}

	public Long getProductID() {
		return productID;
	}

	public String getProductName() {
		return productName;
	}

	public String getMainImg() {
		return mainImg;
	}

	/**
	 * A missing flag reads as 1, so products without the field are treated as addable to the cart.
	 */
	public Integer getJoinCarFlag() {
		return joinCarFlag == null ? 1 : joinCarFlag;
	}

	public Double getPrice() {
		return price;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public Long getStock() {
		return stock;
	}

	/**
	 * Only null maps to 0 here; a negative sales value is returned as it stands, unlike
	 * getTotalSales.
	 */
	public Long getSales() {
		return sales == null ? 0 : sales;
	}

	public int getType() {
		return type;
	}

	public Integer getProductStatus() {
		return productStatus;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public Long getRegionID() {
		return regionID;
	}

	public String getRegionName() {
		return regionName;
	}

	public String getProductCode() {
		return productCode;
	}

	public int getProductType() {
		return productType;
	}

	public String getSubImgJson() {
		return subImgJson;
	}

	public String getDetail() {
		return detail;
	}

	public Integer getLimitMinCount() {
		return limitMinCount;
	}

	public Integer getLimitMaxCount() {
		return limitMaxCount;
	}

	/**
	 * Returns onePrice only if it is above price or if either value is null. For example, onePrice
	 * 99.0 with price 120.0 gives null, 150.0 with 120.0 gives 150.0, and 99.0 with a null price
	 * gives 99.0.
	 */
	public Double getOnePrice() {

		if (onePrice != null && price != null && onePrice <= price) {
			return  null;
		} else {
			return onePrice;
		}
	}





	public void setProductID(Long productID) {
		this.productID = productID;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setMainImg(String mainImg) {
		this.mainImg = mainImg;
	}

	public void setJoinCarFlag(Integer joinCarFlag) {
		this.joinCarFlag = joinCarFlag;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public void setStock(Long stock) {
		this.stock = stock;
	}

	public void setSales(Long sales) {
		this.sales = sales;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setProductStatus(Integer productStatus) {
		this.productStatus = productStatus;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setRegionID(Long regionID) {
		this.regionID = regionID;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setMaxPrice(Double maxPrice) {
		this.maxPrice = maxPrice;
	}

	public void setMinPrice(Double minPrice) {
		this.minPrice = minPrice;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public void setSalesBase(Long salesBase) {
		this.salesBase = salesBase;
	}

	public void setSubImgJson(String subImgJson) {
		this.subImgJson = subImgJson;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setProductSkuList(List<ProductSkuInfo> productSkuList) {
		this.productSkuList = productSkuList;
	}

	public void setTotalSales(Long totalSales) {
		this.totalSales = totalSales;
	}

	public void setTotalBrowse(Long totalBrowse) {
		this.totalBrowse = totalBrowse;
	}

	public void setLimitMinCount(Integer limitMinCount) {
		this.limitMinCount = limitMinCount;
	}

	public void setLimitMaxCount(Integer limitMaxCount) {
		this.limitMaxCount = limitMaxCount;
	}

	public void setOnePrice(Double onePrice) {
		this.onePrice = onePrice;
	}
}
