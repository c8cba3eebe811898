/*
 * Groups cart lines under one region: a list of CartProductV2Info with that region's ID and name,
 * plus an int type. The list is stored and returned by reference and is null until setList is
 * called.
 */
package com.torvara.yjm.model.shop;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车服务信息
 */
public class CartRegionV2Info implements Serializable {
    private List<CartProductV2Info> list;
    private Long regionID;
    private String regionName;
    /**
     * A primitive int, so it is never null and reads 1 unless setType changes it.
     */
    private int type =1 ;

    public List<CartProductV2Info> getList() {
        return list;
    }

    public Long getRegionID() {
        return regionID;
    }

    public String getRegionName() {
        return regionName;
    }

    public int getType() {
        return type;
    }

    public void setList(List<CartProductV2Info> list) {
        this.list = list;
    }

    public void setRegionID(Long regionID) {
        this.regionID = regionID;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
