/*
 * Groups shared codes and strings: nested classes hold integer codes for coupon, aggregation,
 * user-role, red-envelope, resource, order and SMS types, alongside list empty-style markers, logo
 * URLs, picker labels, exchange rates and notification channel values. Only the default-address
 * key is computed at call time, from the logged-in user's id.
 */
package com.torvara.yjm.core;

import com.torvara.yjm.model.user.YjmUserModel;

/**
 * APP自定义常量
 */
public class AppConstants {

    public static class SHAREDPRENAME {
        /**
         * The key carries the id of the user logged in now, so each account keeps its own default
         * address.
         */
        public static String getDefaultAddressKey() {
            // The user id is appended as text, so id 42 gives "default_address42"; a key kept from
            // before an account switch would still point at the previous user's entry.
            return "default_address" + YjmUserModel.getUserId();
        }

        /**
         * Unlike the address key, this one is fixed, so the value stored under it is shared by all
         * users.
         */
        public static final String FULL_AD_INFO = "full_ad_info";
    }

    /**
     * 优惠券 现金券类型常量
     */
    public static class CouponType {
        /**
         * 全部
         */
        public static final int COUPON_TYPE_ALL = 0;

        /**
         * 代金券
         */
        public static final int COUPON_TYPE_CASH = 1;

        /**
         * 折扣券
         */
        public static final int COUPON_TYPE_EXCHANGE = 2;

    }

    /**
     * 聚合类型（1：已聚合，2：未聚合）
     */
    public static class FlagType {
        /**
         * 1：已聚合
         */
        public static final int FLAG_TYPE_YES = 1;

        /**
         * 2：未聚合
         */
        public static final int FLAG_TYPE_NO = 2;

    }


    /**
     * Role codes run from 1 for an ordinary member to 5 for a big shopkeeper, with no two roles
     * sharing a value.
     */
    public static class UserRole {
        /**
         * 普通会员
         */
        public static final int ROLE_MEMBER = 1;

        /**
         * VIP
         */
        public static final int ROLE_VIP = 2;

        /**
         * 超级VIP
         */
        public static final int ROLE_SUPER_VIP = 3;

        /**
         * 老师级别
         */
        public static final int ROLE_TEACHER = 4;

        /**
         * 大店主级别
         */
        public static final int ROLE_BIG_SHOPKEEPER = 5;
    }


    /**
     * 列表默认空样式
     */
    public static final int TYPE_LIST_DEFAULT = 1;

    /**
     * 列表无空样式
     */
    public static final int TYPE_LIST_NULL = 99;


    /**
     * 列表无空样式
     */
    public static final int TYPE_LIST_NULL_GRAY_AREA = -1;


    /**
     * 红包状态(0=全部1=未领取2=已领取3=已过期)
     */
    public static class RedEnvelopesStatus {
        /**
         * 全部
         */
        public static final int RED_ENVELOPES_TYPE_ALL = 0;

        /**
         * 未领取
         */
        public static final int RED_ENVELOPES_TYPE_UNRECEIVED = 1;

        /**
         * 已领取
         */
        public static final int RED_ENVELOPES_TYPE_RECEIVED = 2;

        /**
         * 已过期
         */
        public static final int RED_ENVELOPES_TYPE_EXPIRED = 3;
    }


    /**
     * 资源类型（1：店铺，2：婚礼）
     */
    public static class ResourcesType {
        /**
         * 1：店铺
         */
        public static final int RESOURCES_TYPE_SHOP = 1;

        /**
         * 2：婚礼
         */
        public static final int RESOURCES_TYPE_ME = 2;
    }


    /**
     * app logo
     */
    public static final String APP_LOGO = "http://img.appvendor.example/logo.png";
    public static final String APP_LOGO_2 = "http://img.appvendor.example/icon2.png";


    /**
     * 修改相册头像
     */
    public static String[] PHOTO_SOURCE = new String[]{"拍照", "相册"};
    /**
     * The index is the choice: 0 is male (男) and 1 is female (女). The array is not final, so its
     * reference and elements can be replaced at runtime.
     */
    public static String[] SEX_ARRAY = new String[]{"男", "女"};

    /**
     * 订单状态 1=待付款 2=待发货 3=待收货 4=待评价 5=已完成 6=已取消 默认为0
     */
    public static class OrderStatus {
        /**
         * 全部
         */
        public static final int ORDER_TYPE_ALL = 0;

        /**
         * 待付款
         */
        public static final int ORDER_TYPE_UNPAY = 1;

        /**
         * 待发货
         */
        public static final int ORDER_TYPE_UNDELIVER = 2;

        /**
         * 待收货
         */
        public static final int ORDER_TYPE_DELIVER = 3;

        /**
         * 待评价
         */
        public static final int ORDER_TYPE_UNEVALUATED = 4;

        /**
         * 已完成
         */
        public static final int ORDER_TYPE_COMPLETED = 5;

        /**
         * 已关闭
         */
        public static final int ORDER_TYPE_CLOSE = 6;
    }

    /**
     * type          1=注册 2=找回密码 3=修改密码
     */
    public static class SmsType {
        /**
         * 注册
         */
        public static final int TYPE_REG = 1;

        /**
         * 找回密码
         */
        public static final int TYPE_FINDPWD = 2;

        /**
         * 修改密码
         */
        public static final int TYPE_MODIFY_PWD = 3;

        /**
         * 提现
         */
        public static final int TYPE_GETCASH = 5;

        /**
         * 交易密码 转账
         */
        public static final int TYPE_TRANSFER = 4;
        /**
         * 登录
         */
        public static final int TYPE_LOGIN = 6;
        /**
         * 修改交易密码
         */
        public static final int TYPE_MODIFY_PAY_PWD = 7;


    }

    /**
     * Declared double, so multiplying by a rate gives a double: 50 diamonds times 1.0 yields 50.0.
     */
    public static final double DIAMOND_EXCHANGE_RATE = 1 ;//钻石兑换比例 1：1
    public static final double GOLDEN_BEAN_EXCHANGE_RATE = 1;//金豆兑换比例 1：1


    /**
     * If used as an Android notification channel id, it must keep this value, because a new id
     * makes a separate channel and the user's settings for the old one no longer apply.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "default";

    public static final String NOTIFICATION_CHANNEL_NAME = "新消息通知";

}
