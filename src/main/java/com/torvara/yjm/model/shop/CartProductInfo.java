/*
 * Holds one cart line as a serializable bean: buy count, cart ID, product ID, SKU JSON and seg,
 * two timestamp strings and a checked flag. Price and region are not stored here. They are read
 * through the attached ProductInfo, so they stay at their fallbacks until setProductDO is called.
 */
package com.torvara.yjm.model.shop;

import com.torvara.yjm.model.product.ProductInfo;

import java.io.Serializable;

/**
 * 购物车商品详情
 */
public class CartProductInfo implements Serializable {

    //购买数量
    private Long buyNum;
    //购物车ID
    private Long carID;

    /**
     * Both timestamps are kept as strings, so nothing here parses or compares them as dates.
     */
    private String createdOnStr;
    private String modifiedOnStr;
    private Long productID;
    private String productSkuJson;
    private Long productSkuSeg;

    /**
     * Starts false, so a new line is unchecked until setChecked runs; the setter accepts null,
     * which replaces this default.
     */
    private Boolean checked = false;

    /**
     * Source of the values returned by getPrice, getRegionID and getRegionName; replacing it
     * changes all three at once.
     */
    private ProductInfo productDO;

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

    public String getModifiedOnStr() {
        return modifiedOnStr;
    }

    /**
     * With no product attached this returns 0.0 rather than null, so a caller that unboxes the
     * result gets zero instead of a NullPointerException.
     */
    public Double getPrice() {

        if(null==productDO){
            return 0.0;
        }
        return productDO.getPrice();
    }

    public ProductInfo getProductDO() {
        return productDO;
    }

    public Long getProductID() {
        return productID;
    }

    public String getProductSkuJson() {
        return productSkuJson;
    }

    public Long getProductSkuSeg() {
        return productSkuSeg;
    }

    /**
     * Delegates to productDO, but unlike getPrice it returns null, not a default, when no product
     * is attached.
     */
    public Long getRegionID() {
        if(null==productDO){
            return null;
        }
        return productDO.getRegionID();
    }

    /**
     * Same fallback as getRegionID: null when productDO is unset.
     */
    public String getRegionName() {
        if(null==productDO){
            return null;
        }
        return productDO.getRegionName();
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

    public void setModifiedOnStr(String modifiedOnStr) {
        this.modifiedOnStr = modifiedOnStr;
    }

    public void setProductDO(ProductInfo productDO) {
        this.productDO = productDO;
    }

    public void setProductID(Long productID) {
        this.productID = productID;
    }

    public void setProductSkuJson(String productSkuJson) {
        this.productSkuJson = productSkuJson;
    }

    public void setProductSkuSeg(Long productSkuSeg) {
        this.productSkuSeg = productSkuSeg;
    }
}
