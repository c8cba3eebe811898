/*
 * Describes where a coupon may be applied: a resource type, one product ID and a list of region
 * IDs, each returned as stored.
 */
package com.torvara.yjm.model.coupon;

import java.io.Serializable;
import java.util.List;

public class CouponUseDTO implements Serializable{
    /**
     * Primitive with a start value of 1, so it is never null.
     */
    private int resourcesType = 1;//优惠券适用类别 1：普通商品 2：余额充值  适用类型
    private Long productID;//商品ID 优惠适用商品
    private List<Long> regionIDList; //区域列表（region_id），优惠券适用地域
    public Long getProductID() {
        return productID;
    }

    public List<Long> getRegionIDList() {
        return regionIDList;
    }

    public int getResourcesType() {
        return resourcesType;
    }

    public void setProductID(Long productID) {
        this.productID = productID;
    }

    public void setRegionIDList(List<Long> regionIDList) {
        this.regionIDList = regionIDList;
    }

    public void setResourcesType(int resourcesType) {
        this.resourcesType = resourcesType;
    }
}
