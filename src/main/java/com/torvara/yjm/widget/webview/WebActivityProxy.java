/*
 * Connects an H5 page shown in a web view to its hosting activity. The page's calls arrive through
 * the IH5WebViewListener methods. They restyle the activity's title bar (a title or a search box,
 * the back button and two right buttons), store URLs for later use, or pass work on to the
 * WebActivityProxyCallback. Taps on the title bar come back through rightBtnOnClick and the search
 * box listeners. These run JavaScript in the page, hand scheme links to AppSchemaUtils, or ask the
 * callback to load a URL. All title-bar views are looked up once in the constructor, so the
 * activity's layout must already be set when the proxy is created. The refresh URL and the login
 * callback URL are stored by page calls and used up once by the activity.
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

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

/**
 * 采用代理方式支持H5展示界面的与Activity交互
 */
public class WebActivityProxy implements IH5WebViewListener {
    private static final String SEARCH_SUBMIT_JS_FUNCTION = "javascript:yksSearchSubmit('%s');";
    private static final String SEARCH_CLEAR_JS_FUNCTION = "javascript:yksSearchClear();";
    private static final String LOCATION_CALLBACK_JS_FUNCTION = "javascript:yksLocaionCallback('%s','%s','%s','%s','%s');";
    /**
     * Used by webReqSuccess to cut the ticket parameter, and everything after it, from the URL
     * reported to the callback.
     */
    public static final String TICKET_PARAM_NAME = "ticket";


    private BaseActivity activity;
    private IWebView webview;
    private View rootLayout;
    private View backLayout;
    private TextView rightBtnView;
    private ImageView rightImageView;
    private TextView rightBtnView2;
    private ImageView rightImageView2;
    private View titleLayout;
    private TextView titleView;
    private YXUserEditText topSearchInputLayout;//顶部搜索输入框
    private View rightLayout;
    private View rightLayout2;
    /**
     * Pixel sizes read from dimension resources in initViews. The float dimensions are cast to
     * int, which drops any fraction.
     */
    private int top_rightbtn_margin = 0;
    private int web_top_search_height = 0;
    private int web_top_search_marginleft = 0;
    /**
     * Right margin of the search box when a right button is configured. It is a third of the left
     * margin, while the 15 variant equals the left margin and is used when there is no right
     * button.
     */
    private int web_top_search_marginright5 = 0;
    private int web_top_search_marginright15 = 0;
    /**
     * Last successfully loaded URL, without its ticket parameter and URL-decoded, as kept by
     * webReqSuccess.
     */
    private String preReqURL = null;
    /**
     * Set by goLoginAndCallback and loaded at most once by loadLoginedCallbackUrl, which then
     * clears it.
     */
    private String loginedCallbackUrl;
    private WebActivityProxyCallback callback;
    /**
     * Raw JSON of the last banner style applied. setTopBannerStyle compares against it to skip a
     * repeated style.
     */
    private String topBannerStyle = null;
    private ImageView btnBackImageView;
    /**
     * One-shot URL stored by setRefreshUrl and used up by executeRefreshMethod.
     */
    private String reFreshUrl = null;
    /**
     * Created on the first openCameraAndPhotos call and reused afterwards. Until then, activity
     * results and permission grants are not forwarded to it.
     */
    private H5ImageUploadUtils h5ImageUploadUtils;

    private boolean photo = false;//H5拍照
    /**
     * Click actions of the first and second right buttons. setRightBtnStyles sets them (null when
     * a button is cleared) and rightBtnOnClick reads them.
     */
    private String rightBtnUrl;
    private String rightBtnUrl2;
    /**
     * Set only while the current banner style is a search style; it is reset to null at the start
     * of every new style.
     */
    private String searchInputOnClickUrl = null;

    /**
     * The views are looked up here, once, so later restyling works on the views found at
     * construction time.
     */
    public WebActivityProxy(BaseActivity activity, IWebView webview, WebActivityProxyCallback callback) {
        this.activity = activity;
        this.webview = webview;
        this.callback = callback;
        initViews();
    }

    public interface WebActivityProxyCallback extends IWebViewListener {
        /**
         * 加载指定url
         *
         * @param url 加载URL
         */
        void loadURL(String url);

        /**
         * 设置左边返回按钮监听-指定URL
         *
         * @param btnBackOnClickURL
         */
        void setBackBtnUrl(String btnBackOnClickURL);

        /**
         * 检测权限-访问相册
         */
        boolean checkPhotoAlbumRead();

        /**
         * 检测权限-相机
         */
        boolean checkCamera();

        /**
         * 订单回调
         *
         * @param orderID        订单ID
         * @param methodCallback 结果回调方法
         */
        void reqOrderCallback(String orderID, String methodCallback);

        /**
         * 设置标题
         *
         * @param title 标题
         */
        void setTopTitle(String title);

        /**
         * 启动Activity并等待结果
         */
        void startActivityForResult(Intent intent, int requestCode);

        /**
         * 顶部左侧按钮动作
         */
        void backBtnOnClick();
    }

    /**
     * Runs a javascript: URL directly in the web view, ignoring any exception, and gives every
     * other URL to AppSchemaUtils. The url must not be null, since startsWith is called on it.
     */
    private void handleUrlLink(String url) {
        if (url.startsWith("javascript:")) {
            try {
                webview.loadUrl(url);
            } catch (Exception e) {
            }
        } else {
            AppSchemaUtils.schemeHandle(url);
        }
    }

    /**
     * Reads the sizes and finds the title-bar views. Each lookup is guarded, so a layout without a
     * title bar or without a search box leaves those fields null instead of failing.
     */
    private void initViews() {
        web_top_search_height = (int) activity.getResources().getDimension(R.dimen.web_top_search_height);
        web_top_search_marginleft = (int) activity.getResources().getDimension(R.dimen.web_top_search_marginleft);
        web_top_search_marginright15 = web_top_search_marginleft;
        // Example: a left margin of 16 px gives a right margin of 16 px without a right button and
        // 5 px with one, since integer division drops the remainder.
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
                // A single line with the IME search action makes the keyboard show a search key,
                // and pressing it reaches the listener below.
                editText.setSingleLine(true);
                editText.setMaxLines(1);
                editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            searchSubmit();
                        }
                        // Returning false leaves the action unconsumed, so the editor's default
                        // handling still runs after the search is submitted.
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
                        if (s != null && s.toString().trim().length() == 0) {

                        }
                    }
                });
            }

            rightLayout = titleLayout.findViewById(R.id.right_layout);
            if (rightLayout != null) {
                rightBtnView = rightLayout.findViewById(R.id.rightBtn);
                rightImageView = rightLayout.findViewById(R.id.rightImageView);
                if (rightBtnView != null) {
                    // Hidden with INVISIBLE, which keeps its space in the bar, until a style gives
                    // the button content.
                    rightLayout.setVisibility(View.INVISIBLE);
                }
            }
            rightLayout2 = titleLayout.findViewById(R.id.right2_layout);
            if (rightLayout2 != null) {
                rightBtnView2 = rightLayout2.findViewById(R.id.rightBtn2);
                rightImageView2 = rightLayout2.findViewById(R.id.rightImageView2);
            }
        }
    }

    private void searchClear() {
        callback.loadURL(SEARCH_CLEAR_JS_FUNCTION);
    }

    private void searchSubmit() {
        String key = topSearchInputLayout.getText().toString().trim();
        if (key.length() == 0) {
            return;
        }
        String js = String.format(SEARCH_SUBMIT_JS_FUNCTION, escapeJsString(key));
        callback.loadURL(js);
    }

    private static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Applies text, URL and JSON style to right button ind, where 0 is the first button and any
     * other value the second. Empty strings are turned into null first, so "" and null mean the
     * same thing for all three arguments.
     */
    private void setRightBtnStyles(int ind, String rightBtn, String rightBtnUrl, String rightBtnStyle) {
        if (rightBtn != null && rightBtn.length() == 0) {
            rightBtn = null;
        }
        if (rightBtnUrl != null && rightBtnUrl.length() == 0) {
            rightBtnUrl = null;
        }
        if (rightBtnStyle != null && rightBtnStyle.length() == 0) {
            rightBtnStyle = null;
        }
        // This field is also the value setTopBannerStyle compares against to skip a repeated
        // style. Each call here overwrites it with the first non-null of style, text and URL.
        // setTopBannerStyle stores its own style again after both buttons are styled.
        topBannerStyle = rightBtnStyle;
        if (topBannerStyle == null) {
            topBannerStyle = rightBtn;
        }
        if (topBannerStyle == null) {
            topBannerStyle = rightBtnUrl;
        }

        // The locals shadow the fields, so the rest of the method works the same way for either
        // button.
        View rightLayout;
        TextView rightBtnView;
        ImageView rightImageView;
        if (ind == 0) {
            rightLayout = this.rightLayout;
            rightBtnView = this.rightBtnView;
            rightImageView = this.rightImageView;
        } else {
            rightLayout = this.rightLayout2;
            rightBtnView = this.rightBtnView2;
            rightImageView = this.rightImageView2;
        }
        // With nothing configured, the stored URL is cleared so that a later click does nothing,
        // and the button is removed from the layout.
        if (rightBtn == null && rightBtnUrl == null && rightBtnStyle == null) {
            if (ind == 0) {
                this.rightBtnUrl = null;
            } else {
                this.rightBtnUrl2 = null;
            }

            // Visibility is only changed when the text view exists, so a layout without this
            // button is left as it is.
            if (rightBtnView != null) {
                rightLayout.setVisibility(View.GONE);
            }
        } else {
            if (ind == 0) {
                this.rightBtnUrl = rightBtnUrl;
            } else {
                this.rightBtnUrl2 = rightBtnUrl;
            }
            if (rightBtnView != null) {
                // Text is shown first. The menu and style steps below may still replace it with an
                // image.
                if (rightBtn != null) {
                    rightLayout.setVisibility(View.VISIBLE);
                    rightBtnView.setVisibility(View.VISIBLE);
                    rightBtnView.setText(rightBtn);
                    rightImageView.setVisibility(View.GONE);
                }
                // A URL written as a JSON array means a menu. The button shows the "more" icon and
                // returns before any style is applied; rightBtnOnClick later parses the same
                // string as a list of WebBtnLink.
                if (rightBtnUrl != null && rightBtnUrl.startsWith("[") && rightBtnUrl.endsWith("]")) {//居右更多按钮
                    rightLayout.setVisibility(View.VISIBLE);
                    YksViewUtils.setRightMoreBtnImageView(rightImageView);
                    rightImageView.setVisibility(View.VISIBLE);
                    rightBtnView.setVisibility(View.GONE);
                    return;
                }
                // The background and text color are reset before a new style is applied, so colors
                // from a previous page do not carry over to a button with no style or a different
                // one.
                Drawable background = rightBtnView.getBackground();
                if (background instanceof GradientDrawable) {//复原默认圆角线框样式
                    GradientDrawable gradientDrawable = (GradientDrawable) background;
                    gradientDrawable.setStroke(0, 0);
                    gradientDrawable.setColor(Color.TRANSPARENT);
                    rightBtnView.setTextColor(AppUtils.getColor(R.color.web_right_btn_color));
                }
                if (rightBtnStyle == null) {
                    return;
                }
                rightBtnStyle = rightBtnStyle.trim();
                // A trimmed style shorter than 2 chars cannot hold even "{}", so parsing is
                // skipped and the defaults stay.
                if (rightBtnStyle.length() < 2) {
                    return;
                }
                Type type = new TypeToken<WebBtnStyle>() {
                }.getType();
                // If parsing gives null, the button keeps what the steps above set.
                WebBtnStyle webBtnStyle = JsonUtils.parseJson(rightBtnStyle, type);
                if (webBtnStyle == null) {
                    return;
                }
                String icon = webBtnStyle.getIcon();
                rightLayout.setVisibility(View.VISIBLE);
                // A non-empty icon turns the button into an image, loaded from a local or http
                // source, and all color fields are ignored.
                if (icon != null && icon.length() > 0) {//显示图片按钮
                    rightImageView.setVisibility(View.VISIBLE);
                    rightBtnView.setVisibility(View.GONE);
                    YXImageUtils.loadLocalOrHttpImage(rightImageView, icon);
                } else {
                    rightImageView.setVisibility(View.GONE);
                    rightBtnView.setVisibility(View.VISIBLE);
                    String color = webBtnStyle.getColor();
                    String bgColor = webBtnStyle.getBgColor();
                    String borderColor = webBtnStyle.getBorderColor();

                    // The length check only rules out very short values. Color.parseColor still
                    // throws IllegalArgumentException for a string it does not recognise, and the
                    // remaining colors are then skipped.
                    try {
                        // Example: "#f00" (4 chars) is parsed, while "#f" is skipped.
                        if (color != null && color.length() > 2) {
                            rightBtnView.setTextColor(Color.parseColor(color));
                        }
                        if (background instanceof GradientDrawable) {
                            GradientDrawable gradientDrawable = (GradientDrawable) background;
                            if (borderColor != null && borderColor.length() > 2) {//边框颜色
                                // The border is drawn 2 px wide.
                                gradientDrawable.setStroke(2, Color.parseColor(borderColor));
                            }
                            if (bgColor != null && bgColor.length() > 2) {//背景颜色
                                gradientDrawable.setColor(Color.parseColor(bgColor));
                            }
                        }
                    } catch (IllegalArgumentException e) {
                    }
                }

            }
        }
    }

    /**
     * 在当前H5页面执行JS方法
     *
     * @param function javascript格式的function
     */
    @Override
    public void executeJSFunction(String function) {
        // Runs any javascript: string, or loads any URL, in the page. Exceptions from the web view
        // are ignored.
        if (webview != null) {
            try {
                webview.loadUrl(function);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 刷新界面
     */
    public boolean executeRefreshMethod() {
        // One-shot: the stored URL is loaded and cleared, so a second call returns false. A true
        // result tells the caller that the refresh was handled here.
        if (reFreshUrl != null && reFreshUrl.length() > 0) {
            callback.loadURL(reFreshUrl);
            reFreshUrl = null;
            return true;
        }
        return false;
    }

    @Override
    public void finish() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 存入loginedCallbackUrl链接地址-用于登录界面
     *
     * @param url
     */
    @Override
    public void goLoginAndCallback(String url) {
        // Only stored here. It takes effect when the activity calls loadLoginedCallbackUrl after
        // login.
        this.loginedCallbackUrl = url;
    }

    /**
     * 分享信息(标题、描述、图片、URL地址、回调JS函数)
     *
     * @param callbackFuntion 回调方法，可空
     */
    @Override
    public void goShareWithDescAndIconAndUrlAndCallBackUrl(String callbackFuntion) {
        // Without a callback name nothing happens. Otherwise the page is told that sharing
        // succeeded, for example "onShare" becomes onShare('true').
        if (callbackFuntion == null || callbackFuntion.length() == 0) {
            return;
        }
        callback.loadURL(callbackFuntion + "('true')");
    }

    private int minusHeight = 0;//截图高度小减法...

    @Override
    public void goShareWithScreenShot(int minus) {
        // A negative value leaves the previous height offset unchanged.
        if (minus >= 0) {
            this.minusHeight = minus;
        }
        callback.checkPhotoAlbumRead();
    }

    /**
     * Like executeRefreshMethod: the URL is loaded and cleared, so it is used at most once.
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
        // Only RESULT_OK results are forwarded, so cancelled pickers never reach the upload
        // helper.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (h5ImageUploadUtils != null) {
            if (h5ImageUploadUtils.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
    }

    public void onRequestPermissionsSuccess(int requestCode) {
        if (h5ImageUploadUtils != null) {
            if (h5ImageUploadUtils.onRequestPermissionsSuccess(requestCode)) {
                return;
            }
        }
    }

    /**
     * 图片上传
     *
     * @param camera 是否允许使用相机
     * @param album  是否允许使用相册
     */
    @Override
    public void openCameraAndPhotos(boolean camera, boolean album) {
        photo = true;
        // A reused helper is cleaned first, so a new request does not carry over state from the
        // previous one.
        if (h5ImageUploadUtils == null) {
            h5ImageUploadUtils = new H5ImageUploadUtils();
            h5ImageUploadUtils.setWebView(webview);
        } else {
            h5ImageUploadUtils.clean();
        }
        //都未允许时默认使用相机
        if (!camera && !album) {
            camera = true;
        }
        // In the action sheet, position 0 leads to the camera check and position 1 to the album
        // check, so AppConstants.PHOTO_SOURCE must list its entries in that order.
        if (camera && album) {
            DialogUtils.actionSheet("图片来源", AppConstants.PHOTO_SOURCE, new MyDialog.DialogItemClickListener() {
                @Override
                public void confirm(int position, String extra) {
                    if (position == 0) {
                        callback.checkCamera();
                    } else if (position == 1) {
                        callback.checkPhotoAlbumRead();
                    }
                }
            });
        } else if (camera) {
            callback.checkCamera();
        } else if (album) {
            callback.checkPhotoAlbumRead();
        }
    }

    @Override
    public void reqOrderCallback(String orderID, String callbackUrl) {
        callback.reqOrderCallback(orderID, callbackUrl);
    }

    /**
     * Always returns true. ind selects the button as in setRightBtnStyles. A click counts only
     * while that button's layout is visible.
     */
    public boolean rightBtnOnClick(int ind) {
        View rightLayout;
        String rightBtnUrl;
        if (ind == 0) {
            rightLayout = this.rightLayout;
            rightBtnUrl = this.rightBtnUrl;
        } else {
            rightLayout = this.rightLayout2;
            rightBtnUrl = this.rightBtnUrl2;
        }
        if (rightLayout != null && rightLayout.getVisibility() == View.VISIBLE) {
            // While the search box is showing, the clicked button's URL is used only if both it and
            // the search click URL are longer than 3 chars. Otherwise the button submits the
            // search when a back button is visible, or acts as back when none is.
            if (topSearchInputLayout != null && topSearchInputLayout.getVisibility() == View.VISIBLE) {
                if (searchInputOnClickUrl != null && searchInputOnClickUrl.length() > 3 && rightBtnUrl != null && rightBtnUrl.length() > 3) {
                    handleUrlLink(rightBtnUrl);
                } else {
                    if (backLayout != null && backLayout.getVisibility() == View.VISIBLE) {
                        searchSubmit();
                    } else {
                        callback.backBtnOnClick();
                    }
                }
            } else if (rightBtnUrl != null) {
                rightBtnUrl = rightBtnUrl.trim();
                if (rightBtnUrl.startsWith("yks://")) {//本地scheme处理
                    AppSchemaUtils.schemeHandle(rightBtnUrl);
                } else if (rightBtnUrl.startsWith("http://") || rightBtnUrl.startsWith("https://")) {
                    int ind1 = rightBtnUrl.indexOf("xzq=1");
                    if (ind1 != -1) {
                        int p = rightBtnUrl.indexOf("?");
                        if (p != -1) {
                            Map<String, Object> params = StringUtils.getUrlParams(rightBtnUrl.substring(p));
                            if (params != null) {
                                Object _oUserID = params.get("userID");
                                if (_oUserID == null) {
                                    _oUserID = params.get("userId");
                                }
                                if (_oUserID != null) {
                                    String _userID = _oUserID.toString();
                                }
                            }
                        }

                        Long userID = YksUserBaseModel.getInstance().getUserId();
                        String userIDStr = "";
                        if (userID != null && userID >= 1) {
                            userIDStr += userID;
                        }
                    } else {
                        // A plain http or https link is loaded through the callback rather than
                        // the web view directly, so the callback can take part in the navigation.
                        callback.loadURL(rightBtnUrl);
                    }
                } else if ("close".equals(rightBtnUrl)) {
                    this.finish();
                } else if (rightBtnUrl.startsWith("[") && rightBtnUrl.endsWith("]")) {//出现菜单选择-显示按钮
                    Type type = new TypeToken<List<WebBtnLink>>() {
                    }.getType();
                    // An array that cannot be parsed, or that has no entries, shows no menu but
                    // still counts as handled.
                    final List<WebBtnLink> btnLinks = (List<WebBtnLink>) JsonUtils.parseJson(rightBtnUrl, type);
                    if (btnLinks == null || btnLinks.size() == 0) {
                        return true;
                    }
                    String[] btnStrs = new String[btnLinks.size()];
                    for (int i = 0; i < btnLinks.size(); i++) {
                        // Titles keep the list order, so a menu position maps back to the
                        // WebBtnLink at the same index.
                        btnStrs[i] = (btnLinks.get(i)).getTitle();
                    }
                    DialogUtils.showPopuMenu(btnStrs, new MyDialog.DialogItemClickListener() {
                        @Override
                        public void confirm(int position, String t) {
                            // Positions outside the list, such as a negative one, are ignored.
                            if (position >= 0 && position < btnLinks.size()) {
                                WebBtnLink webBtnLink = btnLinks.get(position);
                                String tips = webBtnLink.getConfirm();
                                final String schemeUrl = webBtnLink.getUrl();
                                // With confirmation text, the link runs only from the dialog's
                                // Runnable; no action is passed for the other button.
                                if (tips != null && tips.length() > 0) {//显示提示信息
                                    DialogUtils.showDialog("操作确认", tips, "取消", "确定", null, new Runnable() {
                                        @Override
                                        public void run() {
                                            handleUrlLink(schemeUrl);
                                        }
                                    });
                                } else {
                                    handleUrlLink(schemeUrl);
                                }
                            }
                        }
                    });
                } else {
                    try {
                        // Any other string, such as a javascript: call, goes to the web view, and
                        // exceptions are ignored.
                        webview.loadUrl(rightBtnUrl);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return true;
    }

    /**
     * 设置左边按钮
     */
    @Override
    public void setBackBtnUrl(String url) {
        callback.setBackBtnUrl(url);
    }


    /**
     * 设置左边按钮和URL
     *
     * @param leftBtnTxt
     * @param URL
     */
    @Override
    public void setLeftBtnAndUrl(String leftBtnTxt, final String URL) {
        // A blank button text clears the back URL and the given URL is ignored. The text itself is
        // not displayed here.
        if (leftBtnTxt == null || leftBtnTxt.trim().length() == 0) {
            callback.setBackBtnUrl(null);
            return;
        }
        callback.setBackBtnUrl(URL);
    }

    /**
     * 设置刷新链接
     */
    @Override
    public void setRefreshUrl(String url) {
        this.reFreshUrl = url;
    }

    /**
     * 设置右边按钮-可显示
     */
    @Override
    public void setRightBtnAndUrlAndStyle(final String rightBtn, final String rightBtnUrl, final String rightBtnStyle) {
        // Styles only the first right button. The call also overwrites topBannerStyle, as the
        // comment in setRightBtnStyles describes.
        setRightBtnStyles(0, rightBtn, rightBtnUrl, rightBtnStyle);
    }

    /**
     * 重新设置顶部样式
     */
    @Override
    public void setTopBannerStyle(String style) {
        if (style != null) {
            // Trimmed first, so leading or trailing whitespace does not make an otherwise
            // identical style count as new.
            style = style.trim();
        }
        /*相同的样式，直接忽略*/
        if (this.topBannerStyle != null && this.topBannerStyle.equals(style)) {
            return;
        }
        // Cleared before parsing, so a non-search style, or one that fails to parse, leaves no
        // stale search URL.
        searchInputOnClickUrl = null;
        topBannerStyle = style;
        TopBannerStyle topBannerStyle = null;
        // null, empty or strings shorter than 3 chars produce a default style with no floating and
        // no search, instead of being parsed.
        if (style != null && style.length() >= 3) {
            Type type = new TypeToken<TopBannerStyle>() {
            }.getType();
            topBannerStyle = (TopBannerStyle) JsonUtils.parseJson(style, type);
        } else {
            topBannerStyle = new TopBannerStyle();
            topBannerStyle.setFloatTop(false);
            topBannerStyle.setSearch(false);
        }
        // Unparsable JSON stops here. The field above already holds the string, so repeating the
        // same string is skipped next time.
        if (topBannerStyle == null) {
            return;
        }
        //搜索框点击链接
        if (topBannerStyle.isSearch()) {
            searchInputOnClickUrl = topBannerStyle.getUrl();
        }
        //配置是否浮动标签
        final View webview = this.webview;
        // Only a FrameLayout root uses the web view's top margin to place it under the title bar.
        // The visibility block below sets the margin again, so the final margin follows
        // getVisible().
        if (rootLayout != null && rootLayout instanceof FrameLayout) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) webview.getLayoutParams();
            if (topBannerStyle.isFloatTop()) {
                layoutParams.topMargin = 0;
            } else {
                layoutParams.topMargin = (int) activity.getResources().getDimension(R.dimen.top_titlebar_height);
            }
            webview.setLayoutParams(layoutParams);
        }
        //配置顶置标签栏的显示状态
        if (topBannerStyle.getVisible()) {
            titleLayout.setVisibility(View.VISIBLE);
            if (rootLayout instanceof FrameLayout) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) webview.getLayoutParams();
                layoutParams.topMargin = (int) activity.getResources().getDimension(R.dimen.top_titlebar_height);
                webview.setLayoutParams(layoutParams);
            }
        } else {//隐藏标题栏
            titleLayout.setVisibility(View.GONE);
            if (rootLayout instanceof FrameLayout) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) webview.getLayoutParams();
                layoutParams.topMargin = 0;
                webview.setLayoutParams(layoutParams);
            }
        }
        //配置顶置标签背景颜色
        if (rootLayout != null) {
            if (titleLayout != null) {
                String bgColor = topBannerStyle.getBgColor();
                // Colors shorter than 6 chars are skipped, so "#fff" falls back to the default
                // background while "#ffffff" is applied. A parse failure also falls back to the
                // default background and a white status bar.
                if (bgColor != null && bgColor.length() > 5) {
                    try {
                        titleLayout.setBackgroundColor(Color.parseColor(bgColor));
                        SystemUIUtils.setStatusBarColor(bgColor);
                    } catch (IllegalArgumentException e) {
                        titleLayout.setBackgroundResource(R.drawable.header_title_bg);
                        SystemUIUtils.setStatusBarColor(R.color.white);
                    }
                } else {
                    titleLayout.setBackgroundResource(R.drawable.header_title_bg);
                    SystemUIUtils.setStatusBarColor(R.color.white);
                }
            }
            if (titleView != null) {
                String color = topBannerStyle.getTitleColor();
                // Same length rule as the background. A color that cannot be parsed leaves the
                // title color unchanged.
                if (color != null && color.length() > 5) {
                    try {
                        titleView.setTextColor(Color.parseColor(color));
                    } catch (IllegalArgumentException e) {
                    }
                }
            }
        }
        //顶置标签左边按钮显示状态
        if (backLayout != null) {
            // Back button visibility is set before the search layout below, because the search
            // box's left margin depends on it.
            if (topBannerStyle.isBackBtnShow()) {
                backLayout.setVisibility(View.VISIBLE);
            } else {
                backLayout.setVisibility(View.GONE);
            }
        }
        //配置标签为搜索输入框
        if (topBannerStyle.isSearch()) {
            topSearchInputLayout.setVisibility(View.VISIBLE);
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
            //搜索框的默认文字
            String title = topBannerStyle.getTitle();
            // The title is written when the box already holds text or the title is non-empty. For
            // example, typed text "abc" with a null title is cleared, while an empty box with no
            // title is left alone.
            if (topSearchInputLayout.getText().toString().trim().length() != 0 || !TextUtils.isEmpty(title)) {
                topSearchInputLayout.setText(title);
            }
            //提示文字
            String hint = topBannerStyle.getHint();
            topSearchInputLayout.setHint(hint);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topSearchInputLayout.getLayoutParams();
            if (layoutParams == null) {
                // Fresh params are made when the view has none, using the search box height from
                // the dimension resources.
                layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, web_top_search_height);
            }
            // Without a back button, the box gets the left margin so it does not touch the edge.
            // With one, the back button fills that space.
            if (backLayout != null && backLayout.getVisibility() == View.GONE) {
                layoutParams.leftMargin = web_top_search_marginleft;
                topSearchInputLayout.setLayoutParams(layoutParams);
            } else {
                layoutParams.leftMargin = 0;
                topSearchInputLayout.setLayoutParams(layoutParams);
            }
            String searchUrl = topBannerStyle.getUrl();

            // A URL of 2 or more chars makes a tap on the box load that URL. Otherwise the
            // listener is removed and the box takes focus for typing.
            if (searchUrl != null && searchUrl.length() > 1) {
                topSearchInputLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.loadURL(searchUrl);
                    }
                });
            } else {
                topSearchInputLayout.setOnClickListener(null);
                topSearchInputLayout.setFocusable(true);
                topSearchInputLayout.setFocusableInTouchMode(true);
            }
            // Only the right button texts are checked here; a button set only by URL or style
            // still gets the wider margin.
            if (topBannerStyle.getRightBtn() == null && topBannerStyle.getRightBtn2() == null) {
                layoutParams.rightMargin = web_top_search_marginright15;
            } else {
                layoutParams.rightMargin = web_top_search_marginright5;
            }
        } else {
            // Outside search mode the plain title view shows the style's title.
            topSearchInputLayout.setVisibility(View.GONE);
            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
                if (titleView != null) {
                    titleView.setText(topBannerStyle.getTitle());
                } else {
                    setTopTitle(topBannerStyle.getTitle());
                }
            }
        }
        if (btnBackImageView != null) {
            String backIcon = topBannerStyle.getBackIcon();
            // A blank icon restores the default black back arrow.
            if (backIcon == null || backIcon.trim().length() <= 0) {
                btnBackImageView.setImageResource(R.mipmap.ic_back_btn_black);
            } else {
                YXImageUtils.loadLocalOrHttpImage(btnBackImageView, backIcon);
            }
        }
        //显示右边按钮
        setRightBtnStyles(0, topBannerStyle.getRightBtn(), topBannerStyle.getRightBtnUrl(), topBannerStyle.getRightBtnStyle());
        setRightBtnStyles(1, topBannerStyle.getRightBtn2(), topBannerStyle.getRightBtnUrl2(), topBannerStyle.getRightBtnStyle2());
        this.topBannerStyle = style;

        // When both buttons show, the second sits to the left of the first. When only the second
        // shows, it moves to the right edge and takes the button margin. removeRule exists only
        // from API 17, so on older versions only addRule runs.
        if (rightLayout2 != null && rightLayout2.getVisibility() == View.VISIBLE) {
            if (rightLayout != null && rightLayout.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightLayout2.getLayoutParams();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.right_layout);
                rightLayout2.setLayoutParams(layoutParams);
                // Next to an icon-only first button, the second button's text needs no right
                // margin.
                if (rightImageView.getVisibility() == View.VISIBLE) {
                    ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) rightBtnView2.getLayoutParams();
                    layoutParams2.rightMargin = 0;
                    rightBtnView2.setLayoutParams(layoutParams2);
                }
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightLayout2.getLayoutParams();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    layoutParams.removeRule(RelativeLayout.LEFT_OF);
                }
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rightLayout2.setLayoutParams(layoutParams);

                ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) rightBtnView2.getLayoutParams();
                layoutParams2.rightMargin = top_rightbtn_margin;
                rightBtnView2.setLayoutParams(layoutParams2);
            }
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    @Override
    public void setTopTitle(final String title) {
        // In search mode the title goes into the search box as its text; otherwise the callback
        // sets the normal title.
        if (topSearchInputLayout != null && topSearchInputLayout.getVisibility() == View.VISIBLE) {
            topSearchInputLayout.setText(title);
        } else {
            callback.setTopTitle(title);
        }
    }

    /**
     * 界面链接加载前回调
     *
     * @param newUrl 新UrlLink地址
     * @return 回调的处理结果，无回调时为false
     */
    @Override
    public boolean webLoadUrl(String newUrl) {
        // Returns the callback's decision, or false when there is no callback.
        if (this.callback != null) {
            return this.callback.webLoadUrl(newUrl);
        }
        return false;
    }

    /**
     * 请求进度变化回调
     *
     * @param newProgress 0－100表示进度, 100表示结束
     */
    @Override
    public void webProgressChanged(int newProgress) {
        if (this.callback != null) {
            this.callback.webProgressChanged(newProgress);
        }
    }

    /**
     * 请求发生错误
     */
    @Override
    public void webReqError() {
        if (this.callback != null) {
            this.callback.webReqError();
        }
    }

    /**
     * 请求开始
     */
    @Override
    public void webReqStart() {
        if (this.callback != null) {
            this.callback.webReqStart();
        }
    }

    /**
     * 请求结束
     *
     * @param title
     * @param URL   当前请求的链接地址
     */
    @Override
    public void webReqSuccess(String title, String URL) {
        // Cuts the ticket parameter and everything after it. Example: "/p?a=1&ticket=t&b=2"
        // becomes "/p?a=1". "?ticket=" is checked as well, for when the ticket is the first
        // parameter.
        int ind = URL.indexOf("&" + TICKET_PARAM_NAME + "=");
        if (ind == -1) {
            ind = URL.indexOf("?" + TICKET_PARAM_NAME + "=");
        }
        if (ind > 0) {
            URL = URL.substring(0, ind);
        }
        // Both URLs are decoded as UTF-8. A malformed escape makes decode throw, which is ignored
        // and leaves URL undecoded.
        try {
            if (this.preReqURL != null) {
                this.preReqURL = URLDecoder.decode(this.preReqURL, "UTF-8");
            }
            URL = URLDecoder.decode(URL, "UTF-8");
        } catch (Exception er) {
        }

        // After this step preReqURL always equals URL, holding the latest page that finished
        // loading.
        boolean b = this.preReqURL == null || !this.preReqURL.equals(URL);
        if (b) {
            this.preReqURL = URL;
        }

        if (this.callback != null) {
            // The callback receives the title and the URL without its ticket, decoded.
            this.callback.webReqSuccess(title, URL);
        }
    }
}
