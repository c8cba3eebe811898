/*
 * Response callback whose success hook receives the raw JSON text and the Type to parse it into.
 */
package com.torvara.yjmbaselibrary.http;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * @ClassName HttpRespJsonCallback
 */
public interface HttpRespJsonCallback extends HttpRespnoseCallback {
    void onSuccess(Map<String, Object> params, String json, Type type, int tag);
}
