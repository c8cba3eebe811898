/*
 * Wraps a single PageInfo page as a serializable holder, with one getter and setter.
 */
package com.torvara.yjm.model.base;

import java.io.Serializable;

public class PageInfoObj<T> implements Serializable{
    private PageInfo<T> page;

    public PageInfo getPage() {
        return page;
    }

    public void setPage(PageInfo page) {
        this.page = page;
    }
}
