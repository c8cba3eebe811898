/*
 * User profile record: identity fields, membership level and name, two QR code strings, child
 * counts, two password flags, and spending and golden totals. The four Double totals read null as
 * 0.0. Every other getter returns the field as stored, so the Integer counts, level and flags can
 * come back null. Values are only copied in and out by the setters and getters, with no range
 * checks.
 */
package com.torvara.yjm.model.user;

import java.io.Serializable;

public class UserDO implements Serializable {
    /**
     * childCount and childTotalCount are separate fields; nothing here keeps one within the other.
     */
    private Integer childCount;
    /**
     * Also present in UserAccountDO; both getters return the raw value, so either may be null.
     */
    private Integer childTotalCount;
    private String headUrl;
    private Integer memberLevel;
    private String memberName;
    private String mobile;
    private String nickName;
    private String parentQrCode;
    /**
     * Both flags are plain Integers with no allowed values enforced here; each getter returns
     * whatever its setter last received, or null.
     */
    private Integer passWordSetFlag;
    private Integer payPassWordSetFlag;
    private String serverQrCode;
    private String sex;
    /**
     * Also in UserAccountDO, where its getter returns null unchanged. Here getTeamTotalSpendCny
     * turns null into 0.0.
     */
    private Double teamTotalSpendCny;
    private Double totalExpectedGolden;
    private Double totalSourceIn;
    private Double totalSpendCny;
    /**
     * Named userID here but userId in YjmUser, so the bean property names differ between the two
     * classes.
     */
    private Long userID;

    public Integer getChildCount() {
        return childCount;
    }

    public Integer getChildTotalCount() {
        return childTotalCount;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public Integer getMemberLevel() {
        return memberLevel;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getParentQrCode() {
        return parentQrCode;
    }

    public Integer getPassWordSetFlag() {
        return passWordSetFlag;
    }

    public Integer getPayPassWordSetFlag() {
        return payPassWordSetFlag;
    }

    public String getServerQrCode() {
        return serverQrCode;
    }

    public String getSex() {
        return sex;
    }

    public Double getTeamTotalSpendCny() {
        // For example, an unset field gives 0.0 and 12.5 gives 12.5. Negatives are not clamped,
        // unlike the day counts elsewhere.
        return null==teamTotalSpendCny?0.0:teamTotalSpendCny;
    }

    public Double getTotalExpectedGolden() {
        // Same null-to-0.0 rule as the other three Double totals.
        return null==totalExpectedGolden?0.0:totalExpectedGolden;
    }

    public Double getTotalSourceIn() {
        return null==totalSourceIn?0.0:totalSourceIn;
    }

    public Double getTotalSpendCny() {
        return null==totalSpendCny?0.0:totalSpendCny;
    }

    public Long getUserID() {
        return userID;
    }

    public void setChildCount(Integer childCount) {
        this.childCount = childCount;
    }

    public void setChildTotalCount(Integer childTotalCount) {
        this.childTotalCount = childTotalCount;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setMemberLevel(Integer memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setParentQrCode(String parentQrCode) {
        this.parentQrCode = parentQrCode;
    }

    public void setPassWordSetFlag(Integer passWordSetFlag) {
        this.passWordSetFlag = passWordSetFlag;
    }

    public void setPayPassWordSetFlag(Integer payPassWordSetFlag) {
        this.payPassWordSetFlag = payPassWordSetFlag;
    }

    public void setServerQrCode(String serverQrCode) {
        this.serverQrCode = serverQrCode;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTeamTotalSpendCny(Double teamTotalSpendCny) {
        this.teamTotalSpendCny = teamTotalSpendCny;
    }

    public void setTotalExpectedGolden(Double totalExpectedGolden) {
        this.totalExpectedGolden = totalExpectedGolden;
    }

    public void setTotalSourceIn(Double totalSourceIn) {
        this.totalSourceIn = totalSourceIn;
    }

    public void setTotalSpendCny(Double totalSpendCny) {
        this.totalSpendCny = totalSpendCny;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }
}
