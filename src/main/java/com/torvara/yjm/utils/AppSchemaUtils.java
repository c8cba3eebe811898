package com.torvara.yjm.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.torvara.yjm.act.CouponDetailActivity;
import com.torvara.yjm.act.CouponListActivity;
import com.torvara.yjm.act.IndexActivity;
import com.torvara.yjm.act.app.TX5WebActivity;
import com.torvara.yjm.act.info.InfoDetailActivity;
import com.torvara.yjm.act.my.MyBillActivity;
import com.torvara.yjm.act.my.MyCouponActivity;
import com.torvara.yjm.act.my.MyOrderListActivity;
import com.torvara.yjm.act.my.MyRedEnvelopesActivity;
import com.torvara.yjm.act.my.OrderDetailActivity;
import com.torvara.yjm.act.my.group.MyTeamActivity;
import com.torvara.yjm.act.my.wallet.MyScoreQueryActivity;
import com.torvara.yjm.act.product.FindGoodActivity;
import com.torvara.yjm.act.product.ProductDetailActivity;
import com.torvara.yjm.act.user.DailySignActivity;
import com.torvara.yjm.model.user.YjmUserModel;
import com.torvara.yjmbaselibrary.utils.AppUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class AppSchemaUtils {

    /**
     * Parses the query after the first '?' into a map, or returns null when url is empty or has no
     * '?'. The whole query is URL-decoded before splitting, so an encoded & or = inside a value
     * becomes a separator; if decoding throws, the raw text is used. Pairs that do not split into
     * exactly two parts are dropped, and a repeated key keeps its last value: "a=1&b&c=&d=x=y&a=2"
     * yields {a=2}. The result can be an empty map.
     */
    public static Map<String, String> getUrlParams2(String url) {
        if (TextUtils.isEmpty(url) || !url.contains("?")) return null;
        String params = url.substring(url.indexOf("?") + 1);
        try {
            params = URLDecoder.decode(params, "utf-8");
        } catch (Exception e) {

        }
        Map<String, String> paramsMap = new HashMap<>();
        for (String param : params.split("&")) {
            String[] keyValue = param.split("=");
            if (keyValue.length == 2) {
                paramsMap.put(keyValue[0], keyValue[1]);
            }
        }
        return paramsMap;
    }


    /**
     * 处理 http/https 链接及 yjm:// 协议跳转
     *
     * @return 已处理返回true
     */
    public static boolean schemeHandle(String url) {


        // Null is the only input rejected outright; surrounding whitespace is then trimmed so
        // padded links still match the prefixes below.
        if (url == null) {
            return false;
        }

        url = url.trim();

        if (url.startsWith("http://") || url.startsWith("https://")) {
            Intent intent = new Intent(AppUtils.getContext(), TX5WebActivity.class);
            intent.putExtra("url", url);
            AppUtils.startActivity(intent);
            return true;
        } else if (url.startsWith("yjm://product")) {//详情
            Map<String, String> params = getUrlParams2(url);
            // null here means the link had no '?'; it still counts as handled with nothing opened,
            // and a query without productID passes a null extra.
            if (null == params) {
                return true;//无效参数
            }
            Intent intent = new Intent(AppUtils.getContext(), ProductDetailActivity.class);
            intent.putExtra("productID", params.get("productID"));
            AppUtils.startActivity(intent);
            return true;

        } else if (url.startsWith("yjm://info?infoID=")) {//页面
            Map<String, String> params = getUrlParams2(url);
            if (null == params) {
                return true;//无效参数
            }
            Intent intent = new Intent(AppUtils.getContext(), InfoDetailActivity.class);
            // A query without an infoID key passes a null extra.
            intent.putExtra("infoID", params.get("infoID"));
            AppUtils.startActivity(intent);
            return true;
        } else if (url.startsWith("yjm://shopIndex")) {//首页
            Long regionID = null;

            Map<String, String> params = getUrlParams2(url);
            if (null != params) {
                try {
                    String strRegionID = params.get("regionID");//区域id
                    // regionID stays null unless it parses as a non-negative long: "12" gives 12,
                    // while "-3", "abc" or a missing key give null, which is still put into the
                    // Intent as a null Long extra.
                    regionID = !StringUtils.isEmpty(strRegionID) ? Long.parseLong(strRegionID) : null;
                    if (regionID == null || regionID < 0) {
                        regionID = null;
                    }
                } catch (Exception e) {
                    regionID = null;
                }
            }
            Intent intent = new Intent(AppUtils.getContext(), IndexActivity.class);
            intent.putExtra("tab", IndexActivity.TAB_SHOP);
            intent.putExtra("regionID", regionID);
            BMAppUtils.startActivity(intent);
            return true;

        } else if (url.startsWith("yjm://myCart")) {//购物车
            //此页面跳转购物车
            Intent intent = new Intent(AppUtils.getContext(), IndexActivity.class);
            intent.putExtra("tab", IndexActivity.TAB_CART);
            BMAppUtils.startActivity(intent);
            return true;

        } else if (url.startsWith("yjm://cartIndex")) {//购物车
            //此页面跳转购物车
            Intent intent = new Intent(AppUtils.getContext(), IndexActivity.class);
            intent.putExtra("tab", IndexActivity.TAB_CART);
            BMAppUtils.startActivity(intent);
            return true;

        } else if (url.startsWith("yjm://meIndex")) {//个人中心
            Intent intent = new Intent(AppUtils.getContext(), IndexActivity.class);
            intent.putExtra("tab", IndexActivity.TAB_ME);
            BMAppUtils.startActivity(intent);
            return true;

        } else if (url.startsWith("yjm://myTeam")) {//用户团队
            // Without a valid login nothing opens, but the link is still reported as handled.
            if (YjmUserModel.validLogin()) {
                Intent intent = new Intent(AppUtils.getContext(), MyTeamActivity.class);
                BMAppUtils.startActivity(intent);
            }
            return true;

        } else if (url.startsWith("yjm://redEnvelopes")) {//用户红包
            Intent intent = new Intent(AppUtils.getContext(), MyRedEnvelopesActivity.class);
            AppUtils.startActivity(intent);
            return true;

        } else if (url.startsWith("yjm://score")) {//我的积分

            Intent intent = new Intent(AppUtils.getContext(), MyScoreQueryActivity.class);
            AppUtils.startActivity(intent);
            return true;

        } else if (url.startsWith("yjm://myWelfare")) {//我的商品

            // Uses the same regionID rules as the shopIndex branch, passed to FindGoodActivity
            // instead.
            Long regionID = null;

            Map<String, String> params = getUrlParams2(url);
            if (null != params) {
                try {
                    String strRegionID = params.get("regionID");//区域id
                    regionID = !StringUtils.isEmpty(strRegionID) ? Long.parseLong(strRegionID) : null;
                    if (regionID == null || regionID < 0) {
                        regionID = null;
                    }
                } catch (Exception e) {
                    regionID = null;
                }
            }

            Intent intent = new Intent(AppUtils.getContext(), FindGoodActivity.class);
            intent.putExtra("regionID", regionID);
            BMAppUtils.startActivity(intent);
            return true;

        } else if (url.startsWith("yjm://myOrder")) {//我的订单

            int index = 0;
            Map<String, String> params = getUrlParams2(url);
            if (null != params) {
                try {
                    String strIndex = params.get("defaultIndex");
                    // defaultIndex falls back to 0 when missing, empty or non-numeric, because the
                    // catch leaves the initial 0, and is raised to 0 when negative: "2" gives 2,
                    // "-1" gives 0. No upper bound is applied here.
                    index = !StringUtils.isEmpty(strIndex) ? Integer.parseInt(strIndex) : 0;
                    if (index < 0) index = 0;
                } catch (Exception e) {
                }
            }
            Intent intent = new Intent(AppUtils.getContext(), MyOrderListActivity.class);
            intent.putExtra("defaultIndex", index);
            BMAppUtils.startActivity(intent);
            return true;


        } else if (url.startsWith("yjm://order?orderID=")) {//订单详情

            // The prefix contains '?', so params is a map here. An orderID that is missing,
            // non-numeric, zero or negative, such as orderID=0 or orderID=abc, ends the method
            // with true and no screen opened.
            Long orderID = 0L;
            Map<String, String> params = getUrlParams2(url);
            if (null != params) {
                try {
                    String strOrderID = params.get("orderID");
                    orderID = !StringUtils.isEmpty(strOrderID) ? Long.parseLong(strOrderID) : 0;
                    if (orderID <= 0) {
                        return true;
                    }
                } catch (Exception e) {
                    return true;
                }
            }

            if (orderID != null && orderID > 0) {
                Intent intent = new Intent(AppUtils.getContext(), OrderDetailActivity.class);
                intent.putExtra("orderID", orderID);
                BMAppUtils.startActivity(intent);
            } else {
                int index = 0;
                if (null != params) {
                    try {
                        String strIndex = params.get("defaultIndex");
                        index = !StringUtils.isEmpty(strIndex) ? Integer.parseInt(strIndex) : 0;
                        if (index < 0) index = 0;
                    } catch (Exception e) {
                    }
                }
                Intent intent = new Intent(AppUtils.getContext(), MyOrderListActivity.class);
                intent.putExtra("defaultIndex", index);
                BMAppUtils.startActivity(intent);
            }

            return true;

        } else if (url.startsWith("yjm://myBill")) {//我的账单
            Intent intent = new Intent(AppUtils.getContext(), MyBillActivity.class);
            BMAppUtils.startActivity(intent);
            return true;

        } else if (url.startsWith("yjm://myCoupon")) {//我的优惠券入口

            BMAppUtils.startActivity(new Intent(AppUtils.getContext(), MyCouponActivity.class));
            return true;

        } else if (url.startsWith("yjm://coupon")) {//优惠券详情

            Map<String, String> params = getUrlParams2(url);
            // A missing query, an empty map, an empty couponID, an unparsable value or a value of
            // 0 or below all fall back to CouponListActivity; only a positive long such as
            // couponID=15 opens CouponDetailActivity.
            if (null == params || params.isEmpty()) {
                BMAppUtils.startActivity(CouponListActivity.class);
                return true;//无效参数
            }

            String strCuponID = params.get("couponID");
            if (StringUtils.isEmpty(strCuponID)) {
                BMAppUtils.startActivity(CouponListActivity.class);
                return true;
            } else {

                Long cuponID = null;
                try {
                    cuponID = !StringUtils.isEmpty(strCuponID) ? Long.parseLong(strCuponID) : null;
                } catch (Exception e) {
                    cuponID = null;
                }

                if (cuponID != null && cuponID > 0) {
                    Intent intent = new Intent(AppUtils.getContext(), CouponDetailActivity.class);
                    intent.putExtra("couponID", cuponID);
                    BMAppUtils.startActivity(intent);
                    return true;
                } else {
                    BMAppUtils.startActivity(CouponListActivity.class);
                    return true;
                }

            }

        } else if (url.startsWith("yjm://signIn")) {//签到链接

            BMAppUtils.startActivity(DailySignActivity.class);
            return true;

        } else if (url.startsWith("yjm://link?url=")) {

            // All spaces are removed from the whole link, including inside the embedded target,
            // before the prefix is cut off; an empty target counts as handled with no action.
            url = url.replace(" ", "");
            url = url.substring("yjm://link?url=".length());
            if (url.length() == 0) return true;
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                BMAppUtils.startActivity(intent);
            } catch (Exception e) {
            }
            return true;


        } else if (url.startsWith("yjm://web?url=")) {
            url = url.replace(" ", "");
            url = url.substring("yjm://web?url=".length());
            if (url.length() == 0) return true;
            if (url.startsWith("yjm")) {
                AppSchemaUtils.schemeHandle(url);
            } else {
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }
                BMAppUtils.startWebActivity(url);
            }
            return true;
        }

        return false;
    }

}
