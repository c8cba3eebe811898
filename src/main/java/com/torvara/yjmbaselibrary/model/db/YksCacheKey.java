/*
 * Pairs a page number and a subtype that together select a cached record; both are fixed at
 * construction and readable only through getters.
 */
package com.torvara.yjmbaselibrary.model.db;

import java.io.Serializable;

/**
 * 本地缓存的键：页面编号和子类型(对应local_cache_data的page和type)
 */
public class YksCacheKey implements Serializable {

    private int page;
    private int subtype;

    public YksCacheKey(int page, int subtype) {
        this.page = page;
        this.subtype = subtype;
    }

    public int getPage() {
        return page;
    }

    public int getSubtype() {
        return subtype;
    }
}
