package com.igexin.sdk.message;

/**
 * Stand-in for Getui's bind-alias result (com.igexin.sdk, not served by any registry here), action
 * 10010: the request's serial number and the result code ("0" on success).
 */
public class BindAliasCmdMessage extends GTCmdMessage {
    public static final int ACTION = 10010;

    private final String sn;
    private final String code;

    public BindAliasCmdMessage(String sn, String code, String clientId) {
        super(ACTION, clientId);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
