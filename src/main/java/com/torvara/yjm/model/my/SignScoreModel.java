/*
 * Holds one score entry: when the points were earned, as text, and how many were gained.
 */
package com.torvara.yjm.model.my;

import java.io.Serializable;

public class SignScoreModel implements Serializable{

    /**
     "createdOnStr": "积分获得时间",
     "sourceInCount": "积分收入",
     */
    private String createdOnStr;
    private Integer sourceInCount;
    /**
     * Primitive flag starting at 1, so it is never null, even when absent from the response.
     */
    private int type = 1;

    public String getCreatedOnStr() {
        return createdOnStr;
    }

    public Integer getSourceInCount() {
        return sourceInCount;
    }

    public int getType() {
        return type;
    }

    public void setCreatedOnStr(String createdOnStr) {
        this.createdOnStr = createdOnStr;
    }

    public void setSourceInCount(Integer sourceInCount) {
        this.sourceInCount = sourceInCount;
    }

    public void setType(int type) {
        this.type = type;
    }
}
