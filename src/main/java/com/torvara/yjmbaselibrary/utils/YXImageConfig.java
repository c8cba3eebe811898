package com.torvara.yjmbaselibrary.utils;

/**
 * Holder for two int values. Fields never set stay 0.
 */
public class YXImageConfig {


    private int loadErrorUrl;
    private int loadingUrl;

    public int getLoadErrorUrl() {
        return loadErrorUrl;
    }

    public int getLoadingUrl() {
        return loadingUrl;
    }

    public void setLoadErrorUrl(int loadErrorUrl) {
        this.loadErrorUrl = loadErrorUrl;
    }

    public void setLoadingUrl(int loadingUrl) {
        this.loadingUrl = loadingUrl;
    }
}
