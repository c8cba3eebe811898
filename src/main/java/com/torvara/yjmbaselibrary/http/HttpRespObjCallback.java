/*
 * Response callback whose success hook receives the parsed RespDataBase along with the request
 * params and tag.
 */
package com.torvara.yjmbaselibrary.http;

import com.torvara.yjmbaselibrary.model.RespDataBase;

import java.util.Map;

/**
 * @ClassName HttpRespObjCallback 返回数据
 */
public interface HttpRespObjCallback extends HttpRespnoseCallback {
    void onSuccess(Map<String, Object> params, RespDataBase obj, int tag);
}
