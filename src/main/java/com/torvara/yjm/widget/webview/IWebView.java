/*
 * A WebView subclass that routes every navigation through its own client, choosing per URL between
 * an external intent, an in-app load with token and headers, or a plain load under another user
 * agent. init must run once after construction to apply settings, register three JavaScript bridge
 * objects and install both clients; setListener works before or after it, since both hand the
 * listener to the bridges. loadUrl and the client callbacks share the progress dialog, current URL
 * and innerLoad flag, so webReqStart fires only for loads started from outside. Long presses on
 * images decode a QR code off the UI thread.
 */
package com.torvara.yjm.widget.webview;

import android.util.DisplayMetrics;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvara.yjm.common.alipay.MyPayUtils;
import com.torvara.yjm.core.AppConfig;
import com.torvara.yjm.utils.ApkInstallCheck;
import com.torvara.yjm.utils.BMAppUtils;
import com.torvara.yjmbaselibrary.core.AppThreadManager;
import com.torvara.yjmbaselibrary.model.YksUserBaseModel;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.MyImageUtils;
import com.torvara.yjmbaselibrary.utils.UserAgentUtils;
import com.torvara.yjmbaselibrary.widget.dialog.CustomProgressDialog;
import com.torvara.yjmbaselibrary.widget.dialog.MyDialog;
import com.google.zxing.Result;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class IWebView extends WebView {
	public static final String LOG_TAG=IWebView.class.getSimpleName();
	private WebSettings set;
	private String currentURLStr;
	private AppWebviewJsObject appWebviewJsObject;
	private UserWebviewJsObject userWebviewJsObject;
	private IWebViewListener listener;
	private CustomProgressDialog dialog;

	private IWebViewImgOnClickListener imgOnClickListener;

	/**
	 * Set only by clearCache and cleared by the constructors and init; while true, onJsAlert shows
	 * no dialog.
	 */
	private boolean webviewIsCloseed = false;

	/**
	 * Forwards progress and title to the listener and replaces the platform alert and confirm
	 * boxes with DialogUtils dialogs.
	 */
	WebChromeClient webChromeClient=new WebChromeClient(){
		/**
		 * 当前页面加载的Progress进度：0---100
		 */
		@Override
		public void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);
			if(listener!=null){
				listener.webProgressChanged(progress);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			if(listener!=null){
				listener.setTopTitle(title);
			}
		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
		}

		// Dismisses any loading dialog first so it does not cover the alert. Returns true on every
		// path, so the platform alert never appears; result.confirm runs only when the user closes
		// the DialogUtils dialog.
		@Override
		public boolean onJsAlert(WebView view, String url, final String message,final JsResult result) {
			if(dialog!=null){
				dialog.dismiss();
				dialog=null;
			}
			if(message==null)return true;
			if(webviewIsCloseed)return true;
			if(result==null)return true;
			DialogUtils.showDialog(message, new Runnable() {
				@Override
				public void run() {
					result.confirm();
				}
			});
			return true;
		}

		// With a null result the default handling is used; otherwise the two buttons map to
		// result.confirm and result.cancel.
		@Override
		public boolean onJsConfirm(WebView view, String url, final String message, final JsResult result) {
			if (result == null) return super.onJsConfirm(view, url, message, result);
			DialogUtils.showDialog("提示", message, "确认", "取消", new Runnable() {
				@Override
				public void run() {
					result.confirm();
				}
			}, new Runnable() {
				@Override
				public void run() {
					result.cancel();
				}
			});
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
								  String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	};

	/**
	 * shouldOverrideUrlLoading returns true for every URL it decides on, so pages never navigate
	 * on their own; loads are re-issued through view.loadUrl, which reaches the loadUrl overrides
	 * of this class.
	 */
	WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d(LOG_TAG, "onPageFinished;"+url);
			if(dialog!=null){
				dialog.dismiss();
				dialog=null;
			}
			// Undoes the image blocking set in init, so network images are fetched only once the
			// page has finished; on releases before KitKat init also turns off automatic image
			// loading, which is switched back on here.
			getSettings().setBlockNetworkImage(false);
			if(!getSettings().getLoadsImagesAutomatically()){
				getSettings().setLoadsImagesAutomatically(true);
			}
			if(listener!=null){
				listener.webReqSuccess(view.getTitle(),url);
			}
		}


		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d(LOG_TAG, "onPageStarted;"+url);
			super.onPageStarted(view, url, favicon);
		}

		// Closes the loading dialog and tells the listener, which gets no code, text or URL for
		// the failure.
		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
			if(dialog!=null){
				dialog.dismiss();
				dialog=null;
			}
			if(listener!=null){
				listener.webReqError();
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
									   SslError error) {
			// Any certificate error cancels the load, so no page is shown for it.
			handler.cancel();

		}

		private String lastReqUrl=null;

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			lastReqUrl=url;

			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// 支付宝支付
			if (MyPayUtils.handleWebAliPaysUrl(url)) return true;


			// The marker may appear anywhere in the URL; the whole URL goes to an external VIEW
			// intent and a failure to start it is ignored.
			if(url.indexOf("yksweblink=1")!=-1){
				//第三方网站的scheme跳转
				try{
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setData(Uri.parse(url));
					BMAppUtils.startActivity(intent);
				}catch (Exception e1){
				}
				return true;
			}
			if(url.startsWith("intent://")){
				if(url.startsWith("intent://userinfo?uid=")){
					String uidStr=url.substring(22);
					int indexPosition=uidStr.indexOf("&");
					if(indexPosition>0){
						uidStr=uidStr.substring(0,indexPosition);
					}
					// Opens the installed app's own scheme when ApkInstallCheck reports it,
					// otherwise the same uid on an http page.
					if(ApkInstallCheck.isSinaWeiboInstalled()){
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setData(Uri.parse("sinaweibo://userinfo?uid="+uidStr));
						AppUtils.getActivity().startActivity(intent);
					}else{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setData(Uri.parse("http://weibo.cn/qr/userinfo?uid="+uidStr));
						AppUtils.getActivity().startActivity(intent);
					}
					return true;
				}
			}
			// A listener returning true takes over the URL and nothing more is done here.
			if(listener!=null){
				if(listener.webLoadUrl(url))return true;
			}
			// Own-server pages get the app user agent with zoom off; all other pages get the fixed
			// alternate agent with zoom on.
			if(AppConfig.Http.isYksServerReq(url)){
				setYksWebUserAgent();
				String ticket= YksUserBaseModel.getInstance().getToken();
				if(ticket!=null && ticket.length()>8
						&& url.indexOf("?ticket=")==-1 && url.indexOf("&ticket=")==-1){
					if (url.indexOf("?") ==-1) {
						url +="?ticket="+ticket;
					}else{
						url +="&ticket="+ticket;
					}
				}
				// Loads with three extra headers; if that throws any Exception or Error, it
				// retries without headers as an inner load, so the listener's webReqStart is not
				// fired.
				try{
					Map<String, String> header=new HashMap<>();
					header.put("platformType","1");
					header.put("yks","1");
					header.put("udid", UserAgentUtils.getDeviceInfo(AppUtils.getContext()));
					view.loadUrl(url,header);
				}catch (Exception e1){
					innerLoad=true;
					view.loadUrl(url);
				}catch (Error e){
					innerLoad=true;
					view.loadUrl(url);
				}
			}else{
				// tel: links go to a dialer intent before the user agent is touched.
				if(url.startsWith("tel:")){
					BMAppUtils.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
					return true;
				}
				setQQBrowserUserAgent();
				// Only a URL ending exactly in ".pdf" matches, so one with a query after it is
				// loaded in the view.
				if(url.endsWith(".pdf")){
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setData(Uri.parse(url));
					BMAppUtils.startActivity(intent);
					return true;
				}
				// innerLoad makes the loadUrl override skip webReqStart for this navigation while
				// still showing the progress dialog.
				innerLoad=true;
				view.loadUrl(url);
			}
			return true;
		}



		// A null request or URL returns false, letting WebView load it itself; otherwise the
		// string version decides.
		@TargetApi(24)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			if (request == null) {
				return false;
			}
			Uri uri = request.getUrl();
			if (uri == null) {
				return false;
			}
			return shouldOverrideUrlLoading(view,uri.toString());
		}


		// 加载本地echo.js

		@TargetApi(21)
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

			// Any request whose URL contains echo.js, on any host, is answered from the app's
			// asset of that name; if opening it fails, the request falls through to the default
			// handling.
			String url=null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (request != null) {
					Uri uri = request.getUrl();
					if (uri != null) {
						url = uri.toString();
					}
				}

				Log.d("webView回调", "url:" + url);
				//判断链接地址，控制返回需要插入的数据

				if (url.contains("echo.js")) {
					Log.i("TAG***", "***" + url);
					try {
						Log.i("TAG***", "加载本地echo.js");
						return new WebResourceResponse("application/x-javascript", "utf-8",
								AppUtils.getContext().getAssets().open("echo.js"));
					} catch (IOException e) {
						e.printStackTrace();
						Log.i("TAG", "加载本地js错误：" + e.toString());
					}
				}


			}
			return super.shouldInterceptRequest(view, request);
		}
	};


	public IWebView(Context context) {
		super(context);
		this.webviewIsCloseed=false;
	}
	@SuppressLint("NewApi")
	public IWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.webviewIsCloseed=false;
	}
	/**
	 * This and the two-argument constructor pass a context made by createConfigurationContext from
	 * an empty Configuration instead of the given context.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public IWebView(Context context, AttributeSet attrs, int defStyleAttr,int defStyleRes) {
		super(context.createConfigurationContext(new Configuration()), attrs, defStyleAttr,defStyleRes);
		this.webviewIsCloseed=false;
	}
	@Deprecated
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public IWebView(Context context, AttributeSet attrs, int defStyle,boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
		this.webviewIsCloseed=false;
	}
	public IWebView(Context context, AttributeSet attrs) {
		super(context.createConfigurationContext(new Configuration()), attrs);
		this.webviewIsCloseed=false;
	}


	/**
	 * Marks the view closed and pauses it before clearing, ignoring exceptions from onPause;
	 * alerts stay suppressed until init runs again.
	 */
	@Override
	public void clearCache(boolean includeDiskFiles) {
		this.webviewIsCloseed=true;
		try{
			this.onPause();
		}catch (Exception e1){
		}
		super.clearCache(includeDiskFiles);
	}

	/**
	 * Hides the view before the platform destroy.
	 */
	@Override
	public void destroy() {
		getSettings().setBuiltInZoomControls(true);
		setVisibility(View.GONE);
		super.destroy();
	}

	/**
	 * Calls the platform first, then, for http and https URLs only, records the URL here and in
	 * both bridge objects and sends webReqStart unless innerLoad was set.
	 */
	@SuppressLint("NewApi")
	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
		if(url!=null){
			if(url.startsWith("http://") || url.startsWith("https://")){
				this.currentURLStr=url;
				if(appWebviewJsObject!=null){
					appWebviewJsObject.setCurrentURLStr(url);
				}
				if(userWebviewJsObject!=null){
					userWebviewJsObject.setCurrentURLStr(currentURLStr);
				}
				if(!innerLoad){
					if(listener!=null){
						listener.webReqStart();
					}
				}
			}
		}
		// Cleared on every call, whatever the scheme, so innerLoad covers exactly one load.
		innerLoad=false;
		// A new dialog replaces any open one; it is dismissed by onPageFinished, onReceivedError
		// or an alert.
		if(showProgress && url!=null && (url.startsWith("http://") || url.startsWith("https://"))){
			if(this.dialog!=null){
				this.dialog.dismiss();
			}
			this.dialog = CustomProgressDialog.showDialog();
			this.dialog.showCancel();
			this.dialog.setCancelable(true);
			this.dialog.setMessage("正在加载，请稍候！");
			this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			this.dialog.show();
		}
	}
	/**
	 * Records the URL for any scheme, but shows no progress dialog, sends no webReqStart and
	 * leaves innerLoad as it is.
	 */
	@SuppressLint("NewApi")
	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		super.loadUrl(url, additionalHttpHeaders);
		this.currentURLStr=url;
		if(appWebviewJsObject!=null){
			appWebviewJsObject.setCurrentURLStr(url);
		}
		if(userWebviewJsObject!=null){
			userWebviewJsObject.setCurrentURLStr(currentURLStr);
		}
	}

	public void init(){
		init(null);
	}
	/**
	 * The click listener given here is built into the yksPhoneObj bridge; listener and current URL
	 * are copied into the two new bridge objects, and the clients are installed last.
	 */
	@SuppressLint("NewApi")
	public void init(IWebViewImgOnClickListener imgOnClickListener){
		this.imgOnClickListener=imgOnClickListener;
		set = getSettings();
		this.webviewIsCloseed=false;
		set.setDefaultTextEncodingName("utf-8");
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				set.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		set.setBlockNetworkImage(true);

		try{
			set.setSavePassword(false);
			set.setSaveFormData(false);
		}catch (Exception e1){
		}catch (Error e1){
		}

		try{set.setJavaScriptEnabled(true);}catch (Exception e1){}catch (Error e1){}
		try{
			set.setAllowFileAccessFromFileURLs(false);
		}catch (Exception e1){
		}catch (Error e1){
		}
		// Applied through reflection; if the method is missing, getMethod throws and the setting
		// is skipped.
		try{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				Method setAllowUniversalAccessFromFileURLs = set.getClass()
						.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
				if (setAllowUniversalAccessFromFileURLs != null) {
					setAllowUniversalAccessFromFileURLs.invoke(set, false);
				}
			}
		}catch (Exception e1){
		}catch (Error e1){
		}

		try{
			set.setDomStorageEnabled(true);
			set.setDatabaseEnabled(true);
		}catch (Exception e1){}
        catch (Error e1){
		}

		set.setCacheMode(WebSettings.LOAD_DEFAULT);
		try{
			String cacheDirPath= AppUtils.getActivity().getCacheDir().getAbsolutePath();
			set.setAllowFileAccess(true);
			set.setMediaPlaybackRequiresUserGesture(false);
		}catch (Exception e1){}catch (Error e1) {
		}



		set.setJavaScriptCanOpenWindowsAutomatically(true);
		// Starts with the app user agent; shouldOverrideUrlLoading swaps it per URL later.
		set.setUserAgentString(UserAgentUtils.getClientInfo(null));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			set.setLoadsImagesAutomatically(true);
		}else {
			set.setLoadsImagesAutomatically(false);
		}
		//添加一个对象,让JS可以访问Android函数(JS接口类对象,JS接口类对象别名)
		addJavascriptInterface(new IWebViewJavaScriptObject(imgOnClickListener),"yksPhoneObj");


		try{set.setPluginState(WebSettings.PluginState.ON);}catch (Exception e1){}catch (Error e1){}

		setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);



		//移除系统内置的js接口
		try{
			removeJavascriptInterface("searchBoxJavaBridge_");
			removeJavascriptInterface("accessibility");
			removeJavascriptInterface("accessibilityTraversal");
		}catch (Exception e1){
		}catch (Error e1){
		}


		// The yjmapp and yjmappuser bridges start with the URL and listener known now; later
		// changes reach them through the loadUrl overrides and setListener.
		this.appWebviewJsObject =new AppWebviewJsObject();
		this.appWebviewJsObject.setCurrentURLStr(currentURLStr);
		this.appWebviewJsObject.setListener(listener);
		this.userWebviewJsObject=new UserWebviewJsObject();
		this.userWebviewJsObject.setCurrentURLStr(currentURLStr);
		this.userWebviewJsObject.setListener(listener);
		addJavascriptInterface(this.appWebviewJsObject, "yjmapp");
		addJavascriptInterface(this.userWebviewJsObject, "yjmappuser");

		setWebViewClient(webViewClient);
		setWebChromeClient(webChromeClient);
		initLongClickImageHandle();
	}
	@SuppressLint("NewApi")
	private void initLongClickImageHandle(){

		try{
			// From API 24 the scroll listener feeds scrollChanged; onScrollChanged does it on
			// older releases, so each release reports each move once.
			if(Build.VERSION.SDK_INT>Build.VERSION_CODES.M){
				this.setOnScrollChangeListener(new OnScrollChangeListener() {
					@Override
					public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
						scrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
					}
				});
			}
		}catch (Exception e1){
		}catch (Error e1){
		}

		// Returns false in every case, so the long press is not consumed.
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				try{
					HitTestResult result = getHitTestResult();
					if(result==null)return false;
					if (result.getType() == WebView.HitTestResult.IMAGE_TYPE // 如果为图片类型
							|| result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE // HitTestResult.SRC_IMAGE_ANCHOR_TYPE 带有链接的图片类型
							) {
						// Downloading and QR decoding run through AppThreadManager, and the sheet
						// is shown back on the UI thread only when a text result is found.
						final String sUrl=result.getExtra();
						if(sUrl==null)return false;
						AppThreadManager.execute(new Runnable() {
							@Override
							public void run() {
								Bitmap bitmap=MyImageUtils.getBitmapByUrl(sUrl);
								if(bitmap==null)return;
								Result qrCodeResult= DecodeImage.handleQRCodeFormBitmap(bitmap);
								if(qrCodeResult==null)return;
								final String resultText=qrCodeResult.getText();
								if(resultText==null)return;
								AppUtils.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										DialogUtils.actionSheet(null, new String[]{"设别图片二维码"}, new MyDialog.DialogItemClickListener() {
											@Override
											public void confirm(int position, String text) {
												if(position==0){
													// http and https results open in an external viewer;
													// any other text is shown in a dialog.
													if(resultText.startsWith("http://") || resultText.startsWith("https://")){
														Intent intent = new Intent();
														intent.setAction("android.intent.action.VIEW");
														intent.setData(Uri.parse(resultText));
														BMAppUtils.startActivity(intent);
													}else{
														DialogUtils.showDialog("识别结果",resultText);
													}
												}
											}
										});
									}
								});
							}
						});
					}
				}catch (Exception e1){
					e1.printStackTrace();
				}
				return false;
			}
		});
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.M){
			scrollChanged(l, t, oldl, oldt);
		}
	}

	/**
	 * A move counts only at 2 or more pixels: from oldt 100, t 103 fires onScrollDown and t 99
	 * fires neither; scrollHeight gets the new top every time.
	 */
	private void scrollChanged(int l, int t, int oldl, int oldt){
		if(this.scrollListener==null)return;
		if((t - oldt) >= 2){
			this.scrollListener.onScrollDown();
		}
		if((oldt - t) >= 2){
			this.scrollListener.onScrollUp();
		}
		this.scrollListener.scrollHeight(t);
	}

	/**
	 * With zoom on, the default zoom follows the screen density: high, 320 and 213 give FAR,
	 * medium gives MEDIUM, low gives CLOSE, and other values keep the current setting.
	 */
	private void setSupportZoom(boolean support){
		WebSettings seting=getSettings();
		if(support){
			//支持缩放
			seting.setBuiltInZoomControls(true);
			seting.setUseWideViewPort(true);
			seting.setLoadWithOverviewMode(true);
			try{
				int density= (int) AppUtils.getDpiDensity();//设置缩放比例
				if (density == DisplayMetrics.DENSITY_HIGH) {
					seting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
				} else if (density == DisplayMetrics.DENSITY_MEDIUM){
					seting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
				}else if (density == DisplayMetrics.DENSITY_LOW){
					seting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
				}else if(density==320){
					seting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
				}else if(density==213){
					seting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
				}
			}catch (Exception e1){
			}catch (Error e1){
			}
		}else{
			seting.setBuiltInZoomControls(false);
			seting.setUseWideViewPort(false);
			seting.setLoadWithOverviewMode(false);
		}
	}

	/**
	 * The alternate agent string is set on the first call and reused afterwards.
	 */
	public void setQQBrowserUserAgent(){
		final WebSettings settings = getSettings();
		if(otherDomainUserAgent==null){
			otherDomainUserAgent= "Mozilla/5.0 (Linux; Android 7.1.1; M653 Build/NMF26F) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/45.0.2454.94 Mobile Safari/537.36";
		}
		settings.setUserAgentString(otherDomainUserAgent);
		setSupportZoom(true);
	}
	public void setYksWebUserAgent(){
		this.getSettings().setUserAgentString(UserAgentUtils.getClientInfo(null));
		setSupportZoom(false);
	}

	/**
	 * Updates only this field; the yksPhoneObj bridge created in init keeps the listener it was
	 * built with.
	 */
	public void setImgOnClickListener(IWebViewImgOnClickListener imgOnClickListener) {
		this.imgOnClickListener = imgOnClickListener;
	}

	private IOnScrollListener scrollListener;

	private boolean showProgress=true;
	/**
	 * True from shouldOverrideUrlLoading until the next loadUrl(String), which then does not
	 * report webReqStart.
	 */
	private boolean innerLoad=false;
	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public void setScrollListener(IOnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/**
	 * Passes the listener to the bridge objects if init has created them; otherwise init picks it
	 * up from the field.
	 */
	public void setListener(IWebViewListener listener) {
		this.listener = listener;
		if(this.appWebviewJsObject!=null){
			this.appWebviewJsObject.setListener(listener);
		}
		if(userWebviewJsObject!=null){
			this.userWebviewJsObject.setListener(listener);
		}
	}

	public String getCurrentURLStr() {
		return currentURLStr;
	}
	 /**非本站域名页面使用的用户代理
	 */
	private String otherDomainUserAgent=null;
	/**
	 * Each script hides the first element of its class and goes through loadUrl, which shows no
	 * progress dialog for javascript: URLs.
	 */
	public void hideWXArticleTitleInfo(){
		loadUrl("javascript:document.getElementsByClassName('rich_media_title')[0].hidden=true;");
		loadUrl("javascript:document.getElementsByClassName('rich_media_meta_list')[0].hidden=true;");
	}



}
