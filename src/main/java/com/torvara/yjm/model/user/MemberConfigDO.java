/*
 * One member tier entry: ID, level, name and a conditions value. All are plain fields with no
 * defaults or checks.
 */
package com.torvara.yjm.model.user;

import java.io.Serializable;

public class MemberConfigDO implements Serializable {
    /**
     * Integer here, while UserMemberConfigDO holds a same-named field as Long, so copying between
     * the two needs a conversion.
     */
    private Integer conditions;
    private Long memberID;
    private Integer memberLevel;
    private String memberName;

    public Integer getConditions() {
        return conditions;
    }

    public Long getMemberID() {
        return memberID;
    }

    public Integer getMemberLevel() {
        return memberLevel;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setConditions(Integer conditions) {
        this.conditions = conditions;
    }

    public void setMemberID(Long memberID) {
        this.memberID = memberID;
    }

    public void setMemberLevel(Integer memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }
}
