/*
 * Handles two callbacks from the WeChat client through the ShareSDK handler base: a request for an
 * app message reopens this app through its launcher intent, and a shown message carrying an
 * app-extend object has its extInfo displayed as a toast.
 */
package com.torvara.yjm.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends WechatHandlerActivity {
	

	/**
	 * 处理微信发出的向第三方应用请求app message
	 * <p>
	 * 在微信客户端中的聊天页面有“添加工具”，可以将本应用的图标添加到其中
	 * 此后点击图标，下面的代码会被执行。这里仅仅只是打开自己而已
	 */
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null) {
			Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
			startActivity(iLaunchMyself);
		}
		
	}

	/**
	 * 处理微信向第三方应用发起的消息
	 * <p>
	 * 此处用来接收从微信发送过来的消息，这里只是将信息用Toast展示出来
	 */
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null) {
			if(msg.mediaObject!= null) {
				// Other media types are ignored silently, since only app-extend objects carry
				// extInfo.
				if(msg.mediaObject instanceof WXAppExtendObject) {
					WXAppExtendObject app = (WXAppExtendObject) msg.mediaObject;
					Toast.makeText(this, app.extInfo, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
