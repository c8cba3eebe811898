/*
 * Wraps one page of GetCashModel withdrawal records for serialization.
 */
package com.torvara.yjm.model.my;

import com.torvara.yjm.model.base.PageInfo;

import java.io.Serializable;

public class GetCashResp implements Serializable{
    private PageInfo<GetCashModel> page;

    public PageInfo<GetCashModel> getPage() {
        return page;
    }

    public void setPage(PageInfo<GetCashModel> page) {
        this.page = page;
    }
}
