/*
 * Holds server response code strings as shared constants: a sensitive-word code, three module
 * codes, and "011" for a missing or expired login.
 */
package com.torvara.yjm.http;

public class HttpCodeConstants {
    /** 敏感词 **/
    public static final String CODE_SENSITIVE_WORDS = "hlq-base-002";
    public static final String CODE_USER_EXTEND = "hlq-my-001";
    public static final String CODE_NO_JOIN_GROUP_TIP = "hlq-my-018";
    public static final String CODE_POST_VOICE_TIP = "hlq-groups-034";
    /** 未登录或登录状态失效 */
    public static final String CODE_LOGIN = "011";

}
