package com.torvara.yjm.model.web;

import java.io.Serializable;

/**
 * One entry of a web page's right-button menu: the title shown, an optional confirm text asked
 * first, and the url opened.
 */
public class WebBtnLink implements Serializable {

    private String title;
    private String confirm;
    private String url;

    public String getConfirm() {
        return confirm;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
