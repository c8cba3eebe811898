/*
 * One check-in rule pairing a day count with a goldenBeans amount and its config ID. The getters
 * clamp both numbers at zero, and the fields keep the raw values.
 */
package com.torvara.yjm.model.user;

import java.io.Serializable;

/**
 * 签到规则
 */
public class CheckRuleInfo implements Serializable {
    private Long checkConfigID;
    private Integer checkDay;
    private Integer goldenBeans;

    public Long getCheckConfigID() {
        return checkConfigID;
    }

    /**
     * Null or negative reads as 0. For example, -3 gives 0 and 5 gives 5.
     */
    public Integer getCheckDay() {
        if(null==checkDay ||checkDay<0){
            return 0;
        }
        return checkDay;
    }

    /**
     * Same clamp as getCheckDay: a stored null or -10 reads 0, and 20 reads 20.
     */
    public Integer getGoldenBeans() {
        if(null==goldenBeans ||goldenBeans<0){
            return 0;
        }
        return goldenBeans;
    }

    public void setCheckConfigID(Long checkConfigID) {
        this.checkConfigID = checkConfigID;
    }

    public void setCheckDay(Integer checkDay) {
        this.checkDay = checkDay;
    }

    public void setGoldenBeans(Integer goldenBeans) {
        this.goldenBeans = goldenBeans;
    }
}
