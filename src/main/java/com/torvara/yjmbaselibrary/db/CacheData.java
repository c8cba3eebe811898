/*
 * Holds one cached response read from local_cache_data: its text, its type code and whether it is
 * older than the cache time. getData trims the stored text and returns null for blank content.
 */
package com.torvara.yjmbaselibrary.db;

import java.io.Serializable;

/**
 * 功能：CacheData
 */
public class CacheData implements Serializable {

    private String data;
    private boolean invalid;        /**是否过期*/
    private int type;               /**数据类型*/

    public String getData() {
        /**过滤空格,Tab等*/
        if (data != null) {
            data = data.trim();
            if (data.length() == 0) return null;
        }
        return data;
    }
    public int getType() {
        return type;
    }
    public boolean isInvalid() {
        return invalid;
    }
    public void setData(String data) {
        this.data = data;
    }
    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }
    public void setType(int type) {
        this.type = type;
    }
}
