/*
 * Integer order status codes 1 to 4; OrderInfo.canInvoice tests its status against 2.
 */
package com.torvara.yjm.model.pay;

public class OrderStat {
    public static final int ORDER_STAT_UNPAY = 1;
    public static final int ORDER_STAT_HAS_PAY = 2;
    public static final int ORDER_STAT_CLOSE = 3;
    //4已失效
    public static final int ORDER_STAT_INVALID = 4;
}
