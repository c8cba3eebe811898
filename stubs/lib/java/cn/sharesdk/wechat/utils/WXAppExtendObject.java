package cn.sharesdk.wechat.utils;

/**
 * Stand-in for ShareSDK's WeChat app-extend content (cn.sharesdk, not served by any registry here):
 * extra info that WeChat hands back to this app.
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
