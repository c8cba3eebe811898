/*
 * Member tier entry with a Long conditions value, a level and a name. There are no defaults or
 * checks.
 */
package com.torvara.yjm.model.user;

import java.io.Serializable;

public class UserMemberConfigDO implements Serializable {
    private Long conditions;
    /**
     * Spelled memberLel, so its bean property is memberLel, not memberLevel as in MemberConfigDO.
     */
    private Integer memberLel;
    private String memberName;

    public Long getConditions() {
        return conditions;
    }

    public Integer getMemberLel() {
        return memberLel;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setConditions(Long conditions) {
        this.conditions = conditions;
    }

    public void setMemberLel(Integer memberLel) {
        this.memberLel = memberLel;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }
}
