/*
 * Holds one line of an order: ids, type and status codes, and school, exam and fee texts. Every
 * accessor is plain except the two exam-date getters. They replace each "<br>" with a space and
 * store the cleaned text back, so the change persists for later reads and for serialization.
 * Unlike OrderInfo, the Integer codes here get no defaults and can come back null.
 */
package com.torvara.yjm.model.pay;

import java.io.Serializable;

public class OrderSubItem implements Serializable {
    private String attachFeeStr;
    private Long baoKaoID;
    private String createdOn;
    /**
     * Nullable codes with no default, unlike OrderInfo.getDingDanZT, which reports 1 for null.
     */
    private Integer dingDanLX;
    private Integer dingDanZT;
    private String kaoDianMC;
    private String kaoShiMC;
    private String kaoShiRQ;
    /**
     * Preferred exam-date text; when it is null, getKaoShiRQSM falls back to kaoShiRQStr.
     */
    private String kaoShiRQSM;
    private String kaoShiRQStr;
    private String remark;
    private Long sId;
    private String serviceName;
    private Long xueXiaoID;
    private String xueXiaoMC;
    private String yingFuJE;
    private String zhuanYeMC;

    public String getAttachFeeStr() {
        return attachFeeStr;
    }

    public Long getBaoKaoID() {
        return baoKaoID;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public Integer getDingDanLX() {
        return dingDanLX;
    }

    public Integer getDingDanZT() {
        return dingDanZT;
    }

    public String getKaoDianMC() {
        return kaoDianMC;
    }

    public String getKaoShiMC() {
        return kaoShiMC;
    }

    public String getKaoShiRQ() {
        return kaoShiRQ;
    }

    /**
     * Returns kaoShiRQSM with each "<br>" turned into a space, or the result of getKaoShiRQStr if
     * kaoShiRQSM is null, so the result is never null. Example: "A<br>B" becomes "A B" and is
     * written back to the field; with both fields null the result is "".
     */
    public String getKaoShiRQSM() {
        if (kaoShiRQSM == null) return getKaoShiRQStr();
        // The contains check skips the write when there is nothing to replace; replace then covers
        // every occurrence, not just the first.
        if (kaoShiRQSM.contains("<br>")) {
            this.kaoShiRQSM = this.kaoShiRQSM.replace("<br>", " ");
        }
        return kaoShiRQSM;
    }

    public String getKaoShiRQStr() {
        // Null yields an empty string without storing anything, which also ends the fallback chain
        // from getKaoShiRQSM.
        if (kaoShiRQStr == null) return "";
        if (kaoShiRQStr.contains("<br>")) {
            this.kaoShiRQStr = this.kaoShiRQStr.replace("<br>", " ");
        }
        return kaoShiRQStr;
    }

    public String getRemark() {
        return remark;
    }

    public String getServiceName() {
        return serviceName;
    }

    public Long getXueXiaoID() {
        return xueXiaoID;
    }

    public String getXueXiaoMC() {
        return xueXiaoMC;
    }

    public String getYingFuJE() {
        return yingFuJE;
    }

    public String getZhuanYeMC() {
        return zhuanYeMC;
    }

    public Long getsId() {
        return sId;
    }

    public void setAttachFeeStr(String attachFeeStr) {
        this.attachFeeStr = attachFeeStr;
    }

    public void setBaoKaoID(Long baoKaoID) {
        this.baoKaoID = baoKaoID;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setDingDanLX(Integer dingDanLX) {
        this.dingDanLX = dingDanLX;
    }

    public void setDingDanZT(Integer dingDanZT) {
        this.dingDanZT = dingDanZT;
    }

    public void setKaoDianMC(String kaoDianMC) {
        this.kaoDianMC = kaoDianMC;
    }

    public void setKaoShiMC(String kaoShiMC) {
        this.kaoShiMC = kaoShiMC;
    }

    public void setKaoShiRQ(String kaoShiRQ) {
        this.kaoShiRQ = kaoShiRQ;
    }

    /**
     * Text set here is cleaned of "<br>" only on the next getKaoShiRQSM call, not on assignment.
     */
    public void setKaoShiRQSM(String kaoShiRQSM) {
        this.kaoShiRQSM = kaoShiRQSM;
    }

    /**
     * As with kaoShiRQSM, "<br>" is replaced only when getKaoShiRQStr is next called.
     */
    public void setKaoShiRQStr(String kaoShiRQStr) {
        this.kaoShiRQStr = kaoShiRQStr;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setXueXiaoID(Long xueXiaoID) {
        this.xueXiaoID = xueXiaoID;
    }

    public void setXueXiaoMC(String xueXiaoMC) {
        this.xueXiaoMC = xueXiaoMC;
    }

    public void setYingFuJE(String yingFuJE) {
        this.yingFuJE = yingFuJE;
    }

    public void setZhuanYeMC(String zhuanYeMC) {
        this.zhuanYeMC = zhuanYeMC;
    }

    public void setsId(Long sId) {
        this.sId = sId;
    }
}
