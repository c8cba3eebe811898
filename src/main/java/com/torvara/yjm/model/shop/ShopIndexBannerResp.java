/*
 * Carries two lists for the shop index: banner images from the base library and product regions.
 * Each is held and returned exactly as set. Both stay null until their setters run, so readers
 * should check before iterating.
 */
package com.torvara.yjm.model.shop;

import com.torvara.yjm.model.product.ProductRegionInfo;
import com.torvara.yjmbaselibrary.model.BannerImageInfo;

import java.io.Serializable;
import java.util.List;

public class ShopIndexBannerResp implements Serializable {
    private List<BannerImageInfo> bannerPicDTOList;

    private List<ProductRegionInfo> productRegionList;

    public List<BannerImageInfo> getBannerPicDTOList() {
        return bannerPicDTOList;
    }

    public List<ProductRegionInfo> getProductRegionList() {
        return productRegionList;
    }

    public void setBannerPicDTOList(List<BannerImageInfo> bannerPicDTOList) {
        this.bannerPicDTOList = bannerPicDTOList;
    }

    public void setProductRegionList(List<ProductRegionInfo> productRegionList) {
        this.productRegionList = productRegionList;
    }
}
