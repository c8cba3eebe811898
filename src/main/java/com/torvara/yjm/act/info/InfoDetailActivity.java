/*
 * Shows one information article: an ID from the launching intent drives a POST for its metadata,
 * and the content URL in that reply is then fetched and rendered in an IWebView. Without a
 * positive ID the screen closes. httpReqSuccess stores infoBean, which both the share button and
 * the generated page header read, and image taps reuse the image list taken from the fetched HTML.
 */
package com.torvara.yjm.act.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.base.ObjInfo;
import com.torvara.yjm.model.info.InfoBean;
import com.torvara.yjm.service.PushV2Utils;
import com.torvara.yjm.utils.CommonReqUtils;
import com.torvara.yjm.utils.HtmlCodeUtils;
import com.torvara.yjm.utils.ShareUtils;
import com.torvara.yjm.utils.StringUtils;
import com.torvara.yjm.widget.webview.IWebView;
import com.torvara.yjm.widget.webview.IWebViewImgOnClickListener;
import com.torvara.yjm.widget.webview.IWebViewListener;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoDetailActivity extends BaseActivity implements IWebViewImgOnClickListener, IWebViewListener {

    private static final int REQ_TAG_INFO_DETAIL = 4001;

    private IWebView webView;

    /**
     * Stays null until the detail reply arrives; onClick treats null as not loaded yet.
     */
    private InfoBean infoBean;

    private View loadingView;

    private Long infoID;

    @Override
    public String getPageName() {
        return "资讯详情";
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        PushV2Utils.geTuiClickReceipt(intent);
        // The ID may arrive as a serialized Long or as a string: a failed cast falls back to
        // parsing the string extra, a parse failure leaves infoID null, and getLongExtra with
        // default 0 is used only if reading the string extra itself throws.
        try {
            infoID = (Long) intent.getSerializableExtra("infoID");
        } catch (Exception e) {
            try {
                String tmpStr = intent.getStringExtra("infoID");
                try {
                    infoID = Long.parseLong(tmpStr);
                } catch (Exception e1) {

                }
            } catch (Exception e1) {
                infoID = intent.getLongExtra("infoID", 0);
            }
        }
        // Example: a string extra of "abc" gives null and an extra of 0 gives 0, and both close
        // the screen instead of sending a request.
        if (infoID != null && infoID > 0) {
            reqInfoDetail();
        } else {
            finish();
        }
    }

    @Override
    public void initViews() {
        ImageView rightView = findViewById(R.id.rightView);
        rightView.setImageResource(R.mipmap.ic_share);
        loadingView = findViewById(R.id.loading);
        webView = findViewById(R.id.webView);
        webView.setShowProgress(false);
        webView.init(this);
        webView.setVerticalScrollBarEnabled(false);
        webView.setListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_info_detail);
    }

    @Override
    public void setTopTitle(String topTitle) {
        // Keeps the current title when the given one is empty or is about:blank.
        if (!StringUtils.isEmpty(topTitle) && !"about:blank".equals(topTitle)) {
            super.setTopTitle(topTitle);
        }
    }

    @Override
    public boolean onClick(View v) {
        if (super.onClick(v)) {
            return true;
        }
        int vid = v.getId();
        if (vid == R.id.rightView || vid == R.id.right_layout) {
            // The click is still consumed before the detail has loaded; it just shares nothing.
            if (infoBean == null) {
                return true;
            }
            ShareUtils.showShareWeb(String.format(ReqApi.H5.H5_INFO_SHARE, infoID),
                    infoBean.getInfoTitle(),
                    "益减美，关注每一个家庭的健康",
                    "http://img.app.example/icon2.png");
            return true;
        }
        return false;
    }

    private void reqInfoDetail() {
        // TypeToken keeps the nested generic type, so the reply is parsed into the shape that
        // httpReqSuccess casts to.
        Type json_type = new TypeToken<RespDataBase<ObjInfo<InfoBean>>>() {
        }.getType();
        Map<String, Object> map = new HashMap<>();
        map.put("infoID", infoID);
        doPost(false, ReqApi.Info.API_INFO_DETAIL, map, json_type,
                REQ_TAG_INFO_DETAIL);
    }

    @Override
    public void httpReqSuccess(RespDataBase respData, boolean fromLocal, int tag) {
        // Each level of the reply is null-checked before the cast, so a reply with another tag or
        // without an object is ignored.
        if (tag == REQ_TAG_INFO_DETAIL && respData != null && respData.getDatas() != null && ((ObjInfo<InfoBean>) respData.getDatas()).getObj() != null) {
            ObjInfo<InfoBean> objInfo = (ObjInfo<InfoBean>) respData.getDatas();
            infoBean = objInfo.getObj();
            CommonReqUtils.reqInfoUrl(infoBean.getInfoContentUrl(), new CommonReqUtils.InfoCallbackListener() {
                @Override
                public void onSuccess(String infoContent) {
                    // Content that begins with http is treated as a page address and loaded
                    // directly; anything else is treated as an HTML body.
                    if (infoContent.startsWith("http")) {
                        webView.loadUrl(infoContent);
                    } else {
                        String headHtml = "<h1 style=\"text-align:center;font-size:26px;color:#101010;\">\n" +
                                "\t\t<span style=\"font-size:20px;\">" + infoBean.getInfoTitle() + "</span> \n" +
                                "\t</h1>";
                        // substring(0, 10) keeps the first ten characters of the publish date
                        // string and throws if the string is shorter.
                        String subHtml = "<div style=\"font-size:14px;color:#8C8888;display: flex;align-items: center;\"><img src=\"http://img.app.example/img/eye-gray.da1400d.png\" height=\"15px\" width=\"15px\">&nbsp;&nbsp;"
                                + infoBean.getTotalBrowse() + "&nbsp;&nbsp;" + infoBean.getPublishDateStr().substring(0, 10) + "&nbsp;&nbsp;来自&nbsp;" + infoBean.getAuthor() + "</div>";
                        // Image sources are collected before the content is rewritten so that
                        // showImage can page through them; in the URL branch imageList stays null.
                        imageList = HtmlCodeUtils.getImgStr(infoContent);
                        StringBuilder sb = HtmlCodeUtils.improveInfoContent(headHtml + subHtml, infoContent);
                        // When improveInfoContent returns null, nothing is loaded and the loading
                        // view stays up.
                        if (sb != null) {
                            String infoHtml = sb.toString().trim();
                            webView.loadDataWithBaseURL(null, infoHtml, "text/html", "utf-8", null);
                        }
                    }
                }

                @Override
                public void onFail() {
                    // If fetching the content fails, the content URL itself is opened in the web
                    // view.
                    webView.loadUrl(infoBean.getInfoContentUrl());
                }
            });
        }
    }

    private List<String> imageList = null;

    @Override
    public void showImage(String imgUrl) {
        HtmlCodeUtils.showImage(imgUrl, imageList);
    }

    @Override
    public boolean webLoadUrl(String url) {
        return false;
    }

    @Override
    public void webReqStart() {

    }

    @Override
    public void webProgressChanged(int curProgress) {

    }

    @Override
    public void webReqError() {
        DialogUtils.showToast("资讯加载失败");
    }

    @Override
    public void webReqSuccess(String title, String url) {
        // Only a finished load swaps the loading view for the web view; webReqError just shows a
        // toast.
        loadingView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }
}
