/*
 * Describes one advertisement: an image, a link to open, a sort order, a show time and pixel
 * dimensions, each with a plain getter and setter.
 */
package com.torvara.yjm.model.ad;

import java.io.Serializable;

public class AdInfo implements Serializable {


    private String logo;
    private String openUrl;
    /**
     * These four are primitives, so an unset value reads as 0, not null; a width or height of 0
     * cannot be told apart from one that was never set.
     */
    private int order;
    private int showTime;
    private int height;
    private int width;

    public int getHeight() {
        return height;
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

    public int getShowTime() {
        return showTime;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(final int height) {
        this.height = height;
    }

    public void setLogo(final String logo) {
        this.logo = logo;
    }

    public void setOpenUrl(final String openUrl) {
        this.openUrl = openUrl;
    }

    public void setOrder(final int order) {
        this.order = order;
    }

    public void setShowTime(final int showTime) {
        this.showTime = showTime;
    }

    public void setWidth(final int width) {
        this.width = width;
    }

}
