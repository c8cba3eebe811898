/*
 * Holds one order as a serializable bean: receiver and address fields, amounts, payment and close
 * state, an optional coupon, and a list of SubOrderInfo line items. Values go in through setters
 * and come back mostly unchanged. Several string getters clean up a literal "null" text value,
 * each in its own way: some turn it into an empty string, getOrderNo turns it into a real null,
 * and a real null is sometimes passed through and sometimes replaced with "". Callers should check
 * which getter they use before relying on a non-null result.
 */
package com.torvara.yjm.model.pay;

import com.torvara.yjm.model.coupon.CouponInfo;

import java.io.Serializable;
import java.util.List;

public class OrderV2Info implements Serializable {

    private String orderNo;
    private String courierCompany;
    private String courierCompanyStr;
    private String deliveryTimeStr;
    private String createdOnStr;
    private String receiverName;
    private String receiverMobile;
    private String province;
    private String city;
    private String zone;
    private String receiverAddress;
    private String postalCode;
    /**
     * orderAmount, discountAmount and payableAmount are stored separately and all may be null; no
     * getter works out one from the others, so nothing here makes payable equal order minus
     * discount.
     */
    private Double orderAmount;

    private Double discountAmount;
    private Double payableAmount;
    /**
     * paid, close and canPay are separate flags that default to false; none of them is derived
     * from orderStatus or remainTime.
     */
    private boolean paid;
    private boolean close;
    private int orderStatus;

    private String payNum;
    private Double goldenAmount;
    private Long orderID;

    private String weChartPrePayId;

    private Integer paymentType;
    private String paymentTypeShow;
    private String commitDateStr;//提交时间
    private String payDateStr;//支付时间
    private CouponInfo userCouponDO;

    /**
     * remainTime is a boxed Long, so getRemainTime returns null until it is set, and unboxing it
     * would then throw.
     */
    private Long remainTime;
    private boolean canPay;

    /**
     * The setter stores the list reference it is given, so later changes to that list show up
     * through getSubOrderDOList.
     */
    private List<SubOrderInfo> subOrderDOList;

    public static final int ORDER_TYPE_PRODUCT = 1;//我的代购，产品
    public static final int ORDER_TYPE_COUPON = 2;//我的代购，优惠券
    /**
     * A new instance counts as a product order until setOrderType stores another value; the setter
     * does not limit input to the two constants.
     */
    private int orderType = ORDER_TYPE_PRODUCT;

    public String getCity() {
        return city;
    }

    public String getCommitDateStr() {
        return commitDateStr;
    }

    public String getCourierCompany() {
        return courierCompany;
    }

    public String getCourierCompanyStr() {
        return courierCompanyStr;
    }

    /**
     * Null and the four-character text "null" both read as "", so this getter never returns null.
     */
    public String getCreatedOnStr() {

        if (createdOnStr == null) {
            return "";
        }
        if (createdOnStr.equals("null")) {
            return "";
        }
        return createdOnStr;
    }

    /**
     * Only the text "null" becomes ""; a real null is returned as null, unlike getCreatedOnStr.
     */
    public String getDeliveryTimeStr() {
        if (deliveryTimeStr != null && deliveryTimeStr.equals("null")) {
            return "";
        }
        return deliveryTimeStr;
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    public Double getGoldenAmount() {
        return goldenAmount;
    }

    public Double getOrderAmount() {
        return orderAmount;
    }

    public Long getOrderID() {
        return orderID;
    }

    /**
     * Here the text "null" is mapped to a real null rather than "", so callers must null-check the
     * result, for example "null" → null and "A1" → "A1".
     */
    public String getOrderNo() {
        if (orderNo != null && orderNo.equals("null")) {
            return null;
        }
        return orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getOrderType() {
        return orderType;
    }

    /**
     * Like getDeliveryTimeStr, the text "null" becomes "" but a null field still returns null.
     */
    public String getPayDateStr() {
        if (payDateStr != null && payDateStr.equals("null")) {
            return "";

        }
        return payDateStr;
    }

    /**
     * Only a real null is replaced with ""; the text "null" is returned as it stands.
     */
    public String getPayNum() {
        return payNum == null ? "" : payNum;
    }

    public Double getPayableAmount() {
        return payableAmount;
    }

    public Integer getPaymentType() {
        return paymentType;
    }

    public String getPaymentTypeShow() {
        return paymentTypeShow;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getProvince() {
        return province;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public Long getRemainTime() {
        return remainTime;
    }

    public List<SubOrderInfo> getSubOrderDOList() {
        return subOrderDOList;
    }

    public CouponInfo getUserCouponDO() {
        return userCouponDO;
    }

    /**
     * A null pre-pay id reads as "", so an empty result means the id was never set.
     */
    public String getWeChartPrePayId() {
        return weChartPrePayId == null ? "" : weChartPrePayId;
    }

    public String getZone() {
        return zone;
    }

    public boolean isCanPay() {
        return canPay;
    }

    public boolean isClose() {
        return close;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setCanPay(boolean canPay) {
        this.canPay = canPay;
    }

	public void setCity(String city) {
		this.city = city;
	}

	public void setClose(boolean close) {
		this.close = close;
	}

	public void setCommitDateStr(String commitDateStr) {
		this.commitDateStr = commitDateStr;
	}

	public void setCourierCompany(String courierCompany) {
		this.courierCompany = courierCompany;
	}

	public void setCourierCompanyStr(String courierCompanyStr) {
		this.courierCompanyStr = courierCompanyStr;
	}

	public void setCreatedOnStr(String createdOnStr) {
		this.createdOnStr = createdOnStr;
	}

	public void setDeliveryTimeStr(String deliveryTimeStr) {
		this.deliveryTimeStr = deliveryTimeStr;
	}

	public void setDiscountAmount(Double discountAmount) {
		this.discountAmount = discountAmount;
	}

	public void setGoldenAmount(Double goldenAmount) {
		this.goldenAmount = goldenAmount;
	}

	public void setOrderAmount(Double orderAmount) {
		this.orderAmount = orderAmount;
	}

	public void setOrderID(Long orderID) {
		this.orderID = orderID;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void setPayDateStr(String payDateStr) {
		this.payDateStr = payDateStr;
	}

	public void setPayNum(String payNum) {
		this.payNum = payNum;
	}

	public void setPayableAmount(Double payableAmount) {
		this.payableAmount = payableAmount;
	}

	public void setPaymentType(Integer paymentType) {
		this.paymentType = paymentType;
	}

	public void setPaymentTypeShow(String paymentTypeShow) {
		this.paymentTypeShow = paymentTypeShow;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}

	public void setReceiverMobile(String receiverMobile) {
		this.receiverMobile = receiverMobile;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public void setRemainTime(Long remainTime) {
		this.remainTime = remainTime;
	}

	public void setSubOrderDOList(List<SubOrderInfo> subOrderDOList) {
		this.subOrderDOList = subOrderDOList;
	}

	public void setUserCouponDO(CouponInfo userCouponDO) {
        this.userCouponDO = userCouponDO;
    }

    public void setWeChartPrePayId(String weChartPrePayId) {
        this.weChartPrePayId = weChartPrePayId;
    }

	public void setZone(String zone) {
		this.zone = zone;
	}
}
