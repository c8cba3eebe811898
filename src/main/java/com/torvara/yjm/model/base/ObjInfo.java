package com.torvara.yjm.model.base;

import java.io.Serializable;

/**
 * Wraps a single object as {"obj": ...}. Null until set.
 */
public class ObjInfo<T> implements Serializable {
    private T obj;

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }
}
