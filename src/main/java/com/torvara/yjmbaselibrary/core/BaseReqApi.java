/*
 * Endpoint URLs formed by appending paths to AppBaseConfig.Http.HOST_USER when this class loads.
 */
package com.torvara.yjmbaselibrary.core;

/**
 * 功能：网络请求Api API
 */
public class BaseReqApi {
     //========= 用户==================
     public static final String LOGIN = AppBaseConfig.Http.HOST_USER + "login"; //登陆
     public static final String LOGOUT = AppBaseConfig.Http.HOST_USER + "logout";  //退出

}
