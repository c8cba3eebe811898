package com.torvara.yjm.model.my;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps the list of banks a card can be added for. The list is null until set, not empty.
 */
public class BankListResp implements Serializable {
    private List<BankModel> list;

    public List<BankModel> getList() {
        return list;
    }

    public void setList(List<BankModel> list) {
        this.list = list;
    }
}
