/*
 * Text helpers that format numbers and phone numbers, parse query strings into maps, test for
 * blank or numeric text, and build coloured, sized spans. The three query parsers behave
 * differently. getUrlParams splits each pair at its first '=' and leaves values undecoded.
 * getUrlParams2 reads only the part after the first '?' and returns null when there is none.
 * urlParams2Map takes a bare query. The last two share decodeParam. Every method is static and
 * keeps no state.
 */
package com.torvara.yjm.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DipPxUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * 功能：double转字符串，自动除去末位的.0，不做四舍五入
     */
    public static String doubleConvertString(Double param) {
        // Null gives "0", not null.
        if(param == null) return "0";
        String aboutM = param.toString();
        // Only a trailing ".0" is cut from the Double.toString text, with no rounding: 3.0 gives
        // "3" and 2.5 stays "2.5".
        if(aboutM.endsWith(".0")) {
            aboutM = aboutM.substring(0, aboutM.length() - 2);
        } else if(aboutM.endsWith(".00")) {
            aboutM = aboutM.substring(0, aboutM.length() - 3);
        }
        return aboutM;
    }

    /**
     * 功能：手机号隐藏中间四位
     */
    public static String getShowPhone(String phoneNumber) {
        // Only 11-character strings are masked, keeping the first three characters and everything
        // from index 7: "13812345678" becomes "138****5678". Null or any other length comes back
        // unchanged.
        if(phoneNumber != null && phoneNumber.length() == 11) {
            return phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
        }
        return phoneNumber;
    }


    /**
     * 功能：获取请求参数字符串中的参数
     * @param url 请求参数字符串，可以带开头的?号;
     *            例: name=test&age=18
     *            同: ?name=test&age=18
     */
    public static Map<String, Object> getUrlParams(String url) {
        Map<String, Object> map = new HashMap<>(0);
        // Null or empty input gives an empty map, never null.
        if(url == null || url.length() == 0) {
            return map;
        }
        if(url.startsWith("?")) {
            url = url.substring(1);
        }
        // Splitting at the first '=' turns "a=1&b=x=y" into a→"1" and b→"x=y", and "a=" into a→"".
        // A segment with no '=' is skipped. For a duplicate key, the later value wins.
        String[] params = url.split("&");
        for(int i = 0; i < params.length; ++i) {
            String param = params[i];
            int index = param.indexOf("=");
            if (index < 0) {
                continue;
            }
            map.put(param.substring(0, index), param.substring(index+1));
        }
        return map;
    }

    /**
     * 把url中的参数转化为参数map
     *
     * @param url
     * @return
     */
    public static Map<String, String> getUrlParams2(String url) {
        // Unlike getUrlParams, this returns null when there is no '?'.
        if (TextUtils.isEmpty(url) || !url.contains("?")) {
            return null;
        }
        String param = url.substring(url.indexOf("?") + 1);
        Map<String, String> paramMap = new HashMap<>();
        String[] paramArray = param.split("&");
        for (String p : paramArray) {
            String[] pArray = p.split("=");
            // Pairs without exactly one '=' are dropped. "a=" is dropped too, because split
            // discards the trailing empty value.
            // Each key and value is decoded after the query is split. If decoding fails, the raw
            // text is used.
            if (pArray.length == 2) {
                paramMap.put(decodeParam(pArray[0]), decodeParam(pArray[1]));
            }
        }
        return paramMap;
    }

    /**
     * 判断str中是否包含中文
     *
     * @param str
     * @return
     */
    public static boolean hasChinese(String str) {
        // Finds any one character in U+4E00–U+9FA5 anywhere in str. The pattern is compiled on
        // every call.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * 判断是否为空
     *
     * @param text   待判断字符串
     * @return 结果
     */
    public static boolean isEmpty(String text) {
        // Whitespace-only text counts as empty because of trim(). isNull applies the same test,
        // and isNotEmpty is its negation.
        return text == null || text.trim().length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return text != null && text.trim().length() != 0;
    }

    /**
     * 判断是否为空
     *
     * @param text   待判断字符串
     * @return 结果
     */
    public static boolean isNull(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isNumber(String text) {
        // The whole string must be digits with an optional dot and digits: "12" and "12.50" pass,
        // while ".5", "12.", "-1" and "1e3" fail.
        return text.matches("^[0-9]+(\\.[0-9]+)?$");
    }

    /**
     * 将 渲染为指定颜色和字号的 text 生成SpannableString
     *
     * @param text 文字
     * @param color 颜色
     * @param size 字号(sp)
     * @return 生成的 SpannableString
     */
    public static SpannableString makeSpannableString(String text, int color, int size) {
        // Both spans cover the whole text. size is in sp and is converted to px by DipPxUtils
        // against AppUtils.getActivity().
        SpannableString spString = new SpannableString(text);
        int start = 0;
        int end = text.length();
        ForegroundColorSpan fcs = new ForegroundColorSpan(color);
        spString.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DipPxUtils.sp2px(AppUtils.getActivity(),size));
        spString.setSpan(absoluteSizeSpan, 0, spString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spString;
    }

    /**
     * 将 urlParams 转换为 Map
     * 例如：cmd=edit&type=2
     *
     * @param urlParams 需要转换的urlParams
     * @return
     */
    public static Map<String, String> urlParams2Map(String urlParams) {
        // Expects a bare query such as "cmd=edit&type=2" and strips no '?'. Null gives null, and
        // "" gives an empty map because its only segment has no '='.
        if (urlParams == null) {
            return null;
        }
        Map<String, String> paramMap = new HashMap<>();
        String[] paramArray = urlParams.split("&");
        for (String param : paramArray) {
            String[] pArray = param.split("=");
            if (pArray.length == 2) {
                paramMap.put(decodeParam(pArray[0]), decodeParam(pArray[1]));
            }
        }
        return paramMap;
    }

    /**
     * Decodes percent escapes, and '+' as a space, in UTF-8. If decoding throws, for example on a
     * malformed "%zz", the raw text is kept, so one bad pair does not stop the parse.
     */
    private static String decodeParam(String text) {
        try {
            return URLDecoder.decode(text, "utf-8");
        } catch (Exception e) {
            return text;
        }
    }
}
