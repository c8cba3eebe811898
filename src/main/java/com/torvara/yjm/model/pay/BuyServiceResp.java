/*
 * Wraps one BuyServiceInfo in the obj field, with no logic of its own.
 */
package com.torvara.yjm.model.pay;

import java.io.Serializable;

public class BuyServiceResp implements Serializable {
    private BuyServiceInfo obj;


    public BuyServiceInfo getObj() {
        return obj;
    }

    public void setObj(BuyServiceInfo obj) {
        this.obj = obj;
    }
}
