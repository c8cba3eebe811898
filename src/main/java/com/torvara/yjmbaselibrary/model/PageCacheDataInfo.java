/*
 * Holds a cached page payload as a string, tagged with the class it belongs to, and answers
 * whether a lookup matches that tag.
 */
package com.torvara.yjmbaselibrary.model;

import java.io.Serializable;

/**
 *  实例缓存的数据
 *  @ClassName PageCacheDataInfo
 */
public class PageCacheDataInfo implements Serializable {
    private Class<?> classz;
    private String obj;

    public Class<?> getClassz() {
        return classz;
    }

    public String getObj() {
        return obj;
    }

    public void setClassz(Class<?> classz) {
        this.classz = classz;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public boolean exist(Class<?> key) {
        // True only when key is non-null and is the very same Class object as classz.
        return !(key == null || this.classz == null || key != this.classz);
    }

    public boolean exist(Class<?> key, String data) {
        // Adds to the class check that data must be non-null and equal to obj; for example, a null
        // data value always yields false.
        return !(key == null || this.classz == null || data == null || key != this.classz || !data.equals(this.obj));
    }
}
