/*
 * Serializable holder for a list of BankcardModel entries, returned as stored.
 */
package com.torvara.yjm.model.my;

import java.io.Serializable;
import java.util.List;

public class BankCardListResp implements Serializable{
    private List<BankcardModel> list;

    public List<BankcardModel> getList() {
        return list;
    }

    public void setList(List<BankcardModel> list) {
        this.list = list;
    }
}
