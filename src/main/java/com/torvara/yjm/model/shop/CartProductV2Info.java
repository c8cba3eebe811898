/*
 * Flattened cart line: unlike CartProductInfo, name, image, prices, region and purchase limits are
 * plain fields filled by setters, not read through the attached ProductInfo. Each getter returns
 * its field as stored. The only defaults are the initial productStatus and checked values.
 * CartRegionV2Info holds lists of these alongside a region ID and name.
 */
package com.torvara.yjm.model.shop;

import com.torvara.yjm.model.product.ProductInfo;

import java.io.Serializable;

/**
 * productDO is kept next to the copied fields, and nothing here keeps the two in step: setting
 * productDO does not update price, regionID or regionName.
 */
public class CartProductV2Info implements Serializable {
    private Long buyNum;
    private Long carID;
    private String createdOnStr;

    /**
     * The setters store any value, so no check that limitMinCount does not exceed limitMaxCount
     * happens here, and buyNum is not compared against either limit.
     */
    private Integer limitMaxCount; //限购最大个数
    private Integer limitMinCount;//限购最少个数

    private String mainImg;
    private String modifiedOnStr;

    /**
     * onePrice and price are independent fields; neither is computed from the other or from
     * buyNum, so whoever fills them must keep them consistent.
     */
    private Double onePrice;
    private Double price;
    private ProductInfo productDO;

    private Long productID;
    private String productName;

    private String productSkuJson;
    private Long productSkuSeg;

    /**
     * Starts at 1 rather than null, so a line whose status is never set reports 1;
     * setProductStatus can still store null.
     */
    private Integer productStatus = 1; //商品状态

    /**
     * Set separately from productDO, unlike CartProductInfo where region is read through the
     * product.
     */
    private Long regionID;
    private String regionName;

    /**
     * Starts false; setChecked may overwrite it with null, which getChecked then returns
     * unchanged.
     */
    private Boolean checked = false;

    public Long getBuyNum() {
        return buyNum;
    }

    public Long getCarID() {
        return carID;
    }

    public Boolean getChecked() {
        return checked;
    }

    public String getCreatedOnStr() {
        return createdOnStr;
    }

    public Integer getLimitMaxCount() {
        return limitMaxCount;
    }

    public Integer getLimitMinCount() {
        return limitMinCount;
    }

    public String getMainImg() {
        return mainImg;
    }

    public String getModifiedOnStr() {
        return modifiedOnStr;
    }

    public Double getOnePrice() {
        return onePrice;
    }

    public Double getPrice() {
        return price;
    }

    public ProductInfo getProductDO() {
        return productDO;
    }

    public Long getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductSkuJson() {
        return productSkuJson;
    }

    public Long getProductSkuSeg() {
        return productSkuSeg;
    }

    public Integer getProductStatus() {
        return productStatus;
    }

    public Long getRegionID() {
        return regionID;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setBuyNum(Long buyNum) {
        this.buyNum = buyNum;
    }

    public void setCarID(Long carID) {
        this.carID = carID;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public void setCreatedOnStr(String createdOnStr) {
        this.createdOnStr = createdOnStr;
    }

    public void setLimitMaxCount(Integer limitMaxCount) {
        this.limitMaxCount = limitMaxCount;
    }

    public void setLimitMinCount(Integer limitMinCount) {
        this.limitMinCount = limitMinCount;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    public void setModifiedOnStr(String modifiedOnStr) {
        this.modifiedOnStr = modifiedOnStr;
    }

    public void setOnePrice(Double onePrice) {
        this.onePrice = onePrice;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setProductDO(ProductInfo productDO) {
        this.productDO = productDO;
    }

    public void setProductID(Long productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductSkuJson(String productSkuJson) {
        this.productSkuJson = productSkuJson;
    }

    public void setProductSkuSeg(Long productSkuSeg) {
        this.productSkuSeg = productSkuSeg;
    }

    public void setProductStatus(Integer productStatus) {
        this.productStatus = productStatus;
    }

    public void setRegionID(Long regionID) {
        this.regionID = regionID;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
