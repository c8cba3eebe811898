package com.igexin.sdk.message;

/**
 * Stand-in for Getui's pass-through message (com.igexin.sdk, not served by any registry here): the
 * payload of a push with the ids it came with.
 */
public class GTTransmitMessage {
    private final String clientId;
    private final String taskId;
    private final String messageId;
    private final byte[] payload;

    public GTTransmitMessage(String clientId, String taskId, String messageId, byte[] payload) {
        this.clientId = clientId;
        this.taskId = taskId;
        this.messageId = messageId;
        this.payload = payload;
    }

    public String getClientId() {
        return clientId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }
}
