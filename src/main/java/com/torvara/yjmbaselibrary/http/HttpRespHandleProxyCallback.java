/*
 * Declares the hooks a host supplies to response handling: finishing, a loading flag, raw message
 * handling and caching a request's result keyed by params and tag. It also covers whether to close
 * the progress indicator on success, and how to react to an invalid login, a failed request, a
 * data error or success. Several hooks return a boolean whose meaning rests with the caller.
 */
package com.torvara.yjmbaselibrary.http;

import android.content.Intent;
import android.os.Message;

import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.model.db.YksCacheKey;

import java.util.Map;

public interface HttpRespHandleProxyCallback {
    void finish();

    /**
     * 设置加载状态
     */
    void setLoading(boolean loading);

    /**
     * 处理消息
     */
    boolean handleMessage(Message msg);

    /**
     * 缓存数据
     */
    YksCacheKey cacheData(Map<String,Object> params,int tag);

    /**
     * 是否成功后主动关闭加载提示
     */
    boolean closeProgressWhenSuccess(int tag);

    /**
     * 登录状态无效处理
     * @param reqTag 请求标识
     * @return true/false
     */
    boolean loginStateInvalidHandle(int reqTag);

    /**
     * 请求失败
     */
    boolean httpReqError(int reqTag, String msg);

    /**
     * 请求数据错误
     */
    boolean httpReqDataError(int reqTag, String code, String msg);

    /**
     * 请求成功
     */
    void httpReqSuccess(RespDataBase resp, boolean cache,int tag);

    /**
     * 启动Activity
     */
    void startActivity(Intent intent);

}
