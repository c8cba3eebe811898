package com.igexin.sdk.message;

/**
 * Stand-in for Getui's notification message (com.igexin.sdk, not served by any registry here).
 * Getui's own notifications are not shown here, so none is ever handed to the app; the app only
 * names the type in its callbacks.
 */
public class GTNotificationMessage {
}
