package com.torvara.yjm.model.my;

import java.io.Serializable;

/**
 * Real-name user details. The comment above lists realName and headImg, while the fields are name
 * and avater.
 */
public class GroupsUserInfo implements Serializable{
    /**
     实名信息
     createOn	date	否	创建时间	时间格式 yyyy-MM-dd HH:mm:ss
     mobile	string	否	手机号码
     realName	string	否	真实名称
     headImg	string	否	头像地址 可空
     */
    private String createOn; // 创建时间	时间格式 yyyy-MM-dd HH:mm:ss",
    private String mobile; // "手机号码",
    private String name; // "真实名称",
    private String avater; // "头像地址 可空

    public String getAvater() {
        return avater;
    }

    public String getCreateOn() {
        return createOn;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public void setAvater(String avater) {
        this.avater = avater;
    }

    public void setCreateOn(String createOn) {
        this.createOn = createOn;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }
}
