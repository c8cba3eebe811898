/*
 * Check-in state for a user: day counts, golden totals, the list of CheckRuleInfo rules and a
 * checkFlag. Most numeric getters turn null or negative into 0. goldenNum and the rule list are
 * returned raw. getCheckFlag never returns null, even if the setter stored one.
 */
package com.torvara.yjm.model.user;

import java.io.Serializable;
import java.util.List;

public class UserCheckInfo implements Serializable {

    private Integer checkDays;
    private List<CheckRuleInfo> checkDaysConfigDOList;
    private Integer goldenNum;
    private Integer pileCheckDays;
    private Integer totalCheckGolden;

    private Boolean checkFlag = false;

    public Integer getCheckDays() {
        // This uses <= 0 where the other counters use < 0, but both map 0 to 0, so the results
        // match. For example, null and -2 give 0, and 4 gives 4.
        if(null==checkDays||checkDays<=0){
            return 0;
        }
        return checkDays;
    }

    public List<CheckRuleInfo> getCheckDaysConfigDOList() {
        return checkDaysConfigDOList;
    }

    public Boolean getCheckFlag() {
        // The field starts false, but setCheckFlag can store null; this maps that null back to
        // false.
        return null==checkFlag?false:checkFlag;
    }

    public Integer getGoldenNum() {
        // Left raw, so it returns null when unset, unlike getTotalCheckGolden.
        return goldenNum;
    }

    public Integer getPileCheckDays() {
        if(null==pileCheckDays||pileCheckDays<0){
            return 0;
        }
        return pileCheckDays;
    }

    public Integer getTotalCheckGolden() {
        // Null or negative reads as 0. For example, -5 gives 0 and 30 gives 30.
        if(null==totalCheckGolden || totalCheckGolden<0){
            return 0;
        }
        return totalCheckGolden;
    }

    public void setCheckDays(Integer checkDays) {
        this.checkDays = checkDays;
    }

    public void setCheckDaysConfigDOList(List<CheckRuleInfo> checkDaysConfigDOList) {
        this.checkDaysConfigDOList = checkDaysConfigDOList;
    }

    public void setCheckFlag(Boolean checkFlag) {
        this.checkFlag = checkFlag;
    }

    public void setGoldenNum(Integer goldenNum) {
        this.goldenNum = goldenNum;
    }

    public void setPileCheckDays(Integer pileCheckDays) {
        this.pileCheckDays = pileCheckDays;
    }

    public void setTotalCheckGolden(Integer totalCheckGolden) {
        this.totalCheckGolden = totalCheckGolden;
    }
}
