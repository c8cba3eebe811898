/*
 * Describes one order for display: amounts and labels as strings, type and status codes, invoice
 * state, sub-items and flags such as checked and type. Identity rests on dingDanID alone, because
 * equals and hashCode both use it. Two instances with the same dingDanID therefore match in sets
 * and list lookups, whatever their other fields hold. Several getters report defaults for null
 * codes without storing them, while canInvoice writes its defaults into the fields.
 * getOrderTypeStr and reqRecomendDialogApi derive a label and a flag from dingDanLX.
 */
package com.torvara.yjm.model.pay;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_INVOICE_TIP = 1;

    public static final int INVOICE_STATUS_NO = 0;//未开票
    public static final int INVOICE_STATUS_ING = 1;//开票中
    public static final int INVOICE_STATUS_YES = 2;//已开票

    public static final int INVOICE_QUALIFY_NO = 0;//不可开发票
    public static final int INVOICE_QUALIFY_YES = 1;//可开发票

    private String basicFeeStr;
    private Long dingDanID;
    private String dingDanBH;
    /**
     * Status code. Through getDingDanZT a null reads as 1, and canInvoice requires 2, the same
     * value as OrderStat.ORDER_STAT_HAS_PAY.
     */
    private Integer dingDanZT;
    private String shouKuanDW;
    private String dingDanJE;
    private String yingFuJE;
    private String dingDanLXStr;
    private String kaoShengXM;
    /**
     * Type code read by getOrderTypeStr and reqRecomendDialogApi; both accept null.
     */
    private Integer dingDanLX;
    private String logo;
    private String fuKuanFSStr;
    private String openInvoiceTime;
    /**
     * Sub-items, stored and returned as the same list reference; may be null.
     */
    private List<OrderSubItem> subList;
    private Integer xueXiaoID;
    private Long orderID;
    private Long remainTime; // 支付剩余时间
    private Boolean tianYiPay;// 是否有天翼的支付方式，true--支持，false--不支持
    private Boolean detailFlag;//专业服务 显示选专业
    private Long invoiceId;//发票id
    private Integer invoiceStatus;//未、已开票
    private Integer invoiceType;//发票类型 1 纸质 2 电子
    private String invoiceUrl;//电子发票地址
    private String invoiceSerial;//发票号
    private Integer invoiceQualify;//是否可开发票
    private Integer showType;//是否显示开发票
    /**
     * Starts at 1, which is TYPE_INVOICE_TIP rather than TYPE_DEFAULT, until setType changes it.
     */
    private int type = 1;
    /**
     * Selection flag; even after setChecked(null), getChecked reports false.
     */
    private Boolean checked = false;
    private String youHuiJE;

    /**
     * True only when the status is 2, invoiceStatus is INVOICE_STATUS_NO (0) and invoiceQualify is
     * INVOICE_QUALIFY_YES (1). Unlike the getters, it stores defaults into null fields, so after
     * any call invoiceStatus, invoiceQualify and dingDanZT are non-null. Example: status 2,
     * invoiceStatus null and invoiceQualify 1 give true, and invoiceStatus is set to 0.
     */
    public boolean canInvoice() {
        if (invoiceStatus == null) {
            invoiceStatus = INVOICE_STATUS_NO;
        }
        if (invoiceQualify == null) {
            invoiceQualify = INVOICE_QUALIFY_NO;
        }
        // Filling the nulls first lets the Integer comparisons below unbox without a
        // NullPointerException; a missing status becomes 1, which fails the next check.
        if (dingDanZT == null) {
            dingDanZT = 1;
        }
        if (dingDanZT != 2) return false;
        return invoiceStatus == 0 && invoiceQualify == 1;
    }

    /**
     * Two orders are equal when this one has a non-null dingDanID equal to the other's; otherwise
     * the result falls back to Object identity, so an order with a null dingDanID equals only
     * itself.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (o instanceof OrderInfo) {
            OrderInfo info = (OrderInfo) o;
            if (dingDanID != null && dingDanID.equals(info.getDingDanID())) {
                return true;
            }
        }
        return super.equals(o);
    }

    public String getBasicFeeStr() {
        return basicFeeStr;
    }

    /**
     * Maps a null flag to false without changing the field.
     */
    public Boolean getChecked() {
        return checked == null ? false : checked;
    }

    public Boolean getDetailFlag() {
        return detailFlag;
    }

    public String getDingDanBH() {
        return dingDanBH;
    }

    public Long getDingDanID() {
        return dingDanID;
    }

    public String getDingDanJE() {
        return dingDanJE;
    }

    public Integer getDingDanLX() {
        return dingDanLX;
    }

    public String getDingDanLXStr() {
        return dingDanLXStr;
    }

    /**
     * Null reads as 1, the same default canInvoice writes.
     */
    public Integer getDingDanZT() {
        return dingDanZT == null ? 1 : dingDanZT;
    }

    public String getFuKuanFSStr() {
        return fuKuanFSStr;
    }

    public Long getInvoiceId() {
        return invoiceId;
    }

    /**
     * Null reads as 0, INVOICE_QUALIFY_NO, without changing the field.
     */
    public Integer getInvoiceQualify() {
        return invoiceQualify == null ? 0 : invoiceQualify;
    }

    public String getInvoiceSerial() {
        return invoiceSerial;
    }

    /**
     * Null reads as 0, INVOICE_STATUS_NO, without changing the field.
     */
    public Integer getInvoiceStatus() {
        return invoiceStatus == null ? 0 : invoiceStatus;
    }

    public Integer getInvoiceType() {
        return invoiceType;
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    public String getKaoShengXM() {
        return kaoShengXM;
    }

    public String getLogo() {
        return logo;
    }

    public String getOpenInvoiceTime() {
        return openInvoiceTime;
    }

    public Long getOrderID() {
        return orderID;
    }

    /**
     * Maps dingDanLX to a label. Null, 2, 5, 6 or 7 give "服务", 1 gives "专业", and every other
     * value, for example 3 or 8, keeps the default "记录". The null test comes first, so the later
     * comparisons never unbox a null.
     */
    public String getOrderTypeStr() {
        String s = "记录";
        if (dingDanLX == null || dingDanLX == 2 || dingDanLX == 5 || dingDanLX == 6 || dingDanLX == 7) {
            s = "服务";
        } else if (dingDanLX == 1) {
            s = "专业";
        }
        return s;
    }

    public Long getRemainTime() {
        return remainTime;
    }

    public String getShouKuanDW() {
        return shouKuanDW;
    }

    /**
     * Null reads as 0 without changing the field.
     */
    public Integer getShowType() {
        return showType == null ? 0 : showType;
    }

    public List<OrderSubItem> getSubList() {
        return subList;
    }

    public Boolean getTianYiPay() {
        return tianYiPay;
    }

    public int getType() {
        return type;
    }

    public Integer getXueXiaoID() {
        return xueXiaoID;
    }

    public String getYingFuJE() {
        return yingFuJE;
    }

    public String getYouHuiJE() {
        return youHuiJE;
    }

    /**
     * Hashes dingDanID only, which matches equals: orders equal by id share a hash, and every
     * order without an id hashes to 0.
     */
    @Override
    public int hashCode() {
        if (dingDanID == null) return 0;
        return dingDanID.hashCode();
    }

    /**
     * True only when dingDanLX is 1; null yields false.
     */
    public boolean reqRecomendDialogApi() {
        return dingDanLX != null && dingDanLX == 1;
    }

    public void setBasicFeeStr(String basicFeeStr) {
        this.basicFeeStr = basicFeeStr;
    }

    /**
     * Accepts null, which getChecked then reports as false.
     */
    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public void setDetailFlag(Boolean detailFlag) {
        this.detailFlag = detailFlag;
    }

    public void setDingDanBH(String dingDanBH) {
        this.dingDanBH = dingDanBH;
    }

    public void setDingDanID(Long dingDanID) {
        this.dingDanID = dingDanID;
    }

    public void setDingDanJE(String dingDanJE) {
        this.dingDanJE = dingDanJE;
    }

    public void setDingDanLX(Integer dingDanLX) {
        this.dingDanLX = dingDanLX;
    }

    public void setDingDanLXStr(String dingDanLXStr) {
        this.dingDanLXStr = dingDanLXStr;
    }

    public void setDingDanZT(Integer dingDanZT) {
        this.dingDanZT = dingDanZT;
    }

    public void setFuKuanFSStr(String fuKuanFSStr) {
        this.fuKuanFSStr = fuKuanFSStr;
    }

    public void setInvoiceId(Long invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setInvoiceQualify(Integer invoiceQualify) {
        this.invoiceQualify = invoiceQualify;
    }

    public void setInvoiceSerial(String invoiceSerial) {
        this.invoiceSerial = invoiceSerial;
    }

    public void setInvoiceStatus(Integer invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public void setInvoiceType(Integer invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        this.invoiceUrl = invoiceUrl;
    }

    public void setKaoShengXM(String kaoShengXM) {
        this.kaoShengXM = kaoShengXM;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setOpenInvoiceTime(String openInvoiceTime) {
        this.openInvoiceTime = openInvoiceTime;
    }

    public void setOrderID(Long orderID) {
        this.orderID = orderID;
    }

    public void setRemainTime(Long remainTime) {
        this.remainTime = remainTime;
    }

    public void setShouKuanDW(String shouKuanDW) {
        this.shouKuanDW = shouKuanDW;
    }

    public void setShowType(Integer showType) {
        this.showType = showType;
    }

    public void setSubList(List<OrderSubItem> subList) {
        this.subList = subList;
    }

    public void setTianYiPay(Boolean tianYiPay) {
        this.tianYiPay = tianYiPay;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setXueXiaoID(Integer xueXiaoID) {
        this.xueXiaoID = xueXiaoID;
    }

    public void setYingFuJE(String yingFuJE) {
        this.yingFuJE = yingFuJE;
    }

    public void setYouHuiJE(String youHuiJE) {
        this.youHuiJE = youHuiJE;
    }
}
