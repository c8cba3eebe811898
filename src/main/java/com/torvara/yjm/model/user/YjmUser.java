/*
 * User identity held by LoginResp: avatar, login name, mobile, nick, a ticket string and a Long
 * userId. All are plain fields with no defaulting, so each getter returns null until its setter
 * runs.
 */
package com.torvara.yjm.model.user;

import java.io.Serializable;

public class YjmUser implements Serializable {
    private String avatar;
    private String loginName;
    private String mobile;
    private String nick;
    /**
     * A plain String with no handling here; getTicket returns whatever was last set, or null
     * before that.
     */
    private String ticket;
    private Long userId;

    public String getAvatar() {
        return avatar;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNick() {
        return nick;
    }

    public String getTicket() {
        return ticket;
    }

    public Long getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
