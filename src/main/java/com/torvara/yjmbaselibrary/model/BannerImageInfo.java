/*
 * Serializable bean describing one banner entry: a name, a sort order, a logo, the URL to open,
 * width and height, and a local flag. All members are plain accessors except getLocal, which turns
 * a missing flag into false.
 */
package com.torvara.yjmbaselibrary.model;

import java.io.Serializable;

/**
 *
 * @ClassName BannerImageInfo
 */
public class BannerImageInfo implements Serializable{
    private String iconName;
    private int order;//排序
    private String logo;
    private String openUrl;
    private int width;
    private int height;
    /**
     * Boxed so that it can be absent, for example when never set.
     */
    private Boolean local;

    public int getHeight() {
        return height;
    }

    public String getIconName() {
        return iconName;
    }

    public Boolean getLocal() {
        // A null flag reads as false, so callers never unbox a null.
        return local == null ? false : local;
    }

    public String getLogo() {
        return logo;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public int getOrder() {
        return order;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setLocal(Boolean local) {
        this.local = local;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
