/*
 * Wraps one page of SignScoreModel score records for serialization.
 */
package com.torvara.yjm.model.my;

import com.torvara.yjm.model.base.PageInfo;

import java.io.Serializable;

public class ScoreQueryResp implements Serializable{

    private PageInfo<SignScoreModel> page ;

    public PageInfo<SignScoreModel> getPage() {
        return page;
    }

    public void setPage(PageInfo<SignScoreModel> page) {
        this.page = page;
    }
}
