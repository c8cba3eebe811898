/*
 * Wraps a TX5WebView page and its native title bar: it reads the bar's views from the activity,
 * redraws them from JSON style strings the page sends, and turns bar taps into page navigation, JS
 * calls or app scheme handling. Page-facing events come in through IH5WebViewListener, and the
 * proxy either handles them itself (title bar, image picking, one-shot refresh and login callback
 * URLs) or forwards them to the host's WebActivityProxyCallback. Button URLs and the last applied
 * banner string are kept in fields, so a later tap or style call acts on what the most recent
 * setTopBannerStyle or setRightBtnAndUrlAndStyle stored. The host must also pass activity results
 * and permission grants to onActivityResult and onRequestPermissionsSuccess so picked images reach
 * the page.
 */
package com.torvara.yjm.widget.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.core.AppConstants;
import com.torvara.yjm.model.web.TopBannerStyle;
import com.torvara.yjm.model.web.WebBtnLink;
import com.torvara.yjm.model.web.WebBtnStyle;
import com.torvara.yjm.utils.AppSchemaUtils;
import com.torvara.yjm.utils.StringUtils;
import com.torvara.yjm.utils.SystemUIUtils;
import com.torvara.yjm.utils.YksViewUtils;
import com.torvara.yjmbaselibrary.model.YksUserBaseModel;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.JsonUtils;
import com.torvara.yjmbaselibrary.utils.YXImageUtils;
import com.torvara.yjmbaselibrary.widget.YXUserEditText;
import com.torvara.yjmbaselibrary.widget.dialog.MyDialog;
import com.google.gson.reflect.TypeToken;

import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

public class X5WebActivityProxy implements IH5WebViewListener {

    private static final String LOCATION_CALLBACK_JS_FUNCTION = "javascript:yksLocaionCallback('%s','%s','%s','%s','%s');";
    private static final String SEARCH_CLEAR_JS_FUNCTION = "javascript:yksSearchClear();";
    /**
     * Query parameter removed from page URLs in webReqSuccess before they are decoded, compared
     * and reported.
     */
    public static final String TICKET_PARAM_NAME = "ticket";
    private static final String SEARCH_SUBMIT_JS_FUNCTION = "javascript:yksSearchSubmit('%s');";
    private BaseActivity activity;
    private TX5WebView webview;
    private WebActivityProxyCallback callback;

    private View rootLayout;
    private View titleLayout;
    private View backLayout;
    private View rightLayout;
    private View rightLayout2;
    private TextView rightBtnView;
    private TextView rightBtnView2;
    private ImageView btnBackImageView;
    private ImageView rightImageView;
    private ImageView rightImageView2;
    private TextView titleView;
    private YXUserEditText topSearchInputLayout;

    /**
     * Action for the first right button, stored by setRightBtnStyles and read by rightBtnOnClick;
     * rightBtnUrl2 does the same for the second button.
     */
    private String rightBtnUrl;
    private String rightBtnUrl2;
    private String loginedCallbackUrl;
    /**
     * Last non-negative height passed to goShareWithScreenShot; a negative value leaves the
     * previous one in place.
     */
    private int minusHeight = 0;
    private int top_rightbtn_margin = 0;
    private int web_top_search_height = 0;
    private int web_top_search_marginleft = 0;
    private int web_top_search_marginright5 = 0;
    private int web_top_search_marginright15 = 0;

    /**
     * URL-decoded address of the last distinct page reported to webReqSuccess, with the ticket
     * parameter already removed.
     */
    private String preReqURL = null;
    /**
     * Last style string applied; setTopBannerStyle compares against it to skip identical calls,
     * and setRightBtnStyles also writes to it.
     */
    private String topBannerStyle = null;
    /**
     * One-shot URL set by the page and consumed by executeRefreshMethod, which clears it after
     * loading.
     */
    private String reFreshUrl = null;
    /**
     * Tap target of the search box, reset on each banner change and set only when the banner is in
     * search mode; rightBtnOnClick checks its length.
     */
    private String searchInputOnClickUrl = null;
    private boolean photo = false;

    /**
     * Created lazily on the first openCameraAndPhotos call and reused afterwards; result and
     * permission callbacks do nothing until it exists.
     */
    private H5ImageUploadUtils h5ImageUploadUtils;

    /**
     * Host-side operations the proxy cannot do itself; loadURL receives both page addresses and
     * "javascript:" strings.
     */
    public interface WebActivityProxyCallback extends IWebViewListener {
        void backBtnOnClick();

        /**
         * 显示设置标题
         *
         * @param title 标题
         */
        void setTopTitle(String title);

        /**
         * 跳转指定WebURL
         *
         * @param url 地址
         */
        void loadURL(String url);

        boolean checkPhotoAlbumRead();

        boolean checkCamera();

        void startActivityForResult(Intent intent, int requestCode);

        void setBackBtnUrl(String url);

        /**
         * H5支付完成回调
         */
        void reqOrderCallback(String orderId, String productId);


    }

    /**
     * 构造函数
     */
    public X5WebActivityProxy(BaseActivity act, TX5WebView webview, WebActivityProxyCallback callback) {
        this.activity = act;
        this.webview = webview;
        this.callback = callback;
        // initViews looks up views through the activity, so the activity's layout must already be
        // set; otherwise the lookups return null and the title bar features stay inactive.
        initViews();
    }

    /**
     * Caches title bar views and pixel sizes; every child lookup is null-guarded, so a layout
     * without a title bar or right buttons still works.
     */
    private void initViews() {
        web_top_search_height = (int) activity.getResources().getDimension(R.dimen.web_top_search_height);
        web_top_search_marginleft = (int) activity.getResources().getDimension(R.dimen.web_top_search_marginleft);
        web_top_search_marginright15 = web_top_search_marginleft;
        // The narrow search margin is a third of the left margin, using integer division: a 16 px
        // margin gives 5 px here and 16 px for the wide right margin.
        web_top_search_marginright5 = web_top_search_marginleft / 3;

        rootLayout = activity.findViewById(R.id.rootLayout);
        backLayout = activity.findViewById(R.id.back_layout);
        titleLayout = activity.findViewById(R.id.titleLayout);
        top_rightbtn_margin = (int) activity.getResources().getDimension(R.dimen.top_rightbtn_margin);

        if (titleLayout != null) {
            titleView = titleLayout.findViewById(R.id.title);
            btnBackImageView = titleLayout.findViewById(R.id.btn_back);

            topSearchInputLayout = titleLayout.findViewById(R.id.topSearchInputLayout);

            if (topSearchInputLayout != null) {
                EditText editText = topSearchInputLayout.getEditText();
                editText.setSingleLine(true);
                editText.setMaxLines(1);
                editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                // Pressing the keyboard's search key submits the query; returning false lets the
                // editor's default action handling continue.
                editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            searchSubmit();
                        }

                        return false;
                    }
                });

                topSearchInputLayout.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

            }

            rightLayout = titleLayout.findViewById(R.id.right_layout);
            if (rightLayout != null) {
                rightBtnView = rightLayout.findViewById(R.id.rightBtn);
                rightImageView = rightLayout.findViewById(R.id.rightImageView);
                // The first right button starts hidden and appears only once setRightBtnStyles
                // gives it a label, URL or style.
                if (rightBtnView != null) rightLayout.setVisibility(View.INVISIBLE);
            }

            rightLayout2 = titleLayout.findViewById(R.id.right2_layout);
            if (rightLayout2 != null) {
                rightBtnView2 = rightLayout2.findViewById(R.id.rightBtn2);
                rightImageView2 = rightLayout2.findViewById(R.id.rightImageView2);

            }
        }
    }


    /**
     * 处理系统的地址
     */
    private void handleUrlLink(String url) {
        // Expects a non-null url; a "javascript:" string runs in the page with errors ignored, and
        // anything else goes to the app's scheme handler.
        if (url.startsWith("javascript:")) {//webview js方法
            try {
                webview.loadUrl(url);
            } catch (Exception e) {
            }
        } else {
            AppSchemaUtils.schemeHandle(url);
        }
    }

    private void searchClear() {
        callback.loadURL(SEARCH_CLEAR_JS_FUNCTION);
    }

    private void searchSubmit() {
        // Whitespace-only input is ignored, so no empty search reaches the page.
        String key = topSearchInputLayout.getText().toString().trim();
        if (key.length() == 0) return;

        // 转义后放入JS字符串字面量
        String escapedKey = key.replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are escaped first so the quote escapes are not doubled: the query it's
        // becomes javascript:yksSearchSubmit('it\'s');
        String jsFunction = String.format(SEARCH_SUBMIT_JS_FUNCTION, escapedKey);
        callback.loadURL(jsFunction);

    }

    private void setRightBtnStyles(final int btnIndex, String rightBtn, String rightBtnUrl, String rightBtnStyle) {
        // Empty strings count as missing, so a page can clear a button by sending "".
        if (rightBtn != null && rightBtn.length() == 0) rightBtn = null;
        if (rightBtnUrl != null && rightBtnUrl.length() == 0) rightBtnUrl = null;
        if (rightBtnStyle != null && rightBtnStyle.length() == 0) rightBtnStyle = null;
        // Records the style, else the label, else the URL, as the last applied string;
        // setTopBannerStyle later overwrites this with the full banner string.
        this.topBannerStyle = rightBtnStyle;
        if (this.topBannerStyle == null) this.topBannerStyle = rightBtn;

        if (this.topBannerStyle == null) this.topBannerStyle = rightBtnUrl;

        TextView btnView = this.rightBtnView;
        ImageView imgView = this.rightImageView;
        View layout = this.rightLayout;
        if (btnIndex != 0) {
            btnView = this.rightBtnView2;
            imgView = this.rightImageView2;
            layout = this.rightLayout2;
        }

        // With nothing given, the stored URL for this index is cleared and the button's container
        // hidden, so later taps on it are ignored.
        if (rightBtn == null && rightBtnUrl == null && rightBtnStyle == null) {
            if (btnIndex == 0) {
                this.rightBtnUrl = (null);
            } else {
                this.rightBtnUrl2 = (null);
            }
            if (btnView != null) {
                layout.setVisibility(View.GONE);
            }
            return;
        }
        if (btnIndex == 0) {
            this.rightBtnUrl = (rightBtnUrl);
        } else {
            this.rightBtnUrl2 = (rightBtnUrl);
        }

        // The URL is stored even when the button views are missing, so rightBtnOnClick can still
        // use it.
        if (btnView == null) {
            return;
        }
        if (rightBtn != null) {
            layout.setVisibility(View.VISIBLE);
            btnView.setVisibility(View.VISIBLE);
            btnView.setText(rightBtn);
            imgView.setVisibility(View.GONE);
        }

        // A URL written as a JSON array means a menu: the button becomes the "more" icon and the
        // style step is skipped.
        if (rightBtnUrl != null && rightBtnUrl.startsWith("[") && rightBtnUrl.endsWith("]")) {
            layout.setVisibility(View.VISIBLE);
            YksViewUtils.setRightMoreBtnImageView(imgView);
            imgView.setVisibility(View.VISIBLE);
            btnView.setVisibility(View.GONE);
            return;
        }

        // A rounded background is reset to transparent with no border and the default text color
        // before any style is applied, so styling from an earlier page does not carry over.
        Drawable drawable = btnView.getBackground();
        boolean isGradient = (drawable instanceof GradientDrawable);
        if (isGradient) {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            gradientDrawable.setStroke(0, 0);
            gradientDrawable.setColor(Color.TRANSPARENT);
            btnView.setTextColor(AppUtils.getColor(R.color.web_right_btn_color));
        }

        // A style shorter than two characters cannot hold a JSON object, so parsing is skipped and
        // the reset look stays.
        if (rightBtnStyle == null) return;
        rightBtnStyle = rightBtnStyle.trim();
        if (rightBtnStyle.length() < 2) return;

        // A parse that yields null leaves the button as set above.
        WebBtnStyle webBtnStyle = JsonUtils.parseJson(rightBtnStyle,new TypeToken<WebBtnStyle>(){}.getType());
        if (webBtnStyle == null) {
            return;
        }

        String iconUrl = webBtnStyle.getIcon();
        layout.setVisibility(View.VISIBLE);
        // An icon takes priority over text: the image is loaded from a local or http source and
        // the text button is hidden.
        if (iconUrl != null && iconUrl.length() > 0) {
            imgView.setVisibility(View.VISIBLE);
            btnView.setVisibility(View.GONE);

            YXImageUtils.loadLocalOrHttpImage(imgView, iconUrl);
        } else {
            imgView.setVisibility(View.GONE);
            btnView.setVisibility(View.VISIBLE);

            String color = webBtnStyle.getColor();
            String bgColor = webBtnStyle.getBgColor();
            String borderColor = webBtnStyle.getBorderColor();

            // Colors of two characters or fewer are ignored; a malformed color aborts the
            // remaining color steps without undoing those already applied.
            try {
                if (color != null && color.length() > 2) {
                    btnView.setTextColor(Color.parseColor(color));
                }

                if (isGradient) {
                    GradientDrawable gradientDrawable = (GradientDrawable) drawable;
                    if (borderColor != null && borderColor.length() > 2) {
                        // The border is drawn 2 px wide, and only on rounded backgrounds.
                        gradientDrawable.setStroke(2, Color.parseColor(borderColor));
                    }

                    if (bgColor != null && bgColor.length() > 2) {
                        gradientDrawable.setColor(Color.parseColor(bgColor));
                    }
                }
            } catch (IllegalArgumentException e) {
            }
        }
    }

    /**
     * Returns true when a pending refresh URL was loaded, letting the caller skip its own
     * handling; the URL is cleared so it fires only once.
     */
    public boolean executeRefreshMethod() {
        if(reFreshUrl != null && reFreshUrl.length() > 0){
            callback.loadURL(reFreshUrl);
            reFreshUrl = null;
            return true;
        }

        return false;
    }

    @Override
    public void executeJSFunction(final String jsFunction) {
        // Does nothing without a web view, and loading errors are ignored.
        if (webview != null) {
            try{
                webview.loadUrl(jsFunction);
            }catch (Exception e){

            }

        }
    }

    @Override
    public void finish() {
        if (activity != null) activity.finish();
    }


    /**
     * Loads the callback stored by goLoginAndCallback once, clears it, and returns whether it ran.
     */
    public boolean loadLoginedCallbackUrl() {
        if (loginedCallbackUrl != null && loginedCallbackUrl.length() > 0) {
            callback.loadURL(loginedCallbackUrl);
            loginedCallbackUrl = null;
            return true;
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped before the upload helper sees them.
        if (resultCode != Activity.RESULT_OK) return;
        if (h5ImageUploadUtils != null) {
            if (h5ImageUploadUtils.onActivityResult(requestCode, resultCode, data)) {//返回图片给h5
                return;
            }
        }
    }

    public void onRequestPermissionsSuccess(final int requestCode) {
        if (h5ImageUploadUtils != null) {
            if (h5ImageUploadUtils.onRequestPermissionsSuccess(requestCode)) {
                return;
            }
        }
    }

    //回调JS方法 打开相册
    @Override
    public void openCameraAndPhotos(boolean camera, boolean photo) {
        this.photo = true;
        // Reuse clears the helper's previous selection state before a new pick starts.
        if (h5ImageUploadUtils == null) {
            h5ImageUploadUtils = new H5ImageUploadUtils();
            h5ImageUploadUtils.setX5WebView(webview);
        } else {
            h5ImageUploadUtils.clean();
        }

        // A request for neither source falls back to the camera.
        if (!camera && !photo) camera = true;

        boolean isCamera = camera;
        boolean isPhotoAlbum = photo;

        //请选择拍摄+相册
        if (isCamera && isPhotoAlbum) {
            // 弹框选择照相或者相册
            DialogUtils.actionSheet("图片来源", AppConstants.PHOTO_SOURCE, new MyDialog.DialogItemClickListener() {
                @Override
                public void confirm(int which, String item) {
                    if (which == 0) {
                        // 用户选择‘拍照’
                        callback.checkCamera();
                    } else if (which == 1) {
                        // 用户选择‘相册’
                        callback.checkPhotoAlbumRead();
                    }
                }
            });

        } else if (isCamera) {//打开摄像机
            callback.checkCamera();
        } else if (isPhotoAlbum) {//打开相册
            callback.checkPhotoAlbumRead();
        }
    }

    @Override
    public void goLoginAndCallback(String callback) {
        loginedCallbackUrl = callback;
    }

    @Override
    public void goShareWithScreenShot(final int height) {
        // A negative height keeps the previous value; the album read check is then requested
        // either way.
        if (height >= 0) {
            minusHeight = height;
        }
        callback.checkPhotoAlbumRead();
    }


    @Override
    public void goShareWithDescAndIconAndUrlAndCallBackUrl(String callback) {
        if (callback != null && callback.length() != 0) {
            // Calls the named JS function with the string 'true', e.g. onShare becomes
            // onShare('true').
            String js = callback + "('true')";
            this.callback.loadURL(js);
        }
    }

    /***
     * 加载URL
     *
     * @param url 地址
     */
    @Override
    public boolean webLoadUrl(String url) {
        // Without a host callback the load is reported as not handled.
        if (this.callback != null) {
            return this.callback.webLoadUrl(url);
        }
        return false;
    }

    /***
     * 进度监听
     *
     * @param progress 进度
     */
    @Override
    public void webProgressChanged(int progress) {
        if (this.callback != null) this.callback.webProgressChanged(progress);
    }

    /***
     * 请求错误
     */
    @Override
    public void webReqError() {
        if (this.callback != null) this.callback.webReqError();
    }

    @Override
    public void webReqStart() {
        if (this.callback != null) this.callback.webReqStart();
    }

    @Override
    public void webReqSuccess(String title, String URL) {

        int index = URL.indexOf("&" + TICKET_PARAM_NAME + "=");
        if (index == -1) index = URL.indexOf("?" + TICKET_PARAM_NAME + "=");
        if (index > 0) {
            URL = URL.substring(0, index);
        }

        // A decoding failure keeps whatever was decoded so far, and the raw values are used from
        // there on.
        try {
            if (preReqURL!=null){
                preReqURL = URLDecoder.decode(preReqURL, "UTF-8");
            }
            URL = URLDecoder.decode(URL, "UTF-8");
        } catch (Exception e) {

        }
        // preReqURL changes only when the decoded URL differs from the last one stored.
        boolean isReq = preReqURL == null;
        if (!isReq) isReq = !preReqURL.equals(URL);
        if (isReq) preReqURL = URL;

        if (this.callback != null) {
            this.callback.webReqSuccess(title, URL);
        }
    }

    @Override
    public void setBackBtnUrl(String url) {
        // Forwarded as given; the back button's target is the host's concern.
        this.callback.setBackBtnUrl(url);
    }


    /**
     * 设置左侧按钮的返回地址
     *
     * @param left_name
     */
    @Override
    public void setLeftBtnAndUrl(String left_name, String lef_url) {
        // A blank label clears the back URL, whatever lef_url holds.
        if(left_name == null || left_name.trim().length() == 0) {
            this.callback.setBackBtnUrl(null);
        }else {
            this.callback.setBackBtnUrl(lef_url);
        }
    }

    @Override
    public void setRefreshUrl(String url) {
        // Stored until executeRefreshMethod consumes it.
        this.reFreshUrl = url;
    }

    /**
     * 设置标题右侧按钮
     *
     * @param right_name  按钮名称
     * @param url         链接地址!
     * @param styleConfig 按钮样式设置
     */
    @Override
    public void setRightBtnAndUrlAndStyle(String right_name, String url, String styleConfig) {

        // Always styles the first button; the second is set only through setTopBannerStyle.
        setRightBtnStyles(0, right_name, url, styleConfig);
    }

    /**
     * 顶部背景设置
     *
     * @param dataStyle example   {"floatTop"：0,"bgColor":"#f23030",visible:1} floatTop 是否覆盖titlebar visible 是否显示
     *                  bgColor 背景颜色 titleColor 字体颜色
     */
    @Override
    public void setTopBannerStyle(String dataStyle) {
        //设置topBannerStyle
        if (dataStyle != null) dataStyle = dataStyle.trim();
        // Repeating the last applied string does nothing, which avoids redoing layout for the same
        // banner.
        if (topBannerStyle != null && topBannerStyle.equals(dataStyle)) return;
        // Cleared before parsing, so a banner without search mode never keeps an old search
        // target.
        searchInputOnClickUrl = null; //每次切换Banner都先置空
        topBannerStyle = dataStyle;

        TopBannerStyle bannerStyle = null;
        // null, "" or "{}" produce a default non-floating, non-search banner instead of being
        // parsed.
        if (topBannerStyle == null || topBannerStyle.length() < 3) {
            bannerStyle = new TopBannerStyle();
            bannerStyle.setFloatTop(false);
            bannerStyle.setSearch(false);

        } else {

            bannerStyle = JsonUtils.parseJson(dataStyle, new TypeToken<TopBannerStyle>() {
            }.getType());
        }

        // Unparsable JSON ends the call, but topBannerStyle already holds the new string, so
        // resending it is skipped.
        if (bannerStyle == null) return;

        if (bannerStyle.isSearch()) {//搜索
            this.searchInputOnClickUrl = bannerStyle.getUrl();
        }

        View webview = this.webview;
        View rootLayout = this.rootLayout;
        // Top margin from floatTop applies only when the root is a FrameLayout, where the page can
        // sit under the title bar.
        if (rootLayout != null && (rootLayout instanceof FrameLayout)) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) webview.getLayoutParams();

            if (bannerStyle.isFloatTop()) {
                layoutParams.topMargin = 0;
            } else {

                layoutParams.topMargin = (int) activity.getResources().getDimension(R.dimen.top_titlebar_height);
            }

            webview.setLayoutParams(layoutParams);
        }

        //设置顶部标题是否显示
        if (bannerStyle.getVisible()) {
            // In a FrameLayout root this margin overrides the floatTop choice: a shown bar always
            // pushes the page down by its height, and a hidden bar gives margin 0.
            titleLayout.setVisibility(View.VISIBLE);
            if (this.rootLayout instanceof FrameLayout) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) webview.getLayoutParams();
                layoutParams.topMargin = (int) activity.getResources().getDimension(R.dimen.top_titlebar_height);
                webview.setLayoutParams(layoutParams);
            }
        } else {

            titleLayout.setVisibility(View.GONE);
            if (this.rootLayout instanceof FrameLayout) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) webview.getLayoutParams();
                layoutParams.topMargin = 0;
                webview.setLayoutParams(layoutParams);
            }
        }

        if (this.rootLayout != null) {
            if (this.titleLayout != null) {
                String bgColor = bannerStyle.getBgColor();
                // Colors need more than five characters, so "#f23030" is accepted and short forms
                // like "#fff" are ignored.
                if (bgColor != null && bgColor.length() > 5) {
                    try {
                        titleLayout.setBackgroundColor(Color.parseColor(bgColor));
                        SystemUIUtils.setStatusBarColor(bgColor);
                    } catch (IllegalArgumentException e) {
                        // An invalid color restores the default header background and a white
                        // status bar.
                        titleLayout.setBackgroundResource(R.drawable.header_title_bg);
                        SystemUIUtils.setStatusBarColor(R.color.white);
                    }
                } else {
                    titleLayout.setBackgroundResource(R.drawable.header_title_bg);
                    SystemUIUtils.setStatusBarColor(R.color.white);
                }
            }

            if (this.titleView != null) {
                String titleColor = bannerStyle.getTitleColor();
                // A missing or invalid title color keeps the current text color.
                if (titleColor != null && titleColor.length() > 5) {
                    try {
                        this.titleView.setTextColor(Color.parseColor(titleColor));
                    } catch (IllegalArgumentException e) {
                    }
                }
            }
        }

        if (this.backLayout != null) {
            // Back visibility is set before the search box layout, which reads it for its left
            // margin.
            if (bannerStyle.isBackBtnShow()) {
                this.backLayout.setVisibility(View.VISIBLE);
            } else {
                this.backLayout.setVisibility(View.GONE);
            }
        }

        if (bannerStyle.isSearch()) {//搜索

            // Search mode shows the input in place of the title text.
            topSearchInputLayout.setVisibility(View.VISIBLE);

            if (titleView != null) titleView.setVisibility(View.GONE);

            String title = bannerStyle.getTitle();

            // The title is written when the box already has text or a title is given, so a banner
            // without a title clears an earlier query but leaves an empty box as is.
            if (topSearchInputLayout.getText().toString().trim().length() != 0 || !TextUtils.isEmpty(title))
                topSearchInputLayout.setText(title);

            String hint = bannerStyle.getHint();
            topSearchInputLayout.setHint(hint);

            ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) topSearchInputLayout.getLayoutParams());
            if (layoutParams == null)
                layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, web_top_search_height);
            // With no back button the box gets the left margin itself; otherwise it sits against
            // the back button.
            if (backLayout != null && backLayout.getVisibility() == View.GONE) {
                layoutParams.leftMargin = web_top_search_marginleft;
                topSearchInputLayout.setLayoutParams(layoutParams);
            } else {
                layoutParams.leftMargin = 0;
                topSearchInputLayout.setLayoutParams(layoutParams);
            }

            String url = bannerStyle.getUrl();
            // A URL longer than one character turns the box into a button that opens that page;
            // otherwise it takes focus for typing.
            if (url != null && url.length() > 1) {
                topSearchInputLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.loadURL(url);
                    }
                });
            } else {
                topSearchInputLayout.setOnClickListener(null);
                topSearchInputLayout.setFocusable(true);
                topSearchInputLayout.setFocusableInTouchMode(true);
            }

            String rightBtn = bannerStyle.getRightBtn();
            String rightBtn2 = bannerStyle.getRightBtn2();


            // Any right button declared by the banner narrows the right margin so the box leaves
            // room; the value goes onto the same params object set above.
            if (rightBtn != null || rightBtn2 != null) {
                layoutParams.rightMargin = web_top_search_marginright5;
            } else {
                layoutParams.rightMargin = web_top_search_marginright15;
            }
        } else {
            // Outside search mode the search box is hidden and the banner title shown as plain
            // text.
            topSearchInputLayout.setVisibility(View.GONE);
            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
                if (titleView != null) titleView.setText(bannerStyle.getTitle());
                else
                    setTopTitle(bannerStyle.getTitle());
            }
        }

        // A blank backIcon restores the default black back arrow, so a custom icon from an earlier
        // page does not stay.
        if (btnBackImageView != null) {
            String backIcon = bannerStyle.getBackIcon();
            if (backIcon != null && backIcon.trim().length() > 0) {
                YXImageUtils.loadLocalOrHttpImage(btnBackImageView, backIcon);
            } else {
                btnBackImageView.setImageResource(R.mipmap.ic_back_btn_black);
            }
        }

        // Both buttons are restyled on every banner change, so buttons the new banner omits are
        // hidden.
        setRightBtnStyles(0, bannerStyle.getRightBtn(), bannerStyle.getRightBtnUrl(), bannerStyle.getRightBtnStyle());

        setRightBtnStyles(1, bannerStyle.getRightBtn2(), bannerStyle.getRightBtnUrl2(), bannerStyle.getRightBtnStyle2());
        // Restores the full banner string after setRightBtnStyles overwrote it, so the next call's
        // equality check compares whole banners.
        this.topBannerStyle = dataStyle;

        //右边有两个按钮时的 特殊处理
        if (rightLayout2 != null && rightLayout2.getVisibility() == View.VISIBLE && rightLayout != null && rightLayout.getVisibility() == View.VISIBLE) {
            // With both buttons shown, the second is moved to the left of the first; the
            // ALIGN_PARENT_RIGHT removal runs only on API 17 and up.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightLayout2.getLayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }

            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.right_layout);
            rightLayout2.setLayoutParams(layoutParams);

            // When the first button is an icon, the second gets no right margin so the pair sits
            // close together.
            if (rightImageView.getVisibility() == View.VISIBLE) {//当第一个按钮为图标时 两个按钮间距为0

                ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) rightBtnView2.getLayoutParams();
                layoutParams1.rightMargin = 0;
                rightBtnView2.setLayoutParams(layoutParams1);
            }

        } else if (rightLayout2 != null && rightLayout2.getVisibility() == View.VISIBLE) {
            // A lone second button is anchored to the right edge again and gets the standard right
            // button margin.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightLayout2.getLayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                layoutParams.removeRule(RelativeLayout.LEFT_OF);
            }
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightLayout2.setLayoutParams(layoutParams);

            //设置右按钮样式
            ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) rightBtnView2.getLayoutParams();

            layoutParams1.rightMargin = top_rightbtn_margin;

            rightBtnView2.setLayoutParams(layoutParams1);
        }
    }

    /**
     * 设置标题
     */
    @Override
    public void setTopTitle(String title) {
        // In search mode the title goes into the search box instead of the host's title view.
        if (topSearchInputLayout != null && topSearchInputLayout.getVisibility() == View.VISIBLE) {
            topSearchInputLayout.setText(title);
        } else {
            this.callback.setTopTitle(title);
        }
    }

    @Override
    public void reqOrderCallback(String orderStr,String productID) {
        this.callback.reqOrderCallback(orderStr,productID);
    }

    /**
     * 标题栏右侧Btn点击事件
     */
    public boolean rightBtnOnClick(final int btnIndex) {
        // Index 0 selects the first button; any other value selects the second.
        View topBtnLayout = this.rightLayout;
        String topBtnUrl = this.rightBtnUrl;
        if (btnIndex != 0) {
            topBtnLayout = this.rightLayout2;
            topBtnUrl = this.rightBtnUrl2;
        }
        // Taps on hidden buttons are ignored but still return true.
        if (topBtnLayout != null && topBtnLayout.getVisibility() == View.VISIBLE) {
            if (topSearchInputLayout != null && topSearchInputLayout.getVisibility() == View.VISIBLE) { //搜索状态下

                // In search mode a button URL is followed only when the box has its own tap URL
                // and both exceed three characters; otherwise it submits the search if the back
                // button is shown, or acts as back.
                if ((searchInputOnClickUrl != null && searchInputOnClickUrl.length() > 3)
                        && (topBtnUrl != null && topBtnUrl.length() > 3)) {
                    handleUrlLink(topBtnUrl);
                } else if (backLayout != null && backLayout.getVisibility() == View.VISIBLE) {
                    searchSubmit();
                } else {
                    callback.backBtnOnClick();
                }

                // Every path returns true, so the tap is always reported as handled.
                return true;
            }

            if (topBtnUrl != null) {
                // The URL is trimmed before checking its prefix, so leading spaces from the page
                // do not change the branch.
                topBtnUrl = topBtnUrl.trim();
                // App scheme URLs go to the scheme handler; http and https URLs, unless they
                // contain xzq=1, load in this page through the host.
                if (topBtnUrl.startsWith("yks://")) {
                    AppSchemaUtils.schemeHandle(topBtnUrl);
                } else if (topBtnUrl.startsWith("http://") || topBtnUrl.startsWith("https://")) {

                    if (topBtnUrl.indexOf("xzq=1") != -1) {
                        int index = topBtnUrl.indexOf("?");
                        if (index != -1) {
                            String params = topBtnUrl.substring(index);
                            Map<String, Object> map = StringUtils.getUrlParams(params);
                            if (map != null) {
                                Object userIDObj = map.get("userID");
                                if(userIDObj == null) userIDObj = map.get("userId");
                                String userID = null;
                                if (userIDObj != null) {
                                    userID = userIDObj.toString();
                                }
                            }
                        }
                        Long uid = YksUserBaseModel.getInstance().getUserId();
                        String cUserId = "";
                        if (uid != null && uid >= 1) {
                            cUserId = uid + "";
                        }
                    } else {
                        callback.loadURL(topBtnUrl);
                    }
                } else if ("close".equals(topBtnUrl)) {
                    finish();
                } else {
                    if (topBtnUrl.startsWith("[") && topBtnUrl.endsWith("]")) {//一二次导航
                        // A JSON array of links opens a popup menu; a null or empty list shows
                        // nothing.
                        final List<WebBtnLink> btnLinks =(List<WebBtnLink>) JsonUtils.parseJson(topBtnUrl,new TypeToken<List<WebBtnLink>>(){}.getType());
                        if (btnLinks == null || btnLinks.size() == 0) {
                            return true;
                        }

                        // Menu rows keep list order, so the index reported by the menu maps
                        // straight back to btnLinks.
                        String[] items = new String[btnLinks.size()];
                        for (int index = 0; index < btnLinks.size(); index++) {
                            WebBtnLink webBtnLink = btnLinks.get(index);
                            items[index] = webBtnLink.getTitle();
                        }

                        DialogUtils.showPopuMenu(items, new MyDialog.DialogItemClickListener() {
                            @Override
                            public void confirm(int which, String item) {
                                // Out-of-range indexes from the menu are ignored.
                                if (which < 0 || which >= btnLinks.size()) {
                                    return;
                                }
                                WebBtnLink webBtnLink = btnLinks.get(which);
                                String confirmText = webBtnLink.getConfirm();
                                final String linkUrl = webBtnLink.getUrl();
                                // A link with confirm text asks first and runs only when the user
                                // confirms; one without runs at once.
                                if (confirmText != null && confirmText.length() > 0) {
                                    DialogUtils.showDialog("操作确认", confirmText, "取消", "确定", null, new Runnable() {
                                        @Override
                                        public void run() {
                                            handleUrlLink(linkUrl);
                                        }
                                    });
                                } else {
                                    handleUrlLink(linkUrl);
                                }
                            }
                        });
                    }else {
                        // Any other value is loaded directly into the web view, and loading errors
                        // are ignored.
                        try{
                            webview.loadUrl(topBtnUrl);
                        }catch (Exception e){

                        }
                    }
                }
            }
        }

        // Also reached after each non-search branch, so the caller always treats the tap as
        // handled.
        return true;
    }
}
