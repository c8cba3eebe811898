package com.torvara.yjm.model.message;

import java.io.Serializable;

/**
 * A message-list item. type is the list view type: 1 a message row, 99 the empty placeholder.
 */
public class MessageInfo implements Serializable {

    private int type = 1;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
