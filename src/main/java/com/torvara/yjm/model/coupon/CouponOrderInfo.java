/*
 * Carries a main order's ID and status as a serializable pair; both are boxed and returned as
 * stored, so either is null when absent.
 */
package com.torvara.yjm.model.coupon;

import java.io.Serializable;

public class CouponOrderInfo implements Serializable{
    /**
     * 优惠券域名data  orderid 数据[
     "orderID":""   //主订单ID，
     "orderStatus":""   //主订单状态，
     ]
     */
    private Long orderID; // 主订单ID，
    private Integer orderStatus; //主订单状态，

    public Long getOrderID() {
        return orderID;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderID(Long orderID) {
        this.orderID = orderID;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }
}
