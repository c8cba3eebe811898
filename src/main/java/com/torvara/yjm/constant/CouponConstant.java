package com.torvara.yjm.constant;

/**
 * <br> ClassName:   CouponConstant
 * <br> Description: 优惠券现金券 常量
 */
public class CouponConstant {

    /**
     *  代金券
     */
    public static final int COUPON_TYPE_VOUCHER = 1;

    /**
     * 折扣券
     */
    public static final int COUPON_TYPE_EXCHANGE = 2;

}
