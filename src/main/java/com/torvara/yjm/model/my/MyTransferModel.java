/*
 * Holds one transfer record between two users: the record ID, sender and receiver user IDs and
 * mobiles, the amount as a whole Integer, and the time as text. All values are returned as stored,
 * without null fallbacks.
 */
package com.torvara.yjm.model.my;

import java.io.Serializable;

public class MyTransferModel implements Serializable{
    private Long transfeID;  //convertID，
    private Long toUserID; // "toUserID":"",
    private Long fromUserID; //"fromUserID":"",
    private String createdOnStr; //"转制时间（yyyy-mm-dd）",
    private String toMobile; //"toMobile":"",
    private String formMobile; // formMobile":"",
    /**
     * A whole-number Integer, so fractional amounts cannot be held; it is null when absent.
     */
    private Integer transfeNum; // "转制金额",
    /**
     * Starts at 1 and, being primitive, is never null; nothing here derives it from the user IDs,
     * so it changes only through setType.
     */
    private int type = 1;//是否转入
    public String getCreatedOnStr() {
        return createdOnStr;
    }

    public String getFormMobile() {
        return formMobile;
    }

    public Long getFromUserID() {
        return fromUserID;
    }

    public String getToMobile() {
        return toMobile;
    }

    public Long getToUserID() {
        return toUserID;
    }

    public Long getTransfeID() {
        return transfeID;
    }

    public Integer getTransfeNum() {
        return transfeNum;
    }

    public int getType() {
        return type;
    }

    public void setCreatedOnStr(String createdOnStr) {
        this.createdOnStr = createdOnStr;
    }

    public void setFormMobile(String formMobile) {
        this.formMobile = formMobile;
    }

    public void setFromUserID(Long fromUserID) {
        this.fromUserID = fromUserID;
    }

    public void setToMobile(String toMobile) {
        this.toMobile = toMobile;
    }

    public void setToUserID(Long toUserID) {
        this.toUserID = toUserID;
    }

    public void setTransfeID(Long transfeID) {
        this.transfeID = transfeID;
    }

    public void setTransfeNum(Integer transfeNum) {
        this.transfeNum = transfeNum;
    }

    public void setType(int type) {
        this.type = type;
    }
}
