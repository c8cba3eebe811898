/*
 * Generic single-method callback taking an untyped Object payload.
 */
package com.torvara.yjmbaselibrary.listener;

/**
 * @ClassName YksCallback
 */
public interface YksCallback {
    void callback(Object obj);
}
