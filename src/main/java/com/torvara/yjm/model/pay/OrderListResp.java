/*
 * Pairs a list of OrderInfo with one OrderListObjModel; both are stored and returned by reference
 * and may be null.
 */
package com.torvara.yjm.model.pay;

import java.io.Serializable;
import java.util.List;

public class OrderListResp implements Serializable {
    private List<OrderInfo> list;
    private OrderListObjModel obj;

    public List<OrderInfo> getList() {
        return list;
    }

    public OrderListObjModel getObj() {
        return obj;
    }

    public void setList(List<OrderInfo> list) {
        this.list = list;
    }

    public void setObj(OrderListObjModel obj) {
        this.obj = obj;
    }
}
