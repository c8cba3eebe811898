/*
 * Holds the data for buying a service: order ids, payable amount, two Double drawal values, a
 * WeChat parameter map, allowed pay-way codes and the user account, plus pay result and pay-way
 * code constants. Getters return stored values as they are, with two exceptions: the two drawal
 * getters turn null into 1.0, and getLeftTime works out a remaining span from the two time
 * strings.
 */
package com.torvara.yjm.model.pay;

import com.torvara.yjm.model.user.UserAccountDO;

import java.io.Serializable;
import java.util.Map;

public class BuyServiceInfo implements Serializable {
    public static final int WX_PAY_SUCCESS = 0;
    public static final int WX_PAY_ERROR = -1;
    public static final int WX_PAY_CACEL = -2;
    /**
     * WeChat result codes are ints, while Alipay success and cancel are kept as strings;
     * ALI_PAY_CANCEL and ALI_PAY_CANCEL_INT carry the same 6001, once as text and once as int.
     */
    public static final String ALI_PAY_SUCCESS = "9000";
    public static final String ALI_PAY_CANCEL = "6001";
    public static final int ALI_PAY_CANCEL_INT = 6001;
    public static final int ALI_PAY_ERROR_INT = 4000;
    /**
     * Pay-way codes 1 to 7, boxed as Integer so they match the element type of payWays.
     */
    public static final Integer PAY_WAY_ALIPAY = 1;
    public static final Integer PAY_WAY_WECHAT = 2;
    public static final Integer PAY_WAY_GOLDEN_BEAN = 3;
    public static final Integer PAY_WAY_DIAMOND = 4;
    public static final Integer PAY_WAY_WECHAT_SMALL_PROGRAM = 5;
    public static final Integer PAY_WAY_COUPON = 6;
    public static final Integer PAY_WAY_GOLDEN_BEAN_AND_COUPON = 7;
    private Integer orderType;
    private Long orderID;
    /**
     * Both times are numeric strings parsed only by getLeftTime; only their difference is used, so
     * they must share one unit.
     */
    private String curTime;
    private String timeOut;
    private Double payableAmount;
    private Double goldenDrawal;
    private Double masonryDrawal;
    private String out_trade_no;
    private Map<String, Object> wxDO;
    /**
     * Allowed pay-way codes, stored by the setter and returned by the getter as the same array,
     * not a copy.
     */
    private Integer[] payWays;
    private UserAccountDO userAccountDO;
    private String payInfoStr;

    /**
     * A null value reads as 1.0 without the field being changed.
     */
    public Double getGoldenDrawal() {
        return goldenDrawal == null ? 1.0 : goldenDrawal;
    }

    /**
     * Returns timeOut minus curTime, or -1 in three cases: either string is null or blank, either
     * parses to zero or less, or timeOut is earlier than curTime. Example: timeOut "1500" and
     * curTime "1200" give 300; equal times give 0, not -1. A non-numeric string makes
     * Long.parseLong throw NumberFormatException.
     */
    public long getLeftTime() {
        if (timeOut == null || timeOut.trim().length() == 0) {
            return -1;
        }
        if (curTime == null || curTime.trim().length() == 0) {
            return -1;
        }
        long timOutLong = Long.parseLong(this.timeOut);
        long curTimeLong = Long.parseLong(this.curTime);
        if (timOutLong <= 0 || curTimeLong <= 0) {
            return -1;
        }
        long t = timOutLong - curTimeLong;
        if (t < 0) {
            return -1;
        }
        return t;
    }

    /**
     * Same null-to-1.0 default as getGoldenDrawal.
     */
    public Double getMasonryDrawal() {
        return masonryDrawal == null ? 1.0 : masonryDrawal;
    }

    public Long getOrderID() {
        return orderID;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getPayInfoStr() {
        return payInfoStr;
    }

    public Integer[] getPayWays() {
        return payWays;
    }

    public Double getPayableAmount() {
        return payableAmount;
    }

    public UserAccountDO getUserAccountDO() {
        return userAccountDO;
    }

    public Map<String, Object> getWxDO() {
        return wxDO;
    }

    public void setGoldenDrawal(Double goldenDrawal) {
        this.goldenDrawal = goldenDrawal;
    }

    public void setMasonryDrawal(Double masonryDrawal) {
        this.masonryDrawal = masonryDrawal;
    }

    public void setOrderID(Long orderID) {
        this.orderID = orderID;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setPayInfoStr(String payInfoStr) {
        this.payInfoStr = payInfoStr;
    }

    public void setPayWays(Integer[] payWays) {
        this.payWays = payWays;
    }

    public void setPayableAmount(Double payableAmount) {
        this.payableAmount = payableAmount;
    }

    public void setUserAccountDO(UserAccountDO userAccountDO) {
        this.userAccountDO = userAccountDO;
    }

    public void setWxDO(Map<String, Object> wxDO) {
        this.wxDO = wxDO;
    }
}
