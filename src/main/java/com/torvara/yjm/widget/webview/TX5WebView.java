/*
 * Wraps the X5 WebView so app screens share one preconfigured browser: init() applies the
 * settings, registers the JavaScript bridge objects and installs the page and chrome clients,
 * after which navigations pass through loadUrl and shouldOverrideUrlLoading. Every http(s) address
 * loaded is kept in currentURLStr and pushed to both bridge objects, and setListener hands the
 * same IWebViewListener to them, so page events, progress, titles and bridge calls reach one
 * listener. A shared progress dialog opens on each non-javascript load and is closed on page
 * finish, load error or a script alert. The innerLoad flag lets reloads issued by the client
 * itself skip the listener's start callback. Long-pressing an image decodes a QR code from it in
 * the background and offers to open or show the result.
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
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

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
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class TX5WebView extends WebView {
    public final static String LOG_TAG = TX5WebView.class.getSimpleName();

    /**
     * Receives page lifecycle callbacks; may be null and every use is guarded, and setListener
     * also forwards it to the bridge objects.
     */
    private IWebViewListener                    listener;
    private AppWebviewJsObject                  appWebviewJsObject;
    private UserWebviewJsObject                 userWebviewJsObject;
    private IOnScrollListener                   scrollListener;
    private IWebViewImgOnClickListener          imgOnClickListener;
    /**
     * The same settings object getSettings() returns, cached by init() and used only inside it.
     */
    private WebSettings                         set;
    /**
     * Progress dialog opened by loadUrl(String); the clients dismiss it and set it to null when a
     * page finishes, fails or raises an alert, and loadUrl dismisses any old one before replacing
     * it.
     */
    private CustomProgressDialog                dialog;
    /**
     * Last http(s) URL passed to loadUrl(String), or any URL passed to the header overload; null
     * until the first such load.
     */
    private String                              currentURLStr;
    /**
     * Set true by clearCache and read by onJsAlert, which then drops alerts; each constructor and
     * init reset it to false.
     */
    private boolean                             webviewIsCloseed = false;
    /**
     * Filled once by setQQBrowserUserAgent and reused on later calls.
     */
    private String                              otherDomainUserAgent = null;

    public String getCurrentURLStr() {
        return currentURLStr;
    }

    public TX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webviewIsCloseed = false;
    }

    public TX5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        webviewIsCloseed = false;
    }

    @Deprecated
    public TX5WebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        webviewIsCloseed = false;
    }

    @TargetApi(21)
    public TX5WebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Passes the superclass a context created from an empty Configuration and true for
        // privateBrowsing.
        super(context.createConfigurationContext(new Configuration()), attrs, defStyleAttr, true);
        webviewIsCloseed = false;
    }

    public TX5WebView(Context context) {
        super(context);
        webviewIsCloseed = false;
    }

    /**
     * Same setup with a null image-click listener handed to the image bridge.
     */
    public void init() {
        init(null);
    }

    /**
     * Wires scroll reporting and the long-press QR handler; init calls it last, after the clients
     * are installed.
     */
    private void initLongClickImageHandle() {
        try {
            // Above API 23 scroll changes arrive through this view listener; at 23 and below
            // onScrollChanged forwards them instead, so each scroll is reported through one path
            // only.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                TX5WebView.this.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX,
                            int oldScrollY) {
                        scrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
                    }
                });
            }
        } catch (Exception e) {

        } catch (Error e) {

        }

        // Always returns false, so the long press is not consumed and default handling still runs.
        TX5WebView.this.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                try {
                    WebView.HitTestResult result = getHitTestResult();
                    if (null == result)
                        return false;

                    int type = result.getType();
                    // Only image hits are handled; links, text and other hit types fall through to
                    // return false.
                    if (type == WebView.HitTestResult.IMAGE_TYPE ||
                            type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

                        final String sUrl = result.getExtra();
                        if (sUrl == null)
                            return false;

                        //二维码识别
                        AppThreadManager.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on a background thread from AppThreadManager: the image is
                                // fetched by URL and decoded there, and a null at any step (no
                                // bitmap, no code, no text) ends silently with no dialog.
                                Bitmap map = MyImageUtils.getBitmapByUrl(sUrl);
                                if (map == null)
                                    return;

                                final Result result = DecodeImage.handleQRCodeFormBitmap(map);
                                if (result == null)
                                    return;

                                final String resultText = result.getText();
                                if (resultText == null)
                                    return;

                                // The action sheet has to be built on the UI thread, so the
                                // decoded text is posted back there.
                                AppUtils.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {

                                        DialogUtils.actionSheet(null,
                                                new String[] {"设别图片二维码"},
                                                new MyDialog.DialogItemClickListener() {
                                                    @Override
                                                    public void confirm(int item, String value) {

                                                        // Index 0 is the only item the sheet offers.
                                                        if (item == 0) {
                                                            // http and https results are opened by another app
                                                            // through ACTION_VIEW; any other text is shown in a
                                                            // dialog.
                                                            if (resultText.startsWith("http://") ||
                                                                    resultText.startsWith("https://")) {
                                                                Intent intent = new Intent();
                                                                intent.setAction(
                                                                        "android.intent.action.VIEW");
                                                                Uri content_url = Uri.parse(
                                                                        resultText);
                                                                intent.setData(content_url);
                                                                BMAppUtils.startActivity(
                                                                        intent);
                                                            } else {
                                                                DialogUtils.showDialog("识别结果",
                                                                        resultText);
                                                            }

                                                        }
                                                    }
                                                });
                                    }
                                });
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    /**
     * Must run before the view is used: it caches the settings, applies them in guarded blocks,
     * creates both bridge objects with the current URL and listener, and installs the clients.
     * init reads the listener field and setListener forwards to existing bridges, so the two can
     * be called in either order.
     */
    public void init(IWebViewImgOnClickListener imgOnClickListener) {
        this.imgOnClickListener = imgOnClickListener;
        WebSettings setting = getSettings();
        set = setting;
        webviewIsCloseed = false;
        setting.setDefaultTextEncodingName("utf-8");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //https页面按兼容模式加载http资源
                set.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Network images stay blocked until onPageFinished clears this flag.
        set.setBlockNetworkImage(true);

        // Each setting sits in its own try, so an Exception or Error from one call does not skip
        // the settings after it.
        try {
            set.setSavePassword(false);
            set.setSaveFormData(false);
        } catch (Exception e) {

        } catch (Error e) {

        }

        try {
            set.setJavaScriptEnabled(true);
        } catch (Exception e) {
        } catch (Error e) {
        }

        try {
            set.setAllowFileAccessFromFileURLs(false);
        } catch (Exception e) {
        } catch (Error e) {

        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Method setAllowUniversalAccessFromFileURLs;
                // Looked up by reflection; when the method is absent getMethod throws and the
                // catch leaves the setting as it was.
                setAllowUniversalAccessFromFileURLs = set.getClass()
                        .getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (setAllowUniversalAccessFromFileURLs != null) {
                    setAllowUniversalAccessFromFileURLs.invoke(set, false);
                }
            }
        } catch (Exception e) {

        } catch (Error e) {

        }

        try {
            set.setDomStorageEnabled(true);
            set.setDatabaseEnabled(true);
            // 1024 * 1024 * 8 = 8,388,608 bytes, i.e. 8 MiB.
            set.setAppCacheMaxSize(1024 * 1024 * 8);
        } catch (Exception e) {
        } catch (Error e) {
        }

        try {
            // Uses the current activity's cache directory; if that call throws, the rest of this
            // block (file access, app cache, media gesture) is skipped as well.
            String appCacheDir = AppUtils.getActivity().getCacheDir().getAbsolutePath();
            set.setAppCachePath(appCacheDir);
            set.setAllowFileAccess(true);
            set.setAppCacheEnabled(true);
            set.setMediaPlaybackRequiresUserGesture(false);
        } catch (Exception e) {

        } catch (Error e) {

        }

        set.setJavaScriptCanOpenWindowsAutomatically(true);

        // Below KitKat images are not loaded automatically at first; onPageFinished turns
        // automatic loading on once a page is done.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            set.setLoadsImagesAutomatically(true);
        } else {
            set.setLoadsImagesAutomatically(false);
        }

        // The image-click bridge is registered only above API 17.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            addJavascriptInterface(new IWebViewJavaScriptObject(this.imgOnClickListener), "yksPhoneObj");
        }

        try {
            set.setPluginState(WebSettings.PluginState.ON);
        } catch (Exception e) {
        } catch (Error e) {
        }

        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        try {
            // Removes three named interfaces in case they are present; each failure is caught so
            // setup continues.
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        } catch (Exception e) {
        } catch (Error er) {
        }

        // Both bridge objects start with the URL and listener known now; later loadUrl and
        // setListener calls keep them in step.
        appWebviewJsObject = new AppWebviewJsObject();
        appWebviewJsObject.setCurrentURLStr(currentURLStr);
        appWebviewJsObject.setListener(listener);

        userWebviewJsObject = new UserWebviewJsObject();
        userWebviewJsObject.setCurrentURLStr(currentURLStr);
        userWebviewJsObject.setListener(listener);
        // 给JS注册交互对象
        addJavascriptInterface(appWebviewJsObject, "yjmapp");
        addJavascriptInterface(userWebviewJsObject, "yjmappuser");
        // The clients are the field instances defined below, shared for the lifetime of this view.
        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
        initLongClickImageHandle();
    }

    public void setImgOnClickListener(IWebViewImgOnClickListener imgOnClickListener) {
        this.imgOnClickListener = imgOnClickListener;
    }

    /**
     * Both scripts go through the loadUrl override, where the javascript: prefix keeps the
     * progress dialog closed and currentURLStr unchanged; each hides only the first element of its
     * class.
     */
    public void hideWXArticleTitleInfo() {
        // 隐藏标题
        loadUrl("javascript:document.getElementsByClassName('rich_media_title')[0].hidden=true;");
        // 隐藏时间、作者
        loadUrl("javascript:document.getElementsByClassName('rich_media_meta_list')[0].hidden=true;");
    }

    @Override
    public void loadUrl(String url) {
        // Only http(s) addresses update currentURLStr and the bridges, so javascript: and other
        // schemes leave the tracked page as it was. webReqStart fires only when innerLoad is
        // false; the flag is cleared after every call, so it covers just the one load that follows
        // its being set.
        super.loadUrl(url);
        if (url != null) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                currentURLStr = url;
                if (appWebviewJsObject != null) {
                    appWebviewJsObject.setCurrentURLStr(url);
                }
                if (userWebviewJsObject != null) {
                    userWebviewJsObject.setCurrentURLStr(currentURLStr);
                }
                if (!innerLoad&&listener != null) {
                    listener.webReqStart();
                }
            }
        }
        innerLoad = false;

        // Any non-javascript URL, including null or other schemes, shows the dialog while
        // showProgress is true; an existing dialog is dismissed first so only one is open.
        if (showProgress && (url == null || !url.startsWith("javascript:"))) {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = CustomProgressDialog.showDialog();
            dialog.showCancel();
            dialog.setCancelable(true);
            dialog.setMessage("正在加载，请稍候！");
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {

                }
            });
            dialog.show();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void clearCache(boolean includeDiskFiles) {
        // Marks the view closed before pausing and clearing, so later script alerts are dropped; a
        // failure in onPause is ignored and the cache is still cleared.
        webviewIsCloseed = true;
        try {
            onPause();
        } catch (Exception e) {

        }
        super.clearCache(includeDiskFiles);
    }

    @Override
    public void destroy() {
        getSettings().setBuiltInZoomControls(true);
        setVisibility(View.GONE);
        super.destroy();
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // Unlike the single-argument overload this records any URL whatever its scheme, leaves
        // innerLoad as it is, calls no webReqStart and opens no dialog; shouldOverrideUrlLoading
        // uses it for server requests with extra headers.
        super.loadUrl(url, additionalHttpHeaders);

        currentURLStr = url;
        if (appWebviewJsObject != null) {
            appWebviewJsObject.setCurrentURLStr(url);
        }
        if (userWebviewJsObject != null) {
            userWebviewJsObject.setCurrentURLStr(currentURLStr);
        }
    }

    /**
     * Uses a 2-pixel dead zone: moving from 100 to 103 calls onScrollDown, from 103 to 100 calls
     * onScrollUp, and a 1-pixel move calls neither. The new vertical offset is reported on every
     * change while a listener is set.
     */
    private void scrollChanged(int l, int t, int oldl, int oldt) {
        if (scrollListener == null) {
            return;
        }
        if (t - oldt >= 2) {
            scrollListener.onScrollDown();
        }
        if (oldt - t >= 2) {
            scrollListener.onScrollUp();
        }
        scrollListener.scrollHeight(t);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Covers API 23 and below, where initLongClickImageHandle installs no view scroll
        // listener.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            scrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Routes page script dialogs to the app's own dialogs and forwards progress and title to the
     * listener.
     */
    WebChromeClient webChromeClient  = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {

            // The loading dialog is closed before any early return, so every alert ends it.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            // Returning true marks the alert handled, so no default alert appears for a null
            // message, a closed view or a missing result.
            if (message == null) {
                return true;
            }

            if (webviewIsCloseed) {
                return true;
            }

            if (result == null) {
                return true;
            }

            // result.confirm() runs from the dialog's callback, which releases the script waiting
            // on the alert.
            DialogUtils.showDialog(message, new Runnable() {
                public void run() {
                    result.confirm();
                }
            });
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, final JsResult result) {
            // Without a result object the default handling applies; otherwise the two dialog
            // buttons map to confirm and cancel.
            if (result == null) {
                return super.onJsConfirm(webView, url, message, result);
            }
            DialogUtils.showDialog("提示", message, "确认", "取消",
                new Runnable() {
                    public void run() {
                        result.confirm();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        result.cancel();
                    }
                });

            return true;
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(webView, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView webview, int newProgress) {
            super.onProgressChanged(webview, newProgress);
            if (listener != null) {
                listener.webProgressChanged(newProgress);
            }
        }

        @Override
        public void onReceivedIcon(WebView webView, Bitmap bitmap) {

        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            if (listener != null) {
                listener.setTopTitle(title);
            }
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback arg1) {
            super.onShowCustomView(view, arg1);
        }
    };

    /**
     * Set just before shouldOverrideUrlLoading reloads a URL itself, so loadUrl(String) skips
     * webReqStart for that reload; loadUrl(String) clears it on every call.
     */
    private boolean innerLoad=false;

    /**
     * When true, every non-javascript loadUrl(String) opens the progress dialog; defaults to true.
     */
    private boolean showProgress  = true;

    /**
     * Handles page lifecycle events and decides how each navigation is carried out.
     */
    WebViewClient webViewClient = new WebViewClient() {

        private String lastReqUrl = null;
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(LOG_TAG, "onPageFinished;" + url);
            // Once a page finishes the view gets a hardware layer and is made visible, then the
            // image block set in init is lifted and automatic image loading is turned on if it was
            // off.
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            view.setVisibility(View.VISIBLE);
            getSettings().setBlockNetworkImage(false);
            if (!getSettings().getLoadsImagesAutomatically()) {
                getSettings().setLoadsImagesAutomatically(true);
            }
            if (listener != null) {
                listener.webReqSuccess(view.getTitle(), url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d(LOG_TAG, "onPageStarted;" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // A load error closes the dialog and reports to the listener; nothing here retries.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            if (listener != null) {
                listener.webReqError();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // 证书校验失败时取消加载
            handler.cancel();
        }

        @Override
        public void onLoadResource(WebView view, String url) {

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            lastReqUrl = url;
            return super.shouldInterceptRequest(webView, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request != null) {
                Uri url = request.getUrl();
                if (url != null) {
                    url.toString();
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("webView跳转", "url:" + url);

            // 支付宝
            if (MyPayUtils.handleWebAliPaysUrl(url)) {
                return true;
            }
            // 非http协议
            if (url.startsWith("youku://")) {
                return true;
            }
            // 打开外链
             if (url.indexOf("yksweblink=1") != -1) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    BMAppUtils.startActivity(intent);
                } catch (Exception e) {

                }
                return true;
            }else if (url.startsWith("intent://")){//打开微博
                 if (url.startsWith("intent://userinfo?uid=")){
                    String urlLast = url.substring(22);
                    int i  = urlLast.indexOf("&");
                    if (i>0) {
                        urlLast = urlLast.substring(0, i);
                    }

                    // The uid goes to an app-specific scheme when ApkInstallCheck reports that app
                    // installed, otherwise to a web profile page; both are started from the
                    // current activity as a new task.
                    if( ApkInstallCheck.isSinaWeiboInstalled()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("sinaweibo://userinfo?uid="+urlLast));
                        AppUtils.getActivity().startActivity(intent);
                    }else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData( Uri.parse("http://weibo.cn/qr/userinfo?uid="+urlLast));
                        AppUtils.getActivity().startActivity(intent);
                    }
                    return true;
                }
            }
            if (listener != null) {//文章页点击链接的本地化处理
                // A listener that returns true from webLoadUrl takes over the URL completely.
                if (listener.webLoadUrl(url)) {
                    return true;
                }
            }

            // Requests to the app's server get the token appended as a ticket query parameter
            // unless one is already there, and are reloaded with platformType, yks and udid
            // headers.
            if (AppConfig.Http.isYksServerReq(url)) {
                String ticket = YksUserBaseModel.getInstance().getToken();
                if (ticket != null && ticket.length() > 8) {
                    if (url.indexOf("?ticket=") == -1 && url.indexOf("&ticket=") == -1) {
                        if (url.indexOf("?") == -1) {
                            url += "?ticket=" + ticket;
                        } else {
                            url += "&ticket=" + ticket;
                        }
                    }
                }
                try {
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("platformType", "1");
                    // 客户端标识
                    extraHeaders.put("yks", "1");
                    extraHeaders.put("udid", UserAgentUtils.getDeviceInfo(AppUtils.getContext()));
                    view.loadUrl(url, extraHeaders);
                } catch (Exception e) {
                    // If building the headers or the header load throws, the URL, already carrying
                    // the ticket, is loaded without headers, with innerLoad set so webReqStart
                    // does not fire for it.
                    innerLoad=true;
                    view.loadUrl(url);
                } catch (Error e) {
                    innerLoad=true;
                    view.loadUrl(url);
                }
            } else {
                // Phone links and URLs ending in .pdf go to other apps; every other non-server URL
                // is reloaded in this view with innerLoad set, so it does not fire webReqStart.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    BMAppUtils.startActivity(intent);
                    return true;
                } else if (url.endsWith(".pdf")) {
                    // 以pdf形式打开
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);

                    BMAppUtils.startActivity(intent);
                    return true;
                }
                innerLoad=true;
                view.loadUrl(url);
            }
            return true;
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // A null request or URL returns false, letting the WebView load normally; otherwise
            // the string overload decides.
            if (request == null) {
                return false;
            }

            Uri url = request.getUrl();
            if (url == null) {
                return false;
            }

            return shouldOverrideUrlLoading(view, url.toString());
        }


    };

    /**
     * Forwards to the bridge objects only when init has already created them; before init just the
     * field is set and init passes it on.
     */
    public void setListener(IWebViewListener listener) {
        this.listener = listener;
        if (appWebviewJsObject != null) {
            appWebviewJsObject.setListener(listener);
        }

        if (userWebviewJsObject != null) {
            userWebviewJsObject.setListener(listener);
        }
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setScrollListener(IOnScrollListener mIOnScrollChangedCallback) {
        this.scrollListener = mIOnScrollChangedCallback;
    }


    /**
     * Uses the user agent from UserAgentUtils.getClientInfo and turns zoom, wide viewport and
     * overview mode off.
     */
    public void setYksWebUserAgent() {
        WebSettings webSettings = getSettings();
        webSettings.setUserAgentString(UserAgentUtils.getClientInfo(null));
        setSupportZoom(false);
    }

    /**
     * Swaps to a fixed user agent string, built once and reused, and turns zoom, wide viewport and
     * overview mode on.
     */
    public void setQQBrowserUserAgent() {
        WebSettings webSettings = getSettings();
        if (otherDomainUserAgent == null) {
            otherDomainUserAgent = "Mozilla/5.0 (Linux; Android 7.1.1; M653 Build/NMF26F) "
                    + "AppleWebKit/537.36 (KHTML, like Gecko) "
                    + "Chrome/45.0.2454.94 Mobile Safari/537.36";
        }
        webSettings.setUserAgentString(otherDomainUserAgent);

        setSupportZoom(true);
    }

    private void setSupportZoom(boolean canSupport) {
        WebSettings webSettings = getSettings();
        if (canSupport) {
            webSettings.setBuiltInZoomControls(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);

            try {
                // 设置初始的缩放密度
                int result = (int) AppUtils.getDpiDensity();
                // The value from AppUtils.getDpiDensity() is truncated to int and compared with
                // DisplayMetrics constants: high, xhigh and TV get FAR, medium gets MEDIUM, low
                // gets CLOSE, and any other value leaves the default zoom untouched.
                if (result == DisplayMetrics.DENSITY_HIGH) {
                    // 高分屏
                    webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                } else if (result == DisplayMetrics.DENSITY_MEDIUM) {
                    // 中分屏
                    webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                } else if (result == DisplayMetrics.DENSITY_LOW) {
                    // 低分辨率
                    webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                } else if (result == DisplayMetrics.DENSITY_XHIGH) {
                    // 超高分屏
                    webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                } else if (result == DisplayMetrics.DENSITY_TV) {
                    webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                }
            } catch (Exception e) {
                // Do Nothing
            } catch (Error e) {
                // Do Nothing
            }
        } else {
            webSettings.setBuiltInZoomControls(false);
            webSettings.setUseWideViewPort(false);
            webSettings.setLoadWithOverviewMode(false);
        }
    }

}
