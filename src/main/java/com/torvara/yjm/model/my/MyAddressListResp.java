package com.torvara.yjm.model.my;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps the user's address list. The list is null until set, not empty.
 */
public class MyAddressListResp implements Serializable {
    private List<AddressModel> list;

    public List<AddressModel> getList() {
        return list;
    }

    public void setList(List<AddressModel> list) {
        this.list = list;
    }
}
