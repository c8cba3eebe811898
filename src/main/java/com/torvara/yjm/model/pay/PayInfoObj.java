/*
 * Carries the order id and order type for a payment as a serializable pair. It can be built empty
 * and filled with setters, or built in one step with the two-argument constructor. orderType is a
 * boxed Integer, so it stays null until it is set, and nothing checks it against the two
 * constants.
 */
package com.torvara.yjm.model.pay;

import java.io.Serializable;

public class PayInfoObj implements Serializable {

    public static final int ORDER_TYPE_APPLY = 1;//达人申请订单
    public static final int ORDER_TYPE_RZ = 2;//机构申请订单

    private Long orderID;
    private Integer orderType;

    public PayInfoObj() {
    }

    public Long getOrderID() {
        return orderID;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderID(Long orderID) {
        this.orderID = orderID;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public PayInfoObj(Long orderID, Integer orderType) {
        this.orderID = orderID;
        this.orderType = orderType;
    }
}
