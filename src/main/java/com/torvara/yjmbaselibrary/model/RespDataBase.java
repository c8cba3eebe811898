/*
 * Generic serializable envelope for a server response. It holds a status code, a message, a
 * success flag, user-facing alert and toast texts, a user ticket, a page URL and a typed payload.
 * Instances reach handlers through HttpRespObjCallback.onSuccess and
 * HttpRespHandleProxyCallback.httpReqSuccess, together with the request's tag.
 */
package com.torvara.yjmbaselibrary.model;

import java.io.Serializable;

/**
 * 返回基类
 * @ClassName RespDataBase
 */
public class RespDataBase<T> implements Serializable {

    //补充返回错误信息
    private String alert;
    //提示信息
    private String toast;
    //状态码
    private String code;
    //消息
    private String message;
    //是否成功
    private boolean success;
    //用户认证串
    private String ticket;
    //跳转页面
    private String url;
    //返回的数据
    private T datas;
    //设置是否进行缓存,默认缓存
    private boolean cache = true;

    public String getAlert() {
        return alert;
    }

    public String getCode() {
        return code;
    }

    /**
     * The type of the payload is set by the caller's type argument. Without a type argument it
     * reads as Object.
     */
    public T getDatas() {
        return datas;
    }

    public String getMessage() {
        return message;
    }

    public String getTicket() {
        return ticket;
    }

    public String getToast() {
        return toast;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Stays true unless setCache(false) is called.
     */
    public boolean isCache() {
        return cache;
    }

    /**
     * Defaults to false until set, so an envelope whose flag was never filled reads as a failure.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDatas(T datas) {
        this.datas = datas;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
