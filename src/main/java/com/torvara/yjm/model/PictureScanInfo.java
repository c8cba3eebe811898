package com.torvara.yjm.model;

import java.io.Serializable;

/**
 * One image of the image viewer. Serializable, since a list of these is passed in an intent.
 */
public class PictureScanInfo implements Serializable {

    private String url; //图片地址

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
