/*
 * Mutable holder for two image resource ids, one shown while an image is loading and one shown
 * when loading fails; both stay 0 until set.
 */
package com.torvara.yjmbaselibrary.utils;

public class YXImageConfig {


    private int loadErrorResId;
    private int loadingResId;

    public int getLoadErrorResId() {
        return loadErrorResId;
    }

    public int getLoadingResId() {
        return loadingResId;
    }

    public void setLoadErrorResId(int loadErrorResId) {
        this.loadErrorResId = loadErrorResId;
    }

    public void setLoadingResId(int loadingResId) {
        this.loadingResId = loadingResId;
    }
}
