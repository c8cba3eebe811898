/*
 * Account summary for a user: check-in day counts, team and child totals, and golden, masonry and
 * source-in amounts. Several of the amounts have a separate string field beside them. The strings
 * are set on their own and nothing here derives them from the numbers, so the two can disagree.
 * Defaulting differs by getter: the two day counts clamp at zero, totalGolden maps null to 0.0,
 * and the rest return the raw field.
 */
package com.torvara.yjm.model.user;

import java.io.Serializable;

public class UserAccountDO implements Serializable {
    private Integer checkDays;
    private Integer childTotalCount;
    private Integer pileCheckDays;
    private Double teamTotalSpendCny;
    private Double totalGolden;
    private String totalGoldenStr;
    private Double totalMasonry;
    private String totalMasonryStr;
    private Double totalSourceIn;
    private String totalSourceInStr;

    public Integer getCheckDays() {
        // Null or negative reads as 0. For example, -1 gives 0 and 7 gives 7.
        if(null==checkDays || checkDays<0){
            return 0;
        }
        return checkDays;
    }

    public Integer getChildTotalCount() {
        return childTotalCount;
    }

    public Integer getPileCheckDays() {
        // Same clamp as getCheckDays: null or any negative yields 0.
        if(null==pileCheckDays || pileCheckDays<0){
            return 0;
        }
        return pileCheckDays;
    }

    public Double getTeamTotalSpendCny() {
        // Returns null when unset, while UserDO's getter for the same-named field returns 0.0.
        return teamTotalSpendCny;
    }

    public Double getTotalGolden() {
        // Only null is replaced, so a negative total such as -2.5 is returned as is.
        return null==totalGolden?0.0:totalGolden;
    }

    public String getTotalGoldenStr() {
        return totalGoldenStr;
    }

    public Double getTotalMasonry() {
        // Unlike getTotalGolden, a null here is returned unchanged.
        return totalMasonry;
    }

    public String getTotalMasonryStr() {
        return totalMasonryStr;
    }

    public Double getTotalSourceIn() {
        return totalSourceIn;
    }

    public String getTotalSourceInStr() {
        return totalSourceInStr;
    }

    public void setCheckDays(Integer checkDays) {
        this.checkDays = checkDays;
    }

    public void setChildTotalCount(Integer childTotalCount) {
        this.childTotalCount = childTotalCount;
    }

    public void setPileCheckDays(Integer pileCheckDays) {
        this.pileCheckDays = pileCheckDays;
    }

    public void setTeamTotalSpendCny(Double teamTotalSpendCny) {
        this.teamTotalSpendCny = teamTotalSpendCny;
    }

    public void setTotalGolden(Double totalGolden) {
        this.totalGolden = totalGolden;
    }

    public void setTotalGoldenStr(String totalGoldenStr) {
        this.totalGoldenStr = totalGoldenStr;
    }

    public void setTotalMasonry(Double totalMasonry) {
        this.totalMasonry = totalMasonry;
    }

    public void setTotalMasonryStr(String totalMasonryStr) {
        this.totalMasonryStr = totalMasonryStr;
    }

    public void setTotalSourceIn(Double totalSourceIn) {
        this.totalSourceIn = totalSourceIn;
    }

    public void setTotalSourceInStr(String totalSourceInStr) {
        this.totalSourceInStr = totalSourceInStr;
    }
}
