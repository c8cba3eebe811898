/*
 * Holds a single int payment result that stays at -10 until setWxPayResult stores another value.
 */
package com.torvara.yjm.model.pay;

import java.io.Serializable;

//微信支付结果回调bean
public class WXPayRespInfo implements Serializable{

   private int wxPayResult=-10;//默认值-10

    public int getWxPayResult() {
        return wxPayResult;
    }

    public void setWxPayResult(int wxPayResult) {
        this.wxPayResult = wxPayResult;
    }
}
