/*
 * Bundles four parts of a user view: order counts, product regions, account totals and the user
 * record. This class does no defaulting itself. The null-to-zero handling lives in some getters of
 * OrderCountDO, UserAccountDO and UserDO. The holders here can still be null, so check each one
 * before calling into it.
 */
package com.torvara.yjm.model.user;

import com.torvara.yjm.model.product.ProductRegionInfo;

import java.io.Serializable;
import java.util.List;

public class GetUserInfoResp implements Serializable {

    private OrderCountDO orderCountDO;

    private List<ProductRegionInfo> productRegionList;

    private UserAccountDO userAccountDO;

    private UserDO userDO;

    public OrderCountDO getOrderCountDO() {
        return orderCountDO;
    }

    public List<ProductRegionInfo> getProductRegionList() {
        return productRegionList;
    }

    public UserAccountDO getUserAccountDO() {
        return userAccountDO;
    }

    public UserDO getUserDO() {
        return userDO;
    }

    public void setOrderCountDO(OrderCountDO orderCountDO) {
        this.orderCountDO = orderCountDO;
    }

    public void setProductRegionList(List<ProductRegionInfo> productRegionList) {
        this.productRegionList = productRegionList;
    }

    public void setUserAccountDO(UserAccountDO userAccountDO) {
        this.userAccountDO = userAccountDO;
    }

    public void setUserDO(UserDO userDO) {
        this.userDO = userDO;
    }
}
