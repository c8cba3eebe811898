/*
 * Holds the server endpoint URLs as static strings, grouped by feature in nested classes, each
 * built by joining a host base from AppConfig.Http with a path. Most endpoints use HOST_USER,
 * uploads use HOST_FILE, two payment URLs use HOST_PAY, and the H5 pages use HOST_TPL or HOST_IMG.
 * Each string is built once, when its nested class is first initialized, so later changes to the
 * host values do not reach URLs already built. The H5 protocol pages append a currentTimeMillis
 * value taken at that same moment, so it stays the same for as long as the class stays loaded.
 * Fields declared without final can still be reassigned at runtime.
 */
package com.torvara.yjm.http;

import com.torvara.yjm.core.AppConfig;
import com.torvara.yjmbaselibrary.core.BaseReqApi;

/**
 * api接口管理中心
 */
public class ReqApi {

    /**
     * Account endpoints for login, registration, passwords, SMS codes, daily sign-in and profile
     * data. All of its fields are non-final, so any code can point them elsewhere. LOGIN copies
     * the value of BaseReqApi.LOGIN when this class is initialized and does not follow later
     * changes to that field. ADD_USER_CHECK is the URL that UserApiReqManager posts to for
     * sign-in.
     */
    public static class User {
        /**
         * 用户登录
         */
        public static String LOGIN = BaseReqApi.LOGIN;
        /**
         * 验证码登录
         */
        public static String LOGIN_SMS = AppConfig.Http.HOST_USER + "api/m/login.ws";
        /**
         * 用户注册
         */
        public static String REGISTER = AppConfig.Http.HOST_USER + "api/m/register.ws";
        /**
         * 找回密码
         */
        public static String FIND_PWD = AppConfig.Http.HOST_USER + "api/m/user/users/v202004/set_new_pwd.ws";
        /**
         * 发送验证码
         */
        public static String SEND_SMS_CODE = AppConfig.Http.HOST_USER + "api/m/msg/v202004/sms_code.ws";
        /**
         * 添加签到记录
         */
        public static String ADD_USER_CHECK = AppConfig.Http.HOST_USER + "api/m/auth/user/check/v202004/add_user_check.ws";
        /**
         * 检查签到
         */
        public static String GET_USER_DAY_CHECK = AppConfig.Http.HOST_USER + "api/m/auth/user/check/v202101/get_user_day_check.ws";
        /**
         * 获取用户详细信息
         */
        public static String GET_USER_INFO = AppConfig.Http.HOST_USER + "api/m/auth/user/users/v202010/get_user_info.ws";
        /**
         * 获取用户基本信息
         */
        public static String GET_USER_BASE_INFO = AppConfig.Http.HOST_USER + "api/m/auth/user/users/v202010/get_user_base_info.ws";
        /**
         * 获取用户账户余额详情
         */
        public static String GET_USER_ACCOUNT_INFO = AppConfig.Http.HOST_USER + "api/m/auth/user/account/v202004/get_user_account_info.ws";
        /**
         * 更新用户基本信息
         */
        public static String UPDATE_USER_INFO = AppConfig.Http.HOST_USER + "api/m/auth/user/users/v202004/update_user_info.ws";
        /**
         * 修改用户密码
         */
        public static String UPDATE_USER_PWD = AppConfig.Http.HOST_USER + "api/m/auth/user/users/v202004/update_password.ws";
        /**
         * 修改用户支付密码
         */
        public static String UPDATE_USER_PAY_PWD = AppConfig.Http.HOST_USER + "api/m/auth/user/users/v202004/update_pay_password.ws";
        /**
         * 提交反馈
         */
        public static String ADD_FEEDBACK = AppConfig.Http.HOST_USER + "api/m/user/feedback/v202004/add_feedback.ws";

    }

    /**
     * Per-user data endpoints: shipping addresses, account ledger, withdrawals and transfers, bank
     * cards, sign-in history, red envelopes and team info. Path versions differ within one
     * feature; for example, adding and updating a bank card use v202009 while listing cards uses
     * v202004, so when a server version changes, each path has to be checked on its own. All
     * fields here are non-final.
     */
    public static class My {
        /**
         * 获取用户收货地址
         */
        public static String MY_ADDRESS_LIST = AppConfig.Http.HOST_USER + "api/m/auth/user/address/v202004/get_user_address.ws";
        /**
         * 添加用户收货地址
         */
        public static String ADD_MY_ADDRESS = AppConfig.Http.HOST_USER + "api/m/auth/user/address/v202004/add_user_address.ws";
        /**
         * 更新用户收货地址
         */
        public static String UPDATE_MY_ADDRESS = AppConfig.Http.HOST_USER + "api/m/auth/user/address/v202004/update_user_address.ws";
        /**
         * 删除用户收货地址
         */
        public static String DEL_MY_ADDRESS = AppConfig.Http.HOST_USER + "api/m/auth/user/address/v202004/del_user_address.ws";
        /**
         * 获取用户流水明细
         */
        public static String MY_TRANSFER_RECORD = AppConfig.Http.HOST_USER + "api/m/auth/user/account/v202004/my_transfer_recod.ws";
        /**
         * 获取用户提现记录
         */
        public static String MY_EXTRACT_RECORD = AppConfig.Http.HOST_USER + "api/m/auth/user/account/v202004/my_extract_recod.ws";

        /**
         * 提现
         */
        public static String EXTRACT_USER_ACCOUNT_BANK = AppConfig.Http.HOST_USER + "api/m/auth/user/account/v202004/extract_user_account_bank.ws";
        /**
         * 转账
         */
        public static String TRANSFER_USER_BANK = AppConfig.Http.HOST_USER + "api/m/auth/user/account/v202004/transfer_user_account.ws";
        /**
         * 获取银行列表
         */
        public static String BANK_LIST = AppConfig.Http.HOST_USER + "api/m/bank/v202004/bank_list.ws";
        /**
         * 添加银行卡
         */
        public static String BANK_CARD_ADD = AppConfig.Http.HOST_USER + "api/m/auth/user/bank/v202009//add_user_bank.ws";
        /**
         * 更新银行卡
         */
        public static String BANK_CARD_UPDATE = AppConfig.Http.HOST_USER + "api/m/auth/user/bank/v202009/update_user_bank.ws";
        /**
         * 获取用户银行卡列表
         */
        public static String BANK_CARD_LIST = AppConfig.Http.HOST_USER + "api/m/auth/user/bank/v202004/get_user_bank_list.ws";

        /**
         * 获取用户签到记录
         */
        public static String USER_CHECK_LIST = AppConfig.Http.HOST_USER + "api/m/auth/user/check/v202004/get_user_check.ws";
        /**
         * 获取用户未领取的红包列表
         */
        public static String USER_RED_ENVELOPES_LIST = AppConfig.Http.HOST_USER + "api/m/auth/user/red/v202004/get_user_red_envelope.ws";
        /**
         * 获取用户领取红包
         */
        public static String USER_RECEIVE_RED_ENVELOPE = AppConfig.Http.HOST_USER + "api/m/auth/user/red/v202004/receive_red_envelope.ws";
        /**
         * 获取我的团队信息
         */
        public static String USER_GROUP_INFO = AppConfig.Http.HOST_USER + "api/m/auth/user/users/v202101/get_user_team.ws";
        /**
         * Sits under the same auth/user/users path as USER_GROUP_INFO but at path version v202004
         * rather than v202101, so the two are separate endpoints and not aliases.
         */
        public static String GET_TEAM_USER = AppConfig.Http.HOST_USER + "api/m/auth/user/users/v202004/get_team_user.ws";
        /**
         * 充值记录
         */
        public static String GET_MY_TRANSFER_RECORD = AppConfig.Http.HOST_USER + "api/m/auth/user/account/v202004/my_account_charge_log.ws";

    }

    /**
     * Home-screen endpoints, all final. Product search lives here although its path is under
     * product/v202010 and not under index.
     */
    public static class Index {
        /**
         * 获取首页信息
         */
        public static final String API_INDEX = AppConfig.Http.HOST_USER + "api/m/index/v202004/app_index.ws";
        /**
         * 获取首页热点信息
         */
        public static final String API_INDEX_INFO = AppConfig.Http.HOST_USER + "api/m/index/v202004/app_index_info.ws";
        /**
         * 搜索商品
         */
        public static final String API_SEARCH_PRODUCT = AppConfig.Http.HOST_USER + "api/m/product/v202010/product_search.ws";
    }

    /**
     * Mall endpoints for banners, the product list, product detail, cart editing and order
     * creation, all final. The two order-creation paths sit in the same auth/pay/order folder as
     * the order endpoints in PAY, but at v202012 instead of v202004.
     */
    public static class Shop {
        /**
         * 商场首页BANNER
         */
        public static final String API_SHOP_BANNER = AppConfig.Http.HOST_USER + "api/m/index/mall/v202010/mall_index_banner.ws";
        /**
         * 商场首页发现好物BANNER
         */
        public static final String API_FIND_GOOD_BANNER = AppConfig.Http.HOST_USER + "api/m/index/mall/v202004/find_index_banner.ws";
        /**
         * 商场首页商品列表
         */
        public static final String API_SHOP_INDEX_PRODUCT_LIST = AppConfig.Http.HOST_USER + "api/m/index/mall/v202004/mall_index.ws";
        /**
         * Unlike the cart and order paths in this class, this path has no auth segment; it matches
         * the banner and list paths in that respect.
         */
        public static final String API_PRODUCT_DETAIL = AppConfig.Http.HOST_USER + "api/m/product/v202004/product_detail.ws";
        /**
         * 商场商品详情页购买
         */
        public static final String API_CREATE_ORDER = AppConfig.Http.HOST_USER + "api/m/auth/pay/order/v202012/create_order.ws";
        /**
         * 新增购物车
         */
        public static final String API_ADD_SHOPPING_CART = AppConfig.Http.HOST_USER + "api/m/auth/product/car/v202004/add_product_car.ws";
        /**
         * 编辑购物车
         */
        public static final String API_EDIT_SHOPPING_CART = AppConfig.Http.HOST_USER + "api/m/auth/product/car/v202004/edit_product_car.ws";
        /**
         * 我的购物车
         */
        public static final String API_MY_SHOPPING_CART = AppConfig.Http.HOST_USER + "api/m/auth/product/car/v202004/my_product_car.ws";
        /**
         * 删除购物车
         */
        public static final String API_DEL_SHOPPING_CART = AppConfig.Http.HOST_USER + "api/m/auth/product/car/v202004/del_product_car.ws";
        /**
         * 批量下单
         */
        public static final String API_SHOPPING_CART_CREATE_ORDER = AppConfig.Http.HOST_USER + "api/m/auth/pay/order/v202012/create_car_order.ws";

    }

    /**
     * 广告
     */
    public static class AD {
        /**
         * 获取启动页面广告
         */
        public static final String API_INDEX_AD = AppConfig.Http.HOST_USER + "api/m/index/v202004/app_start_pic.ws";
    }

    /**
     * Only the article-detail endpoint is here. The matching share page is H5.H5_INFO_SHARE, a
     * format string whose %s receives the infoID.
     */
    public static class Info {
        /**
         * 获取文章详情
         */
        public static final String API_INFO_DETAIL = AppConfig.Http.HOST_USER + "api/m/content/info/v202004/info_detail.ws";

    }

    /**
     * 系统系列
     */
    public static class Sys {
        /**
         * 检查APP版本
         */
        public static final String API_CHECK_VERSION = AppConfig.Http.HOST_USER + "api/m/sys/app/v202008/check_version.ws";
    }

    /**
     * 文件系列
     */
    public static class File {
        /**
         * 上传文件无授权
         */
        public static final String API_FILE_UPLOAD_NO_AUTH= AppConfig.Http.HOST_FILE+ "api/m/file/upload.ws";
        /**
         * 上传文件授权
         */
        public static final String API_FILE_UPLOAD = AppConfig.Http.HOST_FILE + "api/m/auth/file/v202004/file_upload.ws";

    }

    /**
     * h5页面
     */
    public static class H5 {
        /**
         * 我的钱包
         */
        public static String H5_MY_PAY = AppConfig.Http.HOST_TPL + "#/auth/mypay";
        /**
         * 注册协议
         */
        public static final String H5_REG_PROTOCOL = AppConfig.Http.HOST_IMG + "app/reg_protocol.html?t=" + System.currentTimeMillis();
        /**
         * 隐私协议
         */
        public static final String H5_PRIVACY_POLICY = AppConfig.Http.HOST_IMG + "app/privacy_policy.html?t=" + System.currentTimeMillis();
        /**
         * 资讯分享
         */
        public static final String H5_INFO_SHARE = AppConfig.Http.HOST_USER + "info/detail.htm?infoID=%s";



    }

    /**
     * 支付接口
     */
    public static class PAY {
        /**
         * 支付
         */
        public static String URL_WEB_PAY = AppConfig.Http.HOST_PAY + "pay/goToPay.ws";
        /**
         * 获取订单信息
         */
        public static String API_ORDER = AppConfig.Http.HOST_PAY + "api/m/auth/pay/query_order.ws";
        /**
         * 获取订单列表
         */
        public static String API_ORDER_LIST = AppConfig.Http.HOST_USER + "api/m/auth/pay/order/v202004/my_order_list.ws";

        /**
         * 获取订单详情
         */
        public static String API_ORDER_DETAIL = AppConfig.Http.HOST_USER + "api/m/auth/pay/order/v202004/order_detail.ws";
        /**
         * 查询商品快递
         */
        public static String API_ORDER_POSTAL = AppConfig.Http.HOST_USER + "api/m/auth/pay/order/v202004/order_postal.ws";
        /**
         * 确认收货
         */
        public static String API_CONFIRM_ORDER = AppConfig.Http.HOST_USER + "api/m/auth/pay/order/v202004/comfirm_order.ws";
        /**
         * 检查订单支付
         */
        public static final String API_CHECK_ORDER_STATUS = AppConfig.Http.HOST_USER + "api/m/auth/pay/order/v202004/check_order_status.ws";
        /**
         * 检查订单支付方式
         */
        public static final String API_CHECK_ORDER = AppConfig.Http.HOST_USER + "api/m/auth/pay/order/v202004/check_order_payway.ws";
        /**
         * 金币和钻石订单
         */
        public static final String API_CHECK_ORDER_GOLDEN_AND_DIAMOND = AppConfig.Http.HOST_USER + "api/m/auth/pay/order/v202004/pay_order.ws";
    }

    /**
     * 优惠券系统
     */
    public static class Coupon {
        /**
         * Coupon listing under product/coupon at v202012. Its path has no auth segment, unlike the
         * user-coupon paths below.
         */
        public static final String API_COUPON_LIST = AppConfig.Http.HOST_USER + "api/m/product/coupon/v202012/coupon_list.ws";
        /**
         * The user's own coupons, under auth/user/coupon at the same v202012 version as the claim
         * endpoint.
         */
        public static final String API_MY_COUPON_LIST = AppConfig.Http.HOST_USER + "api/m/auth/user/coupon/v202012/user_coupon_list.ws";
        /**
         * Coupon detail uses v202103, a newer path version than every other coupon endpoint in
         * this class.
         */
        public static final String API_COUPON_DETAIL = AppConfig.Http.HOST_USER + "api/m/product/coupon/v202103/coupon_detail.ws";
        /**
         * Claims a coupon for the user. It shares the auth/user/coupon/v202012 folder with the
         * user's coupon list.
         */
        public static final String API_RECEIVE_COUPON = AppConfig.Http.HOST_USER + "api/m/auth/user/coupon/v202012/user_receive_coupon.ws";
        /**
         * Coupon purchase goes through the same auth/pay/order/v202012 folder as Shop's
         * create_order and create_car_order.
         */
        public static final String API_CREATE_COUPON_ORDER = AppConfig.Http.HOST_USER + "api/m/auth/pay/order/v202012/create_coupon_order.ws";
        /**
         * 商品详情 优惠券
         */
        public static final String API_ORDER_COUPON_LIST = AppConfig.Http.HOST_USER + "api/m/auth/user/coupon/v202101/order_coupon_list.ws";

    }


}
