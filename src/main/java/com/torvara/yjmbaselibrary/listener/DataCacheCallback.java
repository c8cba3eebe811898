/*
 * Single-method callback reporting whether a cache operation succeeded.
 */
package com.torvara.yjmbaselibrary.listener;

/**
 * @ClassName DataCacheCallback
 */
public interface DataCacheCallback {
    void run(boolean success);
}
