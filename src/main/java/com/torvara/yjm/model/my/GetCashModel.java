/*
 * Holds one withdrawal record: the record ID, destination bank account details, audit state,
 * creation time as text, the gold-coin count withdrawn, and the transferred, fee and total
 * amounts. The three constants give the audit states as named values. A display flag is a
 * primitive that starts at 1. Every field is returned as stored, with no fallbacks.
 */
package com.torvara.yjm.model.my;

import java.io.Serializable;

public class GetCashModel implements Serializable{

    /**
     * Named values for auditFlag, so callers can compare against these instead of bare numbers.
     */
    public final static int AUDIT_FLAG_REVIEWING = 1; //1：审核中,
    public final static int AUDIT_FLAG_SUCCESS = 2; //2：成功,
    public final static int AUDIT_FLAG_UNSUCCESS = 3; // 3：失败',

    private Long drawLogID;   //提现编码,
    private String accountBankName; // 银行名称
    private String accountBankOpenName; // 开户支行
    private String accountName; // 账户名称
    private String accountNo; // 账号
    /**
     * Boxed, so it can be null, and nothing here checks that it holds one of the three constants;
     * comparing it with == to an int constant unboxes it and throws on null.
     */
    private Integer auditFlag;        //1：审核中,2：成功,3：失败',
    private String createdOnStr; // 创建时间
    private String mobile;
    private Integer goldenNum;   //提现金币数,
    private Double transAmount;   //提现,
    private Double drawFee; //  //提现手续费
    /**
     * Stored as received, not computed: for a transfer of 98.0 and a fee of 2.0 the total should
     * read 100.0, but this class never adds or checks the three values.
     */
    private Double drawAmount;   //提现金额 =实际转账金额+提现手续费,
    private int type = 1; //1 展示  0 不展示
    public String getAccountBankName() {
        return accountBankName;
    }

    public String getAccountBankOpenName() {
        return accountBankOpenName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public Integer getAuditFlag() {
        return auditFlag;
    }

    public String getCreatedOnStr() {
        return createdOnStr;
    }

    public Double getDrawAmount() {
        return drawAmount;
    }

    public Double getDrawFee() {
        return drawFee;
    }

    public Long getDrawLogID() {
        return drawLogID;
    }

    public Integer getGoldenNum() {
        return goldenNum;
    }

    public String getMobile() {
        return mobile;
    }

    public Double getTransAmount() {
        return transAmount;
    }

    public int getType() {
        return type;
    }

    public void setAccountBankName(String accountBankName) {
        this.accountBankName = accountBankName;
    }

    public void setAccountBankOpenName(String accountBankOpenName) {
        this.accountBankOpenName = accountBankOpenName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setAuditFlag(Integer auditFlag) {
        this.auditFlag = auditFlag;
    }

    public void setCreatedOnStr(String createdOnStr) {
        this.createdOnStr = createdOnStr;
    }

    public void setDrawAmount(Double drawAmount) {
        this.drawAmount = drawAmount;
    }

    public void setDrawFee(Double drawFee) {
        this.drawFee = drawFee;
    }

    public void setDrawLogID(Long drawLogID) {
        this.drawLogID = drawLogID;
    }

    public void setGoldenNum(Integer goldenNum) {
        this.goldenNum = goldenNum;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTransAmount(Double transAmount) {
        this.transAmount = transAmount;
    }

    public void setType(int type) {
        this.type = type;
    }
}
