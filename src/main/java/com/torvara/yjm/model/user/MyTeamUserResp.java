package com.torvara.yjm.model.user;

import com.torvara.yjm.model.base.PageInfo;

import java.io.Serializable;

/**
 * One page of TeamUserDO entries held in a PageInfo. Null until set.
 */
public class MyTeamUserResp implements Serializable {
    private PageInfo<TeamUserDO> page;

    public PageInfo<TeamUserDO> getPage() {
        return page;
    }

    public void setPage(PageInfo<TeamUserDO> page) {
        this.page = page;
    }
}
