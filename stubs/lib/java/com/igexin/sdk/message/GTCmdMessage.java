package com.igexin.sdk.message;

/**
 * Stand-in for Getui's command result (com.igexin.sdk, not served by any registry here): the
 * action it answers (10010 bind alias, 10011 unbind alias) and the client id.
 */
public class GTCmdMessage {
    private final int action;
    private final String clientId;

    public GTCmdMessage(int action, String clientId) {
        this.action = action;
        this.clientId = clientId;
    }

    public int getAction() {
        return action;
    }

    public String getClientId() {
        return clientId;
    }
}
