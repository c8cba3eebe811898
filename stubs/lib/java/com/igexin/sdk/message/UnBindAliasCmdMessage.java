package com.igexin.sdk.message;

/**
 * Stand-in for Getui's unbind-alias result (com.igexin.sdk, not served by any registry here), action
 * 10011: the request's serial number and the result code ("0" on success).
 */
public class UnBindAliasCmdMessage extends GTCmdMessage {
    public static final int ACTION = 10011;

    private final String sn;
    private final String code;

    public UnBindAliasCmdMessage(String sn, String code, String clientId) {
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
