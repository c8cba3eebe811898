/*
 * Bundles the home page data from one response: the top banner images and the icon images, both as
 * lists of BannerImageInfo, plus the search box hint text.
 */
package com.torvara.yjm.model.index;

import com.torvara.yjmbaselibrary.model.BannerImageInfo;

import java.io.Serializable;
import java.util.List;

public class IndexDataResp implements Serializable{
    /**
     * Both lists are returned by reference as stored and stay null if the response omits them, so
     * callers must check before iterating.
     */
    private List<BannerImageInfo> bannerPicDTOList; // 顶部横轮播的图片列表对象
    private List<BannerImageInfo> iconPicDTOList; // 图标列表列表对象
    private String indexWord; //搜索框提示文字

    public List<BannerImageInfo> getBannerPicDTOList() {
        return bannerPicDTOList;
    }

    public List<BannerImageInfo> getIconPicDTOList() {
        return iconPicDTOList;
    }

    public String getIndexWord() {
        return indexWord;
    }

    public void setBannerPicDTOList(List<BannerImageInfo> bannerPicDTOList) {
        this.bannerPicDTOList = bannerPicDTOList;
    }

    public void setIconPicDTOList(List<BannerImageInfo> iconPicDTOList) {
        this.iconPicDTOList = iconPicDTOList;
    }

    public void setIndexWord(String indexWord) {
        this.indexWord = indexWord;
    }
}
