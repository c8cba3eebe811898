package com.torvara.yjm.model;

import java.io.Serializable;

/**
 * A push message as its JSON payload arrives. The short keys are the payload's own: c code, m
 * message, t time, p popup flag. Serializable, since the whole message travels in notification
 * extras.
 */
public class GetuiMsg implements Serializable {

    private String id; //消息id
    private String c; //消息code
    private String m; //消息内容
    private String t; //消息时间
    private String p; //是否弹窗
    private String fromOffline; //是否离线消息
    private String url; //跳转地址

    public String getC() {
        return c;
    }

    public String getFromOffline() {
        return fromOffline;
    }

    public String getId() {
        return id;
    }

    public String getM() {
        return m;
    }

    public String getP() {
        return p;
    }

    public String getT() {
        return t;
    }

    public String getUrl() {
        return url;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setFromOffline(String fromOffline) {
        this.fromOffline = fromOffline;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setT(String t) {
        this.t = t;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
