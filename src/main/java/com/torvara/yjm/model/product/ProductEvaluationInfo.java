package com.torvara.yjm.model.product;

import java.io.Serializable;

/**
 * A product review item. type is the list view type: 1 a review row, 99 the empty placeholder.
 */
public class ProductEvaluationInfo implements Serializable {

    private int type = 1;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
