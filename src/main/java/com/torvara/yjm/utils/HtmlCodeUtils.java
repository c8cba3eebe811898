/*
 * Turns a rich-text HTML fragment into a full page for a WebView, and opens the image viewer on a
 * tapped picture. improveInfoContent renames each img src to data-src so the embedded script sets
 * images only when they near the screen; both improve methods wrap the content between a fixed
 * head and that script. getImgStr collects image urls in page order, a list that fits the
 * imageList parameter of showImage. The script passes a tapped image's url to a yksPhoneObj
 * object, so taps do nothing unless that object is registered on the WebView.
 */
package com.torvara.yjm.utils;

import android.content.Intent;

import com.torvara.yjm.act.app.ImagesShowActivity;
import com.torvara.yjmbaselibrary.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图文详情 HTML 处理：补全页面、图片懒加载、图片点击查看大图
 */
public class HtmlCodeUtils {

    /**
     * Group 1 is the value of an img tag's src attribute, quoted or not.
     */
    private static final Pattern IMG_SRC_PATTERN = Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*['\"]?([^'\"\\s>]+)", Pattern.CASE_INSENSITIVE);
    /**
     * Group 1 keeps everything from <img through the whitespace before src, group 2 the equals
     * sign with its spaces, so a replace can swap just the attribute name: <img class="a"
     * src="x.jpg"> becomes <img class="a" data-src="x.jpg">.
     */
    private static final Pattern IMG_SRC_ATTR_PATTERN = Pattern.compile("(<img[^>]*?\\s)src(\\s*=)", Pattern.CASE_INSENSITIVE);

    /**
     * The viewport fixes the page to the device width without user zoom, and the style caps images
     * at the page width so wide pictures don't cause sideways scrolling.
     */
    private static final String HTML_HEAD = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,maximum-scale=1,user-scalable=no\">"
            + "<style>body{margin:0;padding:10px;word-wrap:break-word;}img{max-width:100%;height:auto;}</style>"
            + "</head><body>";

    /**
     * Every image opens the image viewer through the yksPhoneObj bridge; lazy images get their src
     * from data-src when they come near the screen.
     */
    private static final String HTML_SCRIPT = "<script>(function(){"
            + "var imgs=document.getElementsByTagName('img');"
            + "function load(){var h=window.innerHeight;for(var i=0;i<imgs.length;i++){var s=imgs[i].getAttribute('data-src');"
            + "if(s&&imgs[i].getBoundingClientRect().top<h*2){imgs[i].src=s;imgs[i].removeAttribute('data-src');}}}"
            + "for(var i=0;i<imgs.length;i++){imgs[i].onclick=function(){var s=this.getAttribute('data-src')||this.src;"
            + "if(window.yksPhoneObj){window.yksPhoneObj.showImage(s);}};}"
            + "window.addEventListener('scroll',load);load();"
            + "})();</script>";

    /**
     * 取出 HTML 中全部图片地址
     */
    public static List<String> getImgStr(String html) {
        List<String> list = new ArrayList<>();
        if (html == null) {
            return list;
        }
        // find walks the matches left to right, so the list keeps document order and keeps
        // duplicate urls.
        Matcher matcher = IMG_SRC_PATTERN.matcher(html);
        while (matcher.find()) {
            list.add(matcher.group(1));
        }
        return list;
    }

    /**
     * 图文内容补全为完整页面（图片懒加载）
     *
     * @param headHtml 放在内容前的 HTML，可为 null
     * @param content  内容 HTML，为 null 时返回 null
     */
    public static StringBuilder improveInfoContent(String headHtml, String content) {
        if (content == null) {
            return null;
        }
        // Each img tag's first src becomes data-src; the page script copies it back once the
        // image's top is within two window heights of the viewport top.
        return improveContent(headHtml, IMG_SRC_ATTR_PATTERN.matcher(content).replaceAll("$1data-src$2"));
    }

    /**
     * 图文内容补全为完整页面（图片直接加载）
     */
    public static StringBuilder improveInfoContentWithoutLazyLoad(String headHtml, String content) {
        if (content == null) {
            return null;
        }
        return improveContent(headHtml, content);
    }

    private static StringBuilder improveContent(String headHtml, String content) {
        StringBuilder sb = new StringBuilder();
        sb.append(HTML_HEAD);
        if (headHtml != null) {
            sb.append(headHtml);
        }
        sb.append(content);
        // The script comes after the content so that, when it runs, getElementsByTagName already
        // finds every image of the body.
        sb.append(HTML_SCRIPT);
        sb.append("</body></html>");
        return sb;
    }

    /**
     * 查看大图，从点击的图片开始，可左右翻看 imageList 中的图片
     */
    public static void showImage(String imgUrl, List<String> imageList) {
        if (imgUrl == null) {
            return;
        }
        List<String> urls = imageList;
        // indexOf compares with equals, so the tapped url must match a list entry exactly;
        // otherwise, or with a null list, position is -1.
        int position = urls == null ? -1 : urls.indexOf(imgUrl);
        // A url not found in the list falls back to a one-picture gallery holding just that url,
        // opened at position 0.
        if (position < 0) {
            urls = new ArrayList<>();
            urls.add(imgUrl);
            position = 0;
        }
        Intent intent = new Intent(AppUtils.getContext(), ImagesShowActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("online", true);
        // The cast selects the Serializable overload of putExtra for the converted list.
        intent.putExtra("list", (Serializable) DataChangeUtils.listString2ListPictureScan(urls));
        AppUtils.startActivity(intent);
    }
}
