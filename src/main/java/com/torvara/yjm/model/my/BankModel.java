/*
 * Holds one bank's code and name as plain fields; both stay null until set, and nothing here
 * checks or formats them.
 */
package com.torvara.yjm.model.my;

import java.io.Serializable;

/**
 * One bank of the bank list.
 */
public class BankModel implements Serializable {

    private String code; //银行CODE
    private String name; //银行名称

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
