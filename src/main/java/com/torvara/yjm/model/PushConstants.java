/*
 * Collects the scheme-prefixed link strings that push messages use to name an in-app target. Some
 * are complete links; others end in "=" and need a value appended to them.
 */
package com.torvara.yjm.model;

public class PushConstants {

    /**
     * Prefixes without a "?" are whole links that carry no parameter.
     */
    public static final String PUSH_PREFIX_COUPON = "yjm://coupon";
    public static final String PUSH_PREFIX_INFO = "yjm://info?infoID=";
    public static final String PUSH_PREFIX_LINK_URL = "yjm://link?url=";
    public static final String PUSH_PREFIX_LOGOUT = "yjm://logout?userID=";
    /**
     * Differs from PUSH_PREFIX_LOGOUT only by the parameter name's case, userId against userID, so
     * a case-sensitive prefix check has to try both.
     */
    public static final String PUSH_PREFIX_LOGOUT_V2 = "yjm://logout?userId=";
    public static final String PUSH_PREFIX_ME_INDEX = "yjm://meIndex";
    public static final String PUSH_PREFIX_MY_BILL = "yjm://myBill";
    public static final String PUSH_PREFIX_MY_CART = "yjm://myCart";
    public static final String PUSH_PREFIX_MY_COUPON = "yjm://myCoupon";
    public static final String PUSH_PREFIX_MY_ORDER = "yjm://order";
    public static final String PUSH_PREFIX_MY_TEAM = "yjm://myTeam";
    public static final String PUSH_PREFIX_MY_WELFARE = "yjm://myWelfare";
    public static final String PUSH_PREFIX_PRODUCT = "yjm://product?productID=";
    public static final String PUSH_PREFIX_RED_ENVELOPES = "yjm://redEnvelopes";
    public static final String PUSH_PREFIX_SCORE = "yjm://score";
    public static final String PUSH_PREFIX_SHOP_INDEX = "yjm://shopIndex";
    public static final String PUSH_PREFIX_SIGN_IN = "yjm://signIn";
    public static final String PUSH_PREFIX_TEXT = "yjm://text";
    /**
     * Uses the web host instead of the link host of PUSH_PREFIX_LINK_URL, so the two keep separate
     * prefixes even though both take a url value.
     */
    public static final String PUSH_PREFIX_WEB_URL = "yjm://web?url=";

}
