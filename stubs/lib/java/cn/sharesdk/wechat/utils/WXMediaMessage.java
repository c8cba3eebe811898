package cn.sharesdk.wechat.utils;

/**
 * Stand-in for ShareSDK's WeChat message (cn.sharesdk, not served by any registry here): what a
 * WeChat request to this app carries.
 */
public class WXMediaMessage {
    public IMediaObject mediaObject;

    /**
     * The content of a message.
     */
    public interface IMediaObject {
    }
}
