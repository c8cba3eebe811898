/*
 * Null-tolerant emptiness check for any List; null counts as empty.
 */
package com.torvara.yjmbaselibrary.utils;

import java.util.List;

/**
 * 集合工具
 */
public class YXCollectionUtils {

    /**
     * null或没有元素时为true
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
