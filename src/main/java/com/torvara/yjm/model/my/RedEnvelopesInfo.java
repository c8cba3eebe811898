package com.torvara.yjm.model.my;

import java.io.Serializable;

/**
 * Red envelope record. Only type is primitive, so every other field may be null until set.
 */
public class RedEnvelopesInfo implements Serializable{
    // 我的红包
    /**
     envelopeID	number	否	红包ID
     goldenNum	reuturn 	否	红包领取的金币数量
     userID	number	否	领取人ID
     mobile	string	否	领取手机号码
     envelopeTypeStr	string	否	红包类型
     receiveTypeStr	string	否	红包使用类型描述
     receiveType	number	否	红包使用类型1：普通商品抵扣2：过期使用
     beginValidDateStr	string	否	开始有效时间	yyyy-MM-dd'
     endValidDateStr	string	否	结束有效时间	yyyy-MM-dd
     */
    private Long envelopeID; //红包ID",
    /**
     * Held as a Double, while goldenNum in GetCashModel is an Integer, so convert before combining
     * the two.
     */
    private Double goldenNum; // 红包领取的金币数量",
    private Long userID;// 领取人ID",
    private String mobile;// "领取手机号码",
    private String envelopeTypeStr;// 红包类型",
    private String receiveTypeStr; // 红包使用类型描述",
    /**
     * Boxed, so check it for null before comparing it with 1 or 2, since unboxing null throws.
     */
    private Integer receiveType; // 红包使用类型1：普通商品抵扣2：过期使用",
    /**
     * Both validity dates stay yyyy-MM-dd strings. Nothing here parses or orders them.
     */
    private String beginValidDateStr;// 开始有效时间	yyyy-MM-dd'",
    private String endValidDateStr; // 结束有效时间	yyyy-MM-dd",
    /**
     * Primitive, so a record that is never set counts as 1.
     */
    private int type = 1;

    public String getBeginValidDateStr() {
        return beginValidDateStr;
    }

    public String getEndValidDateStr() {
        return endValidDateStr;
    }

    public Long getEnvelopeID() {
        return envelopeID;
    }

    public String getEnvelopeTypeStr() {
        return envelopeTypeStr;
    }

    public Double getGoldenNum() {
        return goldenNum;
    }

    public String getMobile() {
        return mobile;
    }

    public Integer getReceiveType() {
        return receiveType;
    }

    public String getReceiveTypeStr() {
        return receiveTypeStr;
    }

    public int getType() {
        return type;
    }

    public Long getUserID() {
        return userID;
    }

    public void setBeginValidDateStr(String beginValidDateStr) {
        this.beginValidDateStr = beginValidDateStr;
    }

    public void setEndValidDateStr(String endValidDateStr) {
        this.endValidDateStr = endValidDateStr;
    }

    public void setEnvelopeID(Long envelopeID) {
        this.envelopeID = envelopeID;
    }

    public void setEnvelopeTypeStr(String envelopeTypeStr) {
        this.envelopeTypeStr = envelopeTypeStr;
    }

    public void setGoldenNum(Double goldenNum) {
        this.goldenNum = goldenNum;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setReceiveType(Integer receiveType) {
        this.receiveType = receiveType;
    }

    public void setReceiveTypeStr(String receiveTypeStr) {
        this.receiveTypeStr = receiveTypeStr;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }
}
