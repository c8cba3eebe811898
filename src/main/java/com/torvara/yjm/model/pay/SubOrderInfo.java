/*
 * Holds one line item of an order: product identity, SKU data, quantity and prices, plus orderID
 * and orderNo fields that use the same names as the ones in OrderV2Info. OrderV2Info keeps these
 * items in its subOrderDOList. Every getter returns its field as stored, so a text "null" in
 * createdOnStr is not cleaned up here as it is in OrderV2Info.getCreatedOnStr. The SKU fields use
 * the same names as in ProductSkuInfo. Nothing here relates productPrice, unitPrice and
 * productNum, and no total is computed.
 */
package com.torvara.yjm.model.pay;

import java.io.Serializable;

public class SubOrderInfo implements Serializable {

    private Long subOrderID;
    private String orderNo;
    private Long productID;
    private String mainImg;
    private String subTitle;
    private String productName;
    private Double productPrice;
    /**
     * productNum is a primitive int, so an item that has not been set reports 0, not null.
     */
    private int productNum;
    private String productCode;
    private Long productSkuSeg;
    private String productSkuImg;
    private String productSkuJson;
    private String productSnapshot;
    private String createdOnStr;
    private Long orderID;
    /**
     * unitPrice is stored separately from productPrice and neither getter falls back to the other,
     * so either one may be null on its own.
     */
    private Double unitPrice;


    public String getCreatedOnStr() {
        return createdOnStr;
    }

    public String getMainImg() {
        return mainImg;
    }

    public Long getOrderID() {
        return orderID;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getProductCode() {
        return productCode;
    }

    public Long getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductNum() {
        return productNum;
    }

    public Double getProductPrice() {
        return productPrice;
    }

    public String getProductSkuImg() {
        return productSkuImg;
    }

    public String getProductSkuJson() {
        return productSkuJson;
    }

    public Long getProductSkuSeg() {
        return productSkuSeg;
    }

    public String getProductSnapshot() {
        return productSnapshot;
    }

    public Long getSubOrderID() {
        return subOrderID;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public Double getUnitPrice() {
        return unitPrice;
    }

	public void setCreatedOnStr(String createdOnStr) {
		this.createdOnStr = createdOnStr;
	}

	public void setMainImg(String mainImg) {
		this.mainImg = mainImg;
	}

	public void setOrderID(Long orderID) {
		this.orderID = orderID;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setProductID(Long productID) {
		this.productID = productID;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductNum(int productNum) {
		this.productNum = productNum;
	}

	public void setProductPrice(Double productPrice) {
		this.productPrice = productPrice;
	}

	public void setProductSkuImg(String productSkuImg) {
		this.productSkuImg = productSkuImg;
	}

	public void setProductSkuJson(String productSkuJson) {
		this.productSkuJson = productSkuJson;
	}

	public void setProductSkuSeg(Long productSkuSeg) {
		this.productSkuSeg = productSkuSeg;
	}

	public void setProductSnapshot(String productSnapshot) {
		this.productSnapshot = productSnapshot;
	}

	public void setSubOrderID(Long subOrderID) {
		this.subOrderID = subOrderID;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setUnitPrice(Double unitPrice) {
		this.unitPrice = unitPrice;
	}
}
