/*
 * Holds one coupon as a serializable bean. It carries the coupon's definition (name, kind, value,
 * validity, sales) and also the fields of one user's copy, such as the user coupon ID, code, use
 * status and whether it can be used. Several getters turn a null field into a default, so callers
 * reading the kind, free flag, sales, validity or use status get a number rather than null.
 * getUseStatus also writes its default back into the field. Where and on what the coupon applies
 * is held in the nested CouponUseDTO.
 */
package com.torvara.yjm.model.coupon;

import java.io.Serializable;

public class CouponInfo implements Serializable{
    private Long couponID;
    private String couponName;
    private Integer couponType; //1满减  2折扣
    private Double price; // 优惠券金额(满减券是 xx元，折扣券则表示优惠的几折)
    private Integer totalSales; // 总销售量
    private Integer validTime; // 有效期 单位天

    /**
     * Starts at 1, but getType has no null fallback, unlike the getters below, so setType(null)
     * makes getType return null.
     */
    private Integer type = 1; // 类型

    private Long userCouponID;
    private String couponCode;
    private String couponLogo;
    private String couponDesc; //优惠券描述
    private String endTimeStr;

    private Double couponAmount; // 优惠券金额(满减券是 xx.xx元，折扣券则表示优惠的几折)

    private Integer useStatus; // 1， 未使用， 2：已使用

    private Integer goldenAllowStatus; //1：可，其他不可

    /**
     * Scope of use, returned as stored; stays null if never set.
     */
    private CouponUseDTO couponUseDTO;
    /**
     * Starts at 1, and getFreeFlag also maps null to 1, so setFreeFlag(null) still reads back as
     * the free-to-claim value.
     */
    private Integer freeFlag = 1; // 0:不是免费优惠券   1：免费领取优惠券
    private String couponTypeStr;//优惠券使用范围描述
    private String couponNotice; //优惠券说明通知

    /**
     * Primitive, so it is false until setCanUse(true) is called and has no null state.
     */
    private boolean canUse; //券代理商是否能去使用


    public Double getCouponAmount() {
        return couponAmount;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public Long getCouponID() {
        return couponID;
    }

    public String getCouponLogo() {
        return couponLogo;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponNotice() {
        return couponNotice;
    }

    /**
     * A null kind reads as 1, the full-reduction kind in the field note, so an untyped coupon is
     * handled as full-reduction and never as a discount; the Integer is unboxed and reboxed by the
     * conditional.
     */
    public Integer getCouponType() {
        return couponType == null ? 1 : couponType;
    }

    public String getCouponTypeStr() {
        return couponTypeStr;
    }

    public CouponUseDTO getCouponUseDTO() {
        return couponUseDTO;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public Integer getFreeFlag() {
        return freeFlag == null ? 1 : freeFlag;
    }

    public Integer getGoldenAllowStatus() {
        return goldenAllowStatus;
    }

    public Double getPrice() {
        return price;
    }

    /**
     * Null sales read as 0 so they can be shown or added without a null check; the field itself
     * stays null.
     */
    public Integer getTotalSales() {
        return totalSales == null ? 0 : totalSales;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Unlike the other fallbacks, this one is stored: a null status becomes 2 in the field, so
     * later reads and serialization also see 2 even though no setter was called.
     */
    public Integer getUseStatus() {
        if(useStatus == null){
            useStatus = 2;
        }
        return useStatus;
    }

    public Long getUserCouponID() {
        return userCouponID;
    }

    /**
     * Null validity reads as 0 days; the field itself is left null.
     */
    public Integer getValidTime() {
        return validTime == null ? 0 : validTime;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }

    public void setCouponAmount(Double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public void setCouponID(Long couponID) {
        this.couponID = couponID;
    }

    public void setCouponLogo(String couponLogo) {
        this.couponLogo = couponLogo;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCouponNotice(String couponNotice) {
        this.couponNotice = couponNotice;
    }

    public void setCouponType(Integer couponType) {
        this.couponType = couponType;
    }

    public void setCouponTypeStr(String couponTypeStr) {
        this.couponTypeStr = couponTypeStr;
    }

    public void setCouponUseDTO(CouponUseDTO couponUseDTO) {
        this.couponUseDTO = couponUseDTO;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public void setFreeFlag(Integer freeFlag) {
        this.freeFlag = freeFlag;
    }

    public void setGoldenAllowStatus(Integer goldenAllowStatus) {
        this.goldenAllowStatus = goldenAllowStatus;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setTotalSales(Integer totalSales) {
        this.totalSales = totalSales;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUseStatus(Integer useStatus) {
        this.useStatus = useStatus;
    }

    public void setUserCouponID(Long userCouponID) {
        this.userCouponID = userCouponID;
    }

    public void setValidTime(Integer validTime) {
        this.validTime = validTime;
    }
}
