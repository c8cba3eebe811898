/*
 * Pairs a list of UserMemberConfigDO entries with one UserDO. Both are stored and returned as set
 * and are null until assigned.
 */
package com.torvara.yjm.model.user;

import java.io.Serializable;
import java.util.List;

public class GetGroupInfoResp implements Serializable {
    private List<UserMemberConfigDO> list;
    private UserDO obj;

    public List<UserMemberConfigDO> getList() {
        return list;
    }

    public UserDO getObj() {
        return obj;
    }

    public void setList(List<UserMemberConfigDO> list) {
        this.list = list;
    }

    public void setObj(UserDO obj) {
        this.obj = obj;
    }
}
