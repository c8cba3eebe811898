/*
 * Carries one team member's display data through plain getters and setters with no logic between
 * them; every field except type stays null until set, so readers must expect nulls.
 */
package com.torvara.yjm.model.user;

import java.io.Serializable;

/**
 * One member of the user's team. createdDate arrives as yyyyMMdd. type is the list view type: 1 a
 * member row, 99 the empty placeholder.
 */
public class TeamUserDO implements Serializable {

    private String headUrl; //头像
    private String nickName; //昵称
    private String createdDate; //加入时间
    private String mobile; //手机号
    /**
     * Boxed Integer, so a missing level stays null rather than reading as 0; unboxing it without a
     * null check throws NullPointerException.
     */
    private Integer memberLevel; //会员等级
    private String memberName; //会员名称
    /**
     * Defaults to 1, so a newly built member is a normal row; only setType can turn it into the 99
     * placeholder.
     */
    private int type = 1;

    public String getCreatedDate() {
        return createdDate;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public Integer getMemberLevel() {
        return memberLevel;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public int getType() {
        return type;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setMemberLevel(Integer memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
