/*
 * Keeps the order being paid and the latest WeChat pay response in one lazily created,
 * process-wide instance, so the code that starts a payment and the code that later checks its
 * result share them without passing data between screens.
 */
package com.torvara.yjm.common.alipay;

import com.torvara.yjm.model.pay.PayInfoObj;
import com.torvara.yjm.model.pay.WXPayRespInfo;

public class PayDataManager {

    private static PayDataManager instance;
    private PayInfoObj payInfo;//当前支付的订单信息 全局数据，不与任何页面上相关数据产生关联
    private WXPayRespInfo wxPayRespInfo;//微信支付返回信息 全局数据，不与任何页面上相关数据产生关联

    /**
     * 单例实体类
     */
    public static PayDataManager getInstance() {
        // The instance is created on the first call, and both fields stay null until a setter
        // stores a value.
        if (instance == null) {
            instance = new PayDataManager();
        }
        return instance;
    }

    public PayInfoObj getPayInfo() {
        return payInfo;
    }

    public WXPayRespInfo getWxPayRespInfo() {
        return wxPayRespInfo;
    }

    public void setPayInfo(PayInfoObj payInfo) {
        this.payInfo = payInfo;
    }

    public void setWxPayRespInfo(WXPayRespInfo wxPayRespInfo) {
        this.wxPayRespInfo = wxPayRespInfo;
    }
}
