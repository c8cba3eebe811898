/*
 * Holds the Chinese user-facing text for dialogs, toasts and progress messages, grouped into
 * nested static classes by feature area, so callers write AppDialogTip.Group.GROUP_DEL_POST_TIP
 * and the like. None of it has state or behavior. Every member is a public static final String
 * literal, which Java inlines as a compile-time constant into each class that reads it. A changed
 * value therefore reaches a caller only once that caller is recompiled. The Title group holds
 * short dialog headings, while the other groups hold message bodies.
 */
package com.torvara.yjm.core;

/**
 * 提示信息
 */
public class AppDialogTip {
    /**
     * App
     */
    public static class App {

        public static final String APP_LOGIN_QUIT_TIP = "确定要退出登录吗";
        public static final String APP_TAKE_PHOTO_TIP = "拍照异常，请重试";
        /**
         * Unlike its neighbours, this text names a view field rather than addressing the user, so
         * it reads as a developer-facing check message; if that field is renamed, this text no
         * longer matches it.
         */
        public static final String APP_AD_IMAGE_CAN_NOT_BE_EMPTY = "IndexActivity中的adImgView不能为空";
        public static final String APP_DELETE_ALL_SEARCH_HISTORY = "确认删除全部历史记录？";
        /**
         * Values ending in "..." are worded as in-progress messages, suited to display while an
         * operation is still running rather than after it finishes.
         */
        public static final String APP_IS_CALLING_WE_CHAT = "正在调用微信...";
        public static final String APP_IS_CALLING_ALIPAY = "正在调用支付宝...";
        public static final String APP_ADD_TO_BOOKSHELF_FAIL = "加入书架失败";
        public static final String APP_IS_SHARING = "正在生成分享，请稍后...";
        public static final String APP_PAY_FAIL = "支付失败";
        public static final String APP_PAY_SUCCESS = "支付成功";
        public static final String APP_BASIC_INFO_HAS_NOT_BE_COMPLETED = "您的基本信息尚未完善";
        public static final String APP_CLEAR_CACHE_TIP = "确定清除本地缓存数据吗";
        /**
         * The two network errors differ in cause: this one reports a missing permission to use the
         * network, the next reports that no connection exists.
         */
        public static final String APP_NET_ERROR1 = "应用无法获取链接网络权限!";
        public static final String APP_NET_ERROR2 = "您尚未链接网络";
        public static final String APP_UNKNOWN_ERROR = "未知错误";
        public static final String APP_FILE_DOWNLOAD_FAIL = "文件下载失败";
        public static final String APP_UNLOGIN_TIP = "您尚未登录";
        public static final String APP_FOUND_NEW_VERSION = "发现新版本，请更新！";
        public static final String APP_IS_UPLOADING = "正在上传,请稍候...";
        /**
         * Phrased as a yes/no question, so it fits a confirm dialog where the user chooses whether
         * to play video on a non-wifi network.
         */
        public static final String APP_IN_WIFI_NETWORK_PLAY_VIDEO = "您现在所处非wifi网络，确定直接播放视频吗？";
    }

    /**
     * 标题
     */
    public static class Title {
        /**
         * Each title is a short label, except the HTTP error title, which is a casual sentence and
         * may render wider than the others.
         */
        public static final String TITLE_CACHE_EXCEPTION = "缓存异常";
        public static final String TITLE_EXCEPTION_TIP = "异常提示";
        public static final String TITLE_SYSTEM_TIP = "系统提示";
        public static final String TITLE_COMMON_TIP = "提示";
        public static final String TITLE_VERSION_UPDATE = "版本升级了";
        public static final String TITLE_WARM_TIP = "温馨提示";
        public static final String TITLE_RECOGNIZE_RESULT = "识别结果";
        public static final String TITLE_HTTP_REQ_ERROR = "当前网络不太稳定哦~";
        public static final String TITLE_NETWORK_TIP = "网络提示";
        public static final String TITLE_IDENTITY_INFO = "身份信息";
        public static final String TITLE_CONFIRM = "操作确认";
        public static final String TITLE_NEW_MESSAGE_TIP = "新消息";
    }


    /**
     * OCR
     */
    public static class Ocr {
        public static final String OCR_RECOGNIZE_ERROR = "图片识别出错，请重新识别";
        public static final String OCR_TAKE_PICTURE_ERROR = "视频拍摄失败,请打开您的相机拍摄视频后，从相册选择上传";
        public static final String OCR_IS_RECOGNIZING = "正在识别中...";
        public static final String OCR_UPLOAD_ID_CARD_HEAD = "请上传身份证正面(人像面)";
        public static final String OCR_RECOGNIZE_FAIL_CONTINUE_UPLOAD = "证件内容识别失败，确认上传吗？";
        public static final String OCR_READ_ID_CARD_FAIL = "身份证信息读取失败，请重试";
        /**
         * In this file the eight-second limit appears only in the text itself, so any code that
         * checks video length has to use the same number for this message to stay accurate.
         */
        public static final String OCR_VIDEO_CAN_NOT_UPLOAD_OVER_EIGHT = "视频文件超过8秒不可上传";
    }


    /**
     * WishFill
     */
    public static class WishFill {
        public static final String WISH_FILL_DELETE_SCHOOL_EXAM_TIP = "确定删除该校考成绩吗？";
        public static final String WISH_FILL_DELETE_PROF = "确定删除该专业吗？";
        public static final String WISH_FILL_DELETE_SCHOOL_AND_PROF = "确定删除该院校及专业吗？";
    }

    /**
     * 实名认证
     */
    public static class Rz {
        public static final String RZ_IS_FACE_RECOGNIZING = "人脸识别中...";
        public static final String RZ_IS_HANDLING_IMAGE = "正在处理图片...";
        /**
         * Reminds the user that uploaded material is reviewed only after it is submitted, so it
         * suits a prompt raised when leaving with unsubmitted uploads.
         */
        public static final String RZ_UPLOADED_DATA_HAS_NOT_BE_SUBMITTED = "您上传的资料尚未提交，提交后示例平台小伙伴才会给您审核哦";
    }

    /**
     * 用户
     */
    public static class User {
        public static final String USER_IDTYLE_EMPTY_TIP = "请选择证件类型";
        public static final String USER_IDNUM_EMPTY_TIP = "请输入证件号码";
        public static final String USER_IDNUM_CAN_NOT_BE_EMPTY = "证件号码不能为空";
        public static final String USER_IMG_CODE_EMPTY_TIP = "请输入动态码";
        /**
         * Contains a %s placeholder, so it must go through String.format before display; for
         * example, String.format(USER_IDNUM_LENGTH_MIN_LIMIT, 18) yields "证件号码不能小于18位". Shown raw,
         * the user would see the literal %s.
         */
        public static final String USER_IDNUM_LENGTH_MIN_LIMIT = "证件号码不能小于%s位";
        public static final String USER_IDNUM_ERROR = "身份证号不正确";
        public static final String USER_IMG_CODE_ERROR = "请输入正确的动态码";
        public static final String USER_SMS_SEND_SUCCESS = "短信验证码发送成功，请注意查收";
        /**
         * Blocks registration until the agreement checkbox is ticked, and the text states that
         * agreeing is a condition of registering.
         */
        public static final String USER_CHECKBOX_UNCHECK_TIP = "请阅读注册协议，只有同意此协议后方可注册";
        public static final String USER_IDNUM_BIND_TIP = "请仔细核对证件号码和真实姓名，绑定成功后不可更改";
        public static final String USER_DELETE_TIP = "确定删除用户？";
    }

    /**
     * 阅读
     */
    public static class Shop {
        public static final String SHOP_DELETE_EBOOK_TIP = "确定删除该书籍吗，删除后再次阅读需要重新下载";
        public static final String SHOP_ADD_TO_BOOKSHELF = "喜欢就加入书架吧";
        public static final String SHOP_DELETE_COURSE_TIP = "确定删除该公开课吗，删除后再次阅读需要重新下载";
    }

    /**
     * 图片裁剪
     */
    public static class Clip {
        public static final String CLIP_IS_CUTTING = "正在裁剪中...";
    }

    /**
     * 圈子
     */
    public static class Group {
        public static final String GROUP_SET_AS_ELITE_POST_TIP = "确定设置该帖子为精华帖子？";
        public static final String GROUP_CANCEL_POST_TIP = "确定取消精华帖子？";
        public static final String GROUP_DEL_POST_TIP = "确定要删除该帖子？";
        public static final String GROUP_DEL_MEMBER_POST_TIP = "确定要删除该成员帖子？";
        public static final String GROUP_DISSOLVE_TIP = "确定要解散圈子？";
        public static final String GROUP_CREATE_GROUP_LIMIT = "您尚未绑定证件号，暂不能创建圈子";
        /**
         * Both recording prompts warn that the current audio will be lost; this one confirms
         * leaving, the next confirms re-recording.
         */
        public static final String GROUP_RECORD_LOST_EXIT = "录音将会丢失，确定退出吗？？";
        public static final String GROUP_RECORD_LOST_RERECORD = "录音将会丢失，确定重录吗？";
        public static final String GROUP_SELECT_CATEGORY = "给圈子选个分类吧";
        public static final String GROUP_EDIT_VOICE_BACK_TIP = "好不容易录好的语音，就这么放弃了么";
    }

    /**
     * 授权提示
     */
    public static class Auth {
        /**
         * Each Auth message puts "\n\n" between the refusal sentence and the settings
         * instructions, leaving a blank line in the dialog, and escapes the quotes around the app
         * name inside the Java literal.
         */
        public static final String AUTH_WRITE_SETTING_TIP = "您拒绝了系统参数写权限\n\n请在系统设置中应用管理项找到\"示例应用\"应用中的权限管理处打开";
        public static final String AUTH_CAMERA_TIP = "您拒绝了相机使用权限\n\n请在系统设置中应用管理项找到\"示例应用\"应用中的权限管理处打开相机权限";
        public static final String AUTH_READ_PHONE_STATE_TIP = "您拒绝了读取手机状态权限\n\n请在系统设置中应用管理项找到\"示例应用\"应用中的权限管理处打开相应权限";
        public static final String AUTH_RECORD_TIP = "您拒绝了录音权限\n\n请在系统设置中应用管理项找到\"示例应用\"应用中的权限管理处打开录音权限(麦克风权限)";
        public static final String AUTH_LOCATION_TIP = "您拒绝了定位权限\n\n请在系统设置中应用管理项找到\"示例应用\"应用中的权限管理处打开定位权限";
        public static final String AUTH_SD_TIP = "您拒绝了sd卡读写权限\n\n请在系统设置中应用管理项找到\"示例应用\"应用中的权限管理处打开读写手机存储权限";
        /**
         * Unlike the refusal texts above, these two carry no settings path and are single short
         * sentences.
         */
        public static final String AUTH_OPEN_CAMERA_ERROR = "打开相机失败，请检查相机权限设置";
        public static final String AUTH_NO_NET_PERMISSION_TIP = "您尚未开启网络访问权限，无法正常访问应用";
    }
}
