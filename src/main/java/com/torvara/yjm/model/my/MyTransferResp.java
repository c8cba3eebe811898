/*
 * Wraps one page of MyTransferModel transfer records for serialization.
 */
package com.torvara.yjm.model.my;

import com.torvara.yjm.model.base.PageInfo;

import java.io.Serializable;

public class MyTransferResp implements Serializable{
    private PageInfo<MyTransferModel> page;

    public PageInfo<MyTransferModel> getPage() {
        return page;
    }

    public void setPage(PageInfo<MyTransferModel> page) {
        this.page = page;
    }
}
