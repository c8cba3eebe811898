/*
 * Holds one bank card bound to the user: the bank's ID, code, name and opening branch, the account
 * name and number, an ID document number, a mobile and the opening time as text. Every field is a
 * plain getter and setter pair with no defaults or checks, so any field the response omits stays
 * null.
 */
package com.torvara.yjm.model.my;

import java.io.Serializable;

public class BankcardModel implements Serializable{

    private String accountBankOpenName;// 银行开户行
    private String accountName; // 账户名称
    /**
     * Kept as a String, so leading zeros and long card numbers keep their exact digits; no masking
     * or format check is done here.
     */
    private String accountNo; //账号
    private String bankCode; //银行CODE
    private Long bankID; // bankID
    private String bankName; //银行名称
    /**
     * Time arrives already formatted as text; no date parsing happens in this class.
     */
    private String createdOnStr; // 开通时间
    private String idNum; //证件号码
    private String mobile;

    public String getAccountBankOpenName() {
        return accountBankOpenName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getBankCode() {
        return bankCode;
    }

    public Long getBankID() {
        return bankID;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCreatedOnStr() {
        return createdOnStr;
    }

    public String getIdNum() {
        return idNum;
    }

    public String getMobile() {
        return mobile;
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

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankID(Long bankID) {
        this.bankID = bankID;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCreatedOnStr(String createdOnStr) {
        this.createdOnStr = createdOnStr;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
