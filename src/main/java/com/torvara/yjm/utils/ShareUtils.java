/*
 * Builds ShareSDK one-key share panels, and a WeChat mini-program message, from a title, content,
 * link and image. The panel methods follow one path. They derive a fallback title from the content
 * and shorten the content with getContent. They fill the OnekeyShare fields plus the device
 * location, then register a per-platform customize callback that rewrites parameters for WeChat
 * and, in most of them, Sina Weibo. Finally they open the panel with show and pass the link to
 * PageOpStatUtils.btnOnClick. Results reach an optional ShareListener either through
 * setOksCallBack or, in one method, as soon as a platform's parameters are prepared.
 */
package com.torvara.yjm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;

import com.torvara.yjm.R;
import com.torvara.yjmbaselibrary.listener.YXImageLoadCallback;
import com.torvara.yjmbaselibrary.model.YksUserBaseModel;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.SysParamsUtils;
import com.torvara.yjmbaselibrary.utils.YXImageUtils;
import com.mob.MobSDK;
import com.sharesdk.onekeyshare.OnekeyShare;
import com.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class ShareUtils {

	private static final String APP_KEY = "YOUR_MOB_APP_KEY";
	private static final String APP_SECRET = "YOUR_MOB_APP_SECRET";

	/**
	 * Returns null when StringUtils.isEmpty reports the content empty. Otherwise it strips every
	 * CR and LF and cuts anything over 30 characters to its first 30 plus "..", so a 45-character
	 * one-line text becomes 32 characters.
	 */
	private static String getContent(String content) {

		if (StringUtils.isEmpty(content)) {
			return null;
		}

		if (content != null) {
			content = content.replace("\r", "").replace("\n", "");
		}
		if (content != null && content.length() > 30) {
			content = content.substring(0, 30) + "..";
		}

		return content;
	}

	/**
	 * 初始化
	 */
	public static void init(Context context) {
		// Passes APP_KEY and APP_SECRET to MobSDK, the SDK that the OnekeyShare panels below run
		// through.
		MobSDK.init(context, APP_KEY, APP_SECRET);
	}

	/**
	 * Completion reaches the listener as success; cancel and error reach it as fail. A null
	 * listener is allowed.
	 */
	private static void setOksCallBack(OnekeyShare oks, final ShareListener shareListener) {
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				if (shareListener != null) {
					shareListener.onShareSuccess();
				}
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				if (shareListener != null) {
					shareListener.onShareFail();
				}
			}

			@Override
			public void onCancel(Platform platform, int i) {
				if (shareListener != null) {
					shareListener.onShareFail();
				}
			}
		});
	}

	/**
	 * Opens the silent share panel for a web link with WeChat, WeChat Favorite and QQ hidden. It
	 * reports completion as success, and error or cancel as failure, through shareListener, which
	 * may be null.
	 */
	public static void showRealSuccessCallBackShare(final String linkurl, final String defaultTitle,
			String defaultContent, final String imgUrl, final ShareListener shareListener) {

		OnekeyShare oks = new OnekeyShare();
		String fTitle = defaultTitle;

		// Fallback title: when defaultTitle is null or blank and content exists, the first 20
		// characters of the raw content are used, so 25-character content gives characters 0 to
		// 19. The title is taken before getContent removes line breaks, so it can keep them. With
		// both title and content null, the title stays null.
		if ((defaultTitle == null || defaultTitle.trim().length() == 0) && defaultContent != null) {
			if (defaultContent.length() > 20) {
				fTitle = defaultContent.substring(0, 20);
			} else {
				fTitle = defaultContent;
			}
		}
		fTitle = removeTagStr(fTitle);
		// Content is cut to at most 30 characters plus "..", or becomes null when empty, so
		// setText and setComment below may receive null.
		defaultContent = getContent(removeTagStr(defaultContent));

		final String fContent = defaultContent;
		final Context context = AppUtils.getContext();
		oks.setTitle(fTitle);
		oks.setTitleUrl(linkurl);
		oks.setText(fContent);
		oks.setUrl(linkurl);
		oks.setComment(fContent);
		oks.setImageUrl(imgUrl);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(linkurl);
		oks.setVenueName("中国");
		oks.setVenueDescription(fTitle);
		// Location is applied only when SysParamsUtils returns exactly two values, read as
		// latitude then longitude and narrowed to float.
		double[] location = SysParamsUtils.getLocationArray(AppUtils.getContext());
		if (null != location && location.length == 2) {
			oks.setLatitude((float) location[0]);
			oks.setLongitude((float) location[1]);
		}
		// 是否直接分享（true则直接分享）
		oks.setSilent(true);
		// 自定义分享平台时调用，参数分别是平台与更换回调
		final String finalfTitle = fTitle;
		// Runs once the user picks a platform, after the fields above are set, and overrides them
		// for that platform only.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

				if (platform == null || platform.getName() == null) {
					return;
				}
				// WeChat, WeChat Moments and WeChat Favorite are forced to a webpage share
				// carrying the link, title, shortened content and image URL.
				if (Wechat.NAME.equals(platform.getName()) || "WechatMoments".equals(platform.getName())
						|| WechatFavorite.NAME.equals(platform.getName())) {
					// 专门针对微信分享写的代码
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					paramsToShare.setImageUrl(imgUrl);
					paramsToShare.setTitle(finalfTitle);
					paramsToShare.setText(fContent);
					paramsToShare.setUrl(linkurl);
				}

				if ("SinaWeibo".equals(platform.getName())) {

					String content = fContent == null ? "" : fContent;
					// Weibo gets everything in its text. If the title splits on "|" into exactly
					// two parts, the second part leads, so "News|Flood" gives "Flood <link>
					// <content>". "News|" splits into one part because trailing empty strings are
					// dropped, giving "<link> <content>".
					String[] strings = finalfTitle == null ? new String[0] : finalfTitle.split("\\|");
					String parTitle = null;
					if (strings.length == 2) {
						parTitle = strings[1];
					}
					if (parTitle != null) {
						paramsToShare.setText(parTitle + " " + linkurl + " " + content);
					} else {
						paramsToShare.setText(linkurl + " " + content);
					}
					// The URL field is emptied so the link appears only inside the text.
					paramsToShare.setUrl("");
				}
			}
		});
		// 启动分享
		setOksCallBack(oks, shareListener);
		// Only exceptions thrown while hiding platforms, opening the panel or recording the stat
		// are caught, and they end in a toast. The stat call is skipped when show throws.
		try {
			oks.addHiddenPlatform(Wechat.NAME);
			oks.addHiddenPlatform(WechatFavorite.NAME);
			oks.addHiddenPlatform(QQ.NAME);
			oks.show(context);
			PageOpStatUtils.btnOnClick("app_share_url_stat", linkurl);
		} catch (Exception e) {
			DialogUtils.showToast("分享功能调用失败");
		}

	}

	/**
	 * General panel where every field is optional: title, link, content, local image path and
	 * image URL are each set only when non-empty. No result listener is registered and no Weibo
	 * override exists here.
	 */
	public static void showShare(String defaultTitle, String defaultUrl, String defaultContent, String defaultImagePath,
			String defaultImageUrl) {

		Context context = AppUtils.getContext();
		String fTitle = defaultTitle;

		if ((defaultTitle == null || defaultTitle.trim().length() == 0) && defaultContent != null) {
			if (defaultContent.length() > 20) {
				fTitle = defaultContent.substring(0, 20);
			} else {
				fTitle = defaultContent;
			}
		}
		fTitle = removeTagStr(fTitle);
		defaultContent = removeTagStr(defaultContent);
		final String fContent;
		final String fImagePath = defaultImagePath;

		OnekeyShare oks = new OnekeyShare();

		fContent = getContent(defaultContent);

		// Each guard leaves the OnekeyShare field unset rather than passing an empty value; the
		// link fills the URL, title URL and site URL together.
		if (StringUtils.isNotEmpty(fTitle)) {
			oks.setTitle(fTitle);
		}
		if (StringUtils.isNotEmpty(defaultUrl)) {
			oks.setUrl(defaultUrl);
			oks.setTitleUrl(defaultUrl);
			oks.setSiteUrl(defaultUrl);
		}
		if (StringUtils.isNotEmpty(fContent)) {
			oks.setText(fContent);
			oks.setComment(fContent);
		}

		if (StringUtils.isNotEmpty(defaultImagePath)) {
			oks.setImagePath(defaultImagePath);
		}

		if (StringUtils.isNotEmpty(defaultImageUrl)) {
			oks.setImageUrl(defaultImageUrl);
		}

		oks.setSite(context.getString(R.string.app_name));

		oks.setVenueName("中国");
		oks.setVenueDescription(fTitle);
		double[] location = SysParamsUtils.getLocationArray(AppUtils.getContext());
		if (null != location && location.length == 2) {
			oks.setLatitude((float) location[0]);
			oks.setLongitude((float) location[1]);
		}
		// 是否直接分享（true则直接分享）
		oks.setSilent(true);

		// 自定义分享平台时调用，参数分别是平台与更换回调
		final String finalfTitle = fTitle;
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

				if (platform == null || platform.getName() == null) {
					return;
				}
				if (Wechat.NAME.equals(platform.getName()) || "WechatMoments".equals(platform.getName())) {

					// WeChat and WeChat Moments choose the share type by priority. Any image path
					// or image URL makes it an image share; otherwise a link makes it a webpage
					// share; with neither, the type is left untouched. Other platforms, WeChat
					// Favorite included, keep the fields set above.
					if (StringUtils.isNotEmpty(fImagePath) || StringUtils.isNotEmpty(defaultImageUrl)) {
						paramsToShare.setShareType(Platform.SHARE_IMAGE);
					} else if (StringUtils.isNotEmpty(defaultUrl)) {
						paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					}

					if (StringUtils.isNotEmpty(finalfTitle)) {
						paramsToShare.setTitle(finalfTitle);
					}

					if (StringUtils.isNotEmpty(fContent)) {
						paramsToShare.setText(fContent);
					}

					if (StringUtils.isNotEmpty(defaultUrl)) {
						paramsToShare.setUrl(defaultUrl);
						paramsToShare.setTitleUrl(defaultUrl);
					}

					if (StringUtils.isNotEmpty(defaultImageUrl)) {
						paramsToShare.setImageUrl(defaultImageUrl);
					}

					if (StringUtils.isNotEmpty(fImagePath)) {
						paramsToShare.setImagePath(fImagePath);
					}
				}
			}
		});
		// 启动分享
		try {
			oks.show(context);
			PageOpStatUtils.btnOnClick("app_share_url_stat", defaultUrl);
		} catch (Exception e) {
			DialogUtils.showToast("分享功能调用失败");
		}
	}

	/**
	 * Image-only share of a local file; through showShare this becomes a WeChat image share.
	 */
	public static void showShareLocalImage(String shareBitmapPath) {
		showShare(null, null, null, shareBitmapPath, null);
	}

	/**
	 * Sends a WeChat mini-program card straight to a chat, without the panel, but only for a
	 * positive productID; otherwise it does nothing and gives no feedback. The message is built
	 * only inside the image-load callback.
	 */
	public static void showShareMiniProgram(final Long productID, final String shareUrl, final String title,
			final String content, String svgImageUrl) {

		if (productID != null && productID > 0) {

			ImageView tImageView = new ImageView(AppUtils.getContext());
			// The ImageView is never attached to a layout; it only gives YXImageUtils a target so
			// the loaded Bitmap reaches loadSuccess. YXImageUtils.IMG_SCHOOL_PX is appended to the
			// URL as given.
			YXImageUtils.loadImage(tImageView, svgImageUrl + YXImageUtils.IMG_SCHOOL_PX, new YXImageLoadCallback() {
				@Override
				public void loadFail(ImageView targetView, String loadUrl, Exception e) {
					DialogUtils.showToast("分享失败");
				}

				@Override
				public void loadSuccess(ImageView targetView, Bitmap bitmap) {
					IWXAPI msgApi = WXAPIFactory.createWXAPI(AppUtils.getContext(),
							"YOUR_WECHAT_APP_ID", false);

					WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
					miniProgramObj.webpageUrl = shareUrl; // 兼容低版本的网页链接
					miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
					miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始ID
					// The page path carries the product and the ID from YksUserBaseModel's
					// getUserId. For example, productID 42 gives
					// "/pages/goodsDetail/goodsDetail?productID=42&commendCode=" followed by that
					// ID.
					miniProgramObj.path = "/pages/goodsDetail/goodsDetail?productID=" + String.valueOf(productID) + "&commendCode="+ YksUserBaseModel.getInstance().getUserId();
					WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
					msg.title = title;
					msg.description = content;

					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					// The whole bitmap is encoded as JPEG at quality 100 into thumbData, with no
					// resizing here.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
					msg.thumbData = byteArrayOutputStream.toByteArray();

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The current time in milliseconds, as a string, tags the request.
					req.transaction = "" + System.currentTimeMillis();
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneSession;// WXSceneSession（分享给好友）
					msgApi.sendReq(req);
				}
			});

		}
	}

	/**
	 * Image-only share of a remote image URL, routed through showShare like showShareLocalImage;
	 * WeChat therefore gets an image share.
	 */
	public static void showShareUrlImage(String newsImgUrl) {
		showShare(null, null, null, null, newsImgUrl);
	}

	/**
	 * 分享原生web
	 */
	public static void showShareWeb(final String linkurl, final String defaultTitle, String defaultContent,
			final String imgUrl) {

		// Same flow as showRealSuccessCallBackShare, but nothing is hidden from the panel and
		// setOksCallBack receives null, so share results go nowhere.
		OnekeyShare oks = new OnekeyShare();
		String fTitle = defaultTitle;

		if ((defaultTitle == null || defaultTitle.trim().length() == 0) && defaultContent != null) {
			if (defaultContent.length() > 20) {
				fTitle = defaultContent.substring(0, 20);
			} else {
				fTitle = defaultContent;
			}
		}
		fTitle = removeTagStr(fTitle);
		defaultContent = getContent(removeTagStr(defaultContent));

		final String fContent = defaultContent;
		final Context context = AppUtils.getContext();
		oks.setTitle(fTitle);
		oks.setTitleUrl(linkurl);
		oks.setText(fContent);
		oks.setUrl(linkurl);
		oks.setComment(fContent);
		// An empty imgUrl is replaced by a fixed image URL for the panel fields.
		if (TextUtils.isEmpty(imgUrl)) {
			oks.setImageUrl("http://a3.att.hudong.com/14/75/01300000164186121366756803686.jpg");
		} else {
			oks.setImageUrl(imgUrl);
		}
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(linkurl);
		oks.setVenueName("中国");
		oks.setVenueDescription(fTitle);
		double[] location = SysParamsUtils.getLocationArray(AppUtils.getContext());
		if (null != location && location.length == 2) {
			oks.setLatitude((float) location[0]);
			oks.setLongitude((float) location[1]);
		}
		// 是否直接分享（true则直接分享）
		oks.setSilent(true);
		// 自定义分享平台时调用，参数分别是平台与更换回调
		final String finalfTitle = fTitle;
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

				if (platform == null || platform.getName() == null) {
					return;
				}
				if (Wechat.NAME.equals(platform.getName()) || "WechatMoments".equals(platform.getName())
						|| WechatFavorite.NAME.equals(platform.getName())) {
					// 专门针对微信分享写的代码
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					paramsToShare.setImageUrl(imgUrl);
					paramsToShare.setTitle(finalfTitle);
					paramsToShare.setText(fContent);
					paramsToShare.setUrl(linkurl);
				}

				if ("SinaWeibo".equals(platform.getName())) {

					String content = fContent == null ? "" : fContent;
					String[] strings = finalfTitle == null ? new String[0] : finalfTitle.split("\\|");
					String parTitle = null;
					if (strings.length == 2) {
						parTitle = strings[1];
					}
					if (parTitle != null) {
						paramsToShare.setText(parTitle + " " + linkurl + " " + content);
					} else {
						paramsToShare.setText(linkurl + " " + content);
					}
					paramsToShare.setUrl("");
				}
			}
		});
		// 启动分享
		setOksCallBack(oks, null);
		// A failure to open the panel only shows a toast, since no listener exists here to be
		// told.
		try {
			oks.show(context);
			PageOpStatUtils.btnOnClick("app_share_url_stat", linkurl);
		} catch (Exception e) {
			DialogUtils.showToast("分享功能调用失败");
		}
	}

	/**
	 * Matches showRealSuccessCallBackShare except for the argument order (title, content, link)
	 * and that no platform is hidden from the panel.
	 */
	public static void showSuccessCallBackShare(String defaultTitle, String defaultContent, final String linkurl,
			final String imgUrl, final ShareListener shareListener) {

		OnekeyShare oks = new OnekeyShare();
		String fTitle = defaultTitle;

		if ((defaultTitle == null || defaultTitle.trim().length() == 0) && defaultContent != null) {
			if (defaultContent.length() > 20) {
				fTitle = defaultContent.substring(0, 20);
			} else {
				fTitle = defaultContent;
			}
		}
		fTitle = removeTagStr(fTitle);
		final String fContent = getContent(removeTagStr(defaultContent));
		final Context context = AppUtils.getContext();
		oks.setTitle(fTitle);
		oks.setTitleUrl(linkurl);
		oks.setText(fContent);
		oks.setUrl(linkurl);
		oks.setComment(fContent);
		oks.setImageUrl(imgUrl);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(linkurl);
		oks.setVenueName("中国");
		oks.setVenueDescription(fTitle);
		double[] location = SysParamsUtils.getLocationArray(AppUtils.getContext());
		if (null != location && location.length == 2) {
			oks.setLatitude((float) location[0]);
			oks.setLongitude((float) location[1]);
		}
		// 是否直接分享（true则直接分享）
		oks.setSilent(true);
		// 自定义分享平台时调用，参数分别是平台与更换回调
		final String finalfTitle = fTitle;
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

				if (platform == null || platform.getName() == null) {
					return;
				}
				if (Wechat.NAME.equals(platform.getName()) || "WechatMoments".equals(platform.getName())
						|| WechatFavorite.NAME.equals(platform.getName())) {
					// 专门针对微信分享写的代码
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					paramsToShare.setImageUrl(imgUrl);
					paramsToShare.setTitle(finalfTitle);
					paramsToShare.setText(fContent);
					paramsToShare.setUrl(linkurl);
				}

				if ("SinaWeibo".equals(platform.getName())) {

					String content = fContent == null ? "" : fContent;
					String[] strings = finalfTitle == null ? new String[0] : finalfTitle.split("\\|");
					String parTitle = null;
					if (strings.length == 2) {
						parTitle = strings[1];
					}
					if (parTitle != null) {
						paramsToShare.setText(parTitle + " " + linkurl + " " + content);
					} else {
						paramsToShare.setText(linkurl + " " + content);
					}
					paramsToShare.setUrl("");
				}
			}
		});
		// 启动分享
		setOksCallBack(oks, shareListener);

		try {
			oks.show(context);
			PageOpStatUtils.btnOnClick("app_share_url_stat", linkurl);
		} catch (Exception e) {
			DialogUtils.showToast("分享功能调用失败");
		}

	}

	/**
	 * Prepares the same fields as showSuccessCallBackShare, but registers no
	 * PlatformActionListener, so shareListener never hears onShareFail.
	 */
	public static void showSuccessClickCallBackShare(String defaultTitle, String defaultContent, final String linkurl,
			final String imgUrl, final ShareListener shareListener) {

		OnekeyShare oks = new OnekeyShare();
		String fTitle = defaultTitle;

		if ((defaultTitle == null || defaultTitle.trim().length() == 0) && defaultContent != null) {
			if (defaultContent.length() > 20) {
				fTitle = defaultContent.substring(0, 20);
			} else {
				fTitle = defaultContent;
			}
		}
		fTitle = removeTagStr(fTitle);
		final String fContent = getContent(removeTagStr(defaultContent));
		final Context context = AppUtils.getContext();
		oks.setTitle(fTitle);
		oks.setTitleUrl(linkurl);
		oks.setText(fContent);
		oks.setUrl(linkurl);
		oks.setComment(fContent);
		oks.setImageUrl(imgUrl);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(linkurl);
		oks.setVenueName("中国");
		oks.setVenueDescription(fTitle);
		double[] location = SysParamsUtils.getLocationArray(AppUtils.getContext());
		if (null != location && location.length == 2) {
			oks.setLatitude((float) location[0]);
			oks.setLongitude((float) location[1]);
		}
		// 是否直接分享（true则直接分享）
		oks.setSilent(true);
		// 自定义分享平台时调用，参数分别是平台与更换回调
		final String finalfTitle = fTitle;
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

				if (platform == null || platform.getName() == null) {
					return;
				}
				if (Wechat.NAME.equals(platform.getName()) || "WechatMoments".equals(platform.getName())
						|| WechatFavorite.NAME.equals(platform.getName())) {
					// 专门针对微信分享写的代码
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					paramsToShare.setImageUrl(imgUrl);
					paramsToShare.setTitle(finalfTitle);
					paramsToShare.setText(fContent);
					paramsToShare.setUrl(linkurl);
				}

				if ("SinaWeibo".equals(platform.getName())) {

					String content = fContent == null ? "" : fContent;
					String[] strings = finalfTitle == null ? new String[0] : finalfTitle.split("\\|");
					String parTitle = null;
					if (strings.length == 2) {
						parTitle = strings[1];
					}
					if (parTitle != null) {
						paramsToShare.setText(parTitle + " " + linkurl + " " + content);
					} else {
						paramsToShare.setText(linkurl + " " + content);
					}
					paramsToShare.setUrl("");
				}
				// Success is reported as soon as a platform's parameters are prepared, before that
				// platform finishes sending. It also fires for platforms other than WeChat and
				// Weibo, but not when the platform or its name is null.
				if (shareListener != null) {
					shareListener.onShareSuccess();
				}

			}
		});
		// 启动分享
		try {
			oks.show(context);
			PageOpStatUtils.btnOnClick("app_share_url_stat", linkurl);
		} catch (Exception e) {
			DialogUtils.showToast("分享功能调用失败");
		}

	}

	private static String removeTagStr(String str) {
		if (str == null) {
			return null;
		}
		return str;
	}

	/**
	 * Receives share results; every method that takes one accepts null.
	 */
	public static interface ShareListener {
		void onShareSuccess();

		void onShareFail();
	}
}
