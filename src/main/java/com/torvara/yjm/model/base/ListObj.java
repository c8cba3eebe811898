package com.torvara.yjm.model.base;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps an unpaged list as {"list": [...]}. The list is null until set, not empty.
 */
public class ListObj<T> implements Serializable {
    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
