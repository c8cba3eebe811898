/*
 * Carries one bill or charge entry: a log id, the amount as a number and as separate text, the
 * creation time as text, type codes and a remark. Only getChargeNum does more than return its
 * field.
 */
package com.torvara.yjm.model;

import java.io.Serializable;

public class BillInfo implements Serializable {

    private Integer businessType;
    private Long chargeLogID;
    private Double chargeNum;
    /**
     * Stored apart from chargeNum; setting either one never updates the other.
     */
    private String chargeNumStr;
    private String createdOnStr;
    private Integer operType;
    private String remark;
    /**
     * A primitive that defaults to 1, so it is never null, unlike the boxed type codes above.
     */
    private int type = 1;

    public Integer getBusinessType() {
        return businessType;
    }

    public Long getChargeLogID() {
        return chargeLogID;
    }

    public Double getChargeNum() {
        // The ternary mixes int and Double, so its type is double: a null field yields 0.0 and a
        // set one is unboxed and boxed again, e.g. 12.5 stays 12.5. The method therefore never
        // returns null, while getChargeLogID and the other boxed getters can.
        return chargeNum == null ? 0 : chargeNum;
    }

    public String getChargeNumStr() {
        return chargeNumStr;
    }

    public String getCreatedOnStr() {
        return createdOnStr;
    }

    public Integer getOperType() {
        return operType;
    }

    public String getRemark() {
        return remark;
    }

    public int getType() {
        return type;
    }

    public void setBusinessType(final Integer businessType) {
        this.businessType = businessType;
    }

    public void setChargeLogID(final Long chargeLogID) {
        this.chargeLogID = chargeLogID;
    }

    public void setChargeNum(final Double chargeNum) {
        this.chargeNum = chargeNum;
    }

    public void setChargeNumStr(final String chargeNumStr) {
        this.chargeNumStr = chargeNumStr;
    }

    public void setCreatedOnStr(final String createdOnStr) {
        this.createdOnStr = createdOnStr;
    }

    public void setOperType(final Integer operType) {
        this.operType = operType;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setType(final int type) {
        this.type = type;
    }

}
