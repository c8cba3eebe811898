package com.torvara.yjm.model;

import java.io.Serializable;

/**
 * One step of a shipment trace. type is the list view type: 1 a trace row, 99 the empty
 * placeholder.
 */
public class PostalTrace implements Serializable {

    private String time; //时间
    private String status; //物流信息
    private int isNew; //1 最新
    private int type = 1;

    public int getIsNew() {
        return isNew;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }
}
