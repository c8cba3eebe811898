/*
 * Models one message, with its text, id, code, creation time, read state, unread count, link and
 * owner. compareTo orders messages by createtime so a sort puts the larger time text first.
 */
package com.torvara.yjm.model;

import java.io.Serializable;

public class MsgInfo implements Serializable, Comparable<MsgInfo> {

    @Deprecated
    private String action;
    private String code;
    private String createtime;
    @Deprecated
    private String k;
    private String message;
    //	消息id
    private String msgID;
    private Integer readed;
    private String s;
    /**
     * Defaults to 1 and, being primitive, can never be null.
     */
    private int type = 1;

    /**
     * Kept apart from readed; neither field is derived from the other.
     */
    private Integer unReadNum;
    private String url;
    private String userID;
    @Deprecated
    private String value;
    /**
     * Starts as Boolean.FALSE, but setCheckable accepts null, so getCheckable can still return
     * null.
     */
    private Boolean checkable = Boolean.FALSE;

    @Deprecated
    public String getAction() {
        return action;
    }

    public Boolean getCheckable() {
        return checkable;
    }

    public String getCode() {
        return code;
    }

    public String getCreatetime() {
        return createtime;
    }

    @Deprecated
    public String getK() {
        return k;
    }

    public String getMessage() {
        return message;
    }

    public String getMsgID() {
        return msgID;
    }

    public Integer getReaded() {
        return readed;
    }

    public String getS() {
        return s;
    }

    public int getType() {
        return type;
    }

    public Integer getUnReadNum() {
        return unReadNum;
    }

    public String getUrl() {
        return url;
    }

    public String getUserID() {
        return userID;
    }

    @Deprecated
    public String getValue() {
        return value;
    }

    @Deprecated
    public void setAction(final String action) {
        this.action = action;
    }

    public void setCheckable(final Boolean checkable) {
        this.checkable = checkable;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setCreatetime(final String createtime) {
        this.createtime = createtime;
    }

    @Deprecated
    public void setK(final String k) {
        this.k = k;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setMsgID(final String msgID) {
        this.msgID = msgID;
    }

    public void setReaded(final Integer readed) {
        this.readed = readed;
    }

    public void setS(final String s) {
        this.s = s;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public void setUnReadNum(final Integer unReadNum) {
        this.unReadNum = unReadNum;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setUserID(final String userID) {
        this.userID = userID;
    }

    @Deprecated
    public void setValue(final String value) {
        this.value = value;
    }

    @Override
    public int compareTo(final MsgInfo another) {
        // The arguments are reversed, comparing the other message's time against this one's, so
        // the order is descending by text. With this createtime "a" and another "b",
        // "b".compareTo("a") is positive and this message sorts after the other.
        try {
            return another.getCreatetime().compareTo(getCreatetime());
        } catch (Exception ignore) {
        }
        // Reached when the compare throws, for example when either createtime is null or another
        // is null; such pairs count as equal.
        return 0;
    }

}
