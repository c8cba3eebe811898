package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for ShareSDK's WechatHandlerActivity (cn.sharesdk, not served by any registry here): the
 * activity WeChat opens with its requests, handed to the two methods below. There is no WeChat
 * here, so no request ever comes: the activity closes at once.
 */
public class WechatHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /**
     * WeChat asks this app for a message.
     */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /**
     * WeChat hands this app a message to show.
     */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
