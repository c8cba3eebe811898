/*
 * Keeps the signed-in user's cached profile as three static objects. Each object is mirrored as
 * JSON in shared preferences under its own key: the base user under "user_info", the extended
 * profile under "user_info_ext" and the account totals under "user_info_account". The static block
 * reads all three once, when the class is first used. The reload methods re-read one key into
 * memory, while the save and update methods change memory first and then the stored JSON. Getters
 * return null or false while the object they read is absent, and the login checks combine the base
 * user with the token held by YksUserBaseModel.
 */
package com.torvara.yjm.model.user;

import com.torvara.yjm.service.PushV2Utils;
import com.torvara.yjm.utils.BMAppUtils;
import com.torvara.yjmbaselibrary.model.YksUserBaseModel;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.JsonUtils;
import com.torvara.yjmbaselibrary.utils.SysParamsUtils;
import com.google.gson.reflect.TypeToken;

/**
 * 用户个人信息model
 */
public class YjmUserModel {

    /**
     * Base user record. Its mobile and userId feed getPhone, getPhoneStr, getUserId and both login
     * checks, and a null value counts as logged out.
     */
    private static YjmUser user = null;
    /**
     * Account record, read only by getTotalGolden.
     */
    private static UserAccountDO userAccount = null;
    /**
     * Extended profile record, read by most getters and changed in place by the update methods.
     */
    private static UserDO userExt = null;

    /**
     * 静态初始化并加载数据
     */
    static {
        // Each reload leaves its field null when the stored key is missing, empty or unparsable,
        // so a first launch or a cleared store gives an unloaded model.
        reload();
        reloadUserExt();
        reloadUserAccount();
    }

    /**
     * 获取用户名
     */
    public static String getMemberName() {
        if (userExt == null) {
            return null;
        }
        return userExt.getMemberName();
    }

    /**
     * 用户手机号
     */
    public static String getMobile() {
        if (userExt == null) {
            return null;
        }
        return userExt.getMobile();
    }

    /**
     * 用户昵称
     */
    public static String getNickName() {
        if (userExt == null) {
            return null;
        }
        return userExt.getNickName();
    }

    /**
     * 父推荐码
     */
    public static String getParentQrCode() {
        if (userExt == null) {
            return null;
        }
        return userExt.getParentQrCode();
    }

    /**
     * 获取手机号
     */
    public static String getPhone() {
        // Reads the mobile from the base user record, whereas getMobile and getShowMobile read it
        // from the extended profile; the two can differ if only one record was saved.
        if (user == null) {
            return null;
        }
        return user.getMobile();
    }

    /**
     * 获取手机号（隐藏中间四位）
     */
    public static String getPhoneStr() {
        if (user == null) {
            return null;
        }
        String mobile = user.getMobile();
        if (mobile == null) {
            return mobile;
        }
        // Only an 11-character value is masked, keeping the first three and last four characters:
        // 12345678901 becomes 123****8901. Values of any other length are returned as stored.
        if (mobile != null && mobile.length() == 11) {
            mobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
        }
        return mobile;
    }

    /**
     * 个人二维码
     */
    public static String getServerQrCode() {
        if (userExt == null) {
            return null;
        }
        return userExt.getServerQrCode();
    }

    /**
     * 性别
     */
    public static String getSex() {
        if (userExt == null) {
            return null;
        }
        return userExt.getSex();
    }

    /**
     * 展示手机号
     */
    public static String getShowMobile() {
        if (userExt == null) {
            return null;
        }
        String str = userExt.getMobile();
        // There is no length check here. substring(7) throws for strings shorter than 7 characters
        // and for null, and the catch then returns the unmasked value, so null stays null. A
        // 7-character string gives its first three characters plus ****, and an 8-character one
        // such as 12345678 gives 123****8.
        try {
            str = str.substring(0, 3) + "****" + str.substring(7);
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * 获取账户累计金额
     */
    public static Double getTotalGolden() {
        if (userAccount == null) {
            return null;
        }
        return userAccount.getTotalGolden();
    }

    /**
     * 获取 user 对象
     *
     * @return YjmUser 有Null 返回
     */
    public static YjmUser getUser() {
        return user;
    }

    /**
     * 获取 userAvater 链接
     *
     * @return String 有Null 返回
     */
    public static String getUserAvatar() {
        if (userExt == null) {
            return null;
        }
        return userExt.getHeadUrl();
    }

    /**
     * 个人信息
     */
    public static UserDO getUserExt() {
        return userExt;
    }

    /**
     * 获取userId
     *
     * @return Long 有Null 返回
     */
    public static Long getUserId() {
        if (user == null) {
            return null;
        }
        return user.getUserId();
    }

    /**
     * 判断是否已经登录
     *
     * @return boolean true - 已登录
     */
    public static boolean isLogined() {
        // Both conditions are needed: a loaded base user and a non-empty token from
        // YksUserBaseModel. Either one alone counts as logged out.
        if (user == null) {
            return false;
        }
        String token = YksUserBaseModel.getInstance().getToken();
        if (token == null || token.length() == 0) {
            return false;
        }
        return true;
    }

    /**
     * 设置了密码
     */
    public static boolean passWordSeted() {
        if (userExt == null) {
            return false;
        }
        // Only the value 1 counts as set; null or any other number gives false. payPassWordSeted
        // applies the same rule to its own flag.
        Integer passWordSetFlag = userExt.getPassWordSetFlag();
        return passWordSetFlag != null && passWordSetFlag == 1;
    }

    /**
     * 设置了支付密码
     */
    public static boolean payPassWordSeted() {
        if (userExt == null) {
            return false;
        }
        Integer payPassWordSetFlag = userExt.getPayPassWordSetFlag();
        return payPassWordSetFlag != null && payPassWordSetFlag == 1;
    }

    /**
     * 重新加载 -> user 的数据
     */
    public static void reload() {
        String userInfoJson = SysParamsUtils.getShare(AppUtils.getContext(), "user_info");
        // A missing or empty value returns early without clearing user, so whatever is already in
        // memory is kept; a parse failure below also keeps it.
        if (userInfoJson == null || userInfoJson.length() <= 0) {
            return;
        }
        try {
            // The anonymous TypeToken subclass captures YjmUser as the target type for the JSON
            // parser.
            user = JsonUtils.parseJson(userInfoJson, new TypeToken<YjmUser>() {
            }.getType());
        } catch (Exception e) {
        }
    }

    /**
     * 重新加载 -> userAccount 的数据
     */
    public static void reloadUserAccount() {
        // Same pattern as reload, for the account key; a failed read keeps the previous
        // userAccount.
        String userInfoJson = SysParamsUtils.getShare(AppUtils.getContext(), "user_info_account");
        if (userInfoJson == null || userInfoJson.length() <= 0) {
            return;
        }
        try {
            userAccount = JsonUtils.parseJson(userInfoJson, new TypeToken<UserAccountDO>() {
            }.getType());
        } catch (Exception e) {
        }
    }

    /**
     * 重新加载 -> userExt 的数据
     */
    public static void reloadUserExt() {
        String userInfoJson = SysParamsUtils.getShare(AppUtils.getContext(), "user_info_ext");
        if (userInfoJson == null || userInfoJson.length() <= 0) {
            return;
        }
        try {
            userExt = JsonUtils.parseJson(userInfoJson, new TypeToken<UserDO>() {
            }.getType());
        } catch (Exception e) {
        }
    }

    /**
     * -> user 数据保存
     */
    public static void save(YjmUser val, String token) {
        // Passing null logs out. The field is set first, then the branch below clears the other
        // two records, unbinds the push alias, destroys the base model and deletes all three keys.
        user = val;
        if (user == null) {
            userAccount = null;
            userExt = null;
            // 解除个推
            PushV2Utils.unBindAlias();
            YksUserBaseModel.destory();
            SysParamsUtils.removeShare(AppUtils.getContext(), "user_info");
            SysParamsUtils.removeShare(AppUtils.getContext(), "user_info_ext");
            SysParamsUtils.removeShare(AppUtils.getContext(), "user_info_account");
        } else {
            // Login path: the token and userId go to YksUserBaseModel, and only the base user is
            // persisted here. The extended profile and account are stored through saveExt and
            // saveAccount.
            YksUserBaseModel.getInstance().update(user.getUserId(), token);
            String json = JsonUtils.toJson(user);
            SysParamsUtils.putShare(AppUtils.getContext(), "user_info", json);
        }
    }


    /**
     * -> userAccount 数据保存
     */
    public static void saveAccount(UserAccountDO val) {
        // Memory is updated before storage, so null both clears the field and deletes the stored
        // key; saveExt follows the same rule.
        userAccount = val;
        if (userAccount == null) {
            SysParamsUtils.removeShare(AppUtils.getContext(), "user_info_account");
        } else {
            String json = JsonUtils.toJson(val);
            SysParamsUtils.putShare(AppUtils.getContext(), "user_info_account", json);
        }
    }

    /**
     * -> userExt -> 数据保存
     */
    public static void saveExt(UserDO val) {
        userExt = val;
        if (userExt == null) {
            SysParamsUtils.removeShare(AppUtils.getContext(), "user_info_ext");
        } else {
            String json = JsonUtils.toJson(val);
            SysParamsUtils.putShare(AppUtils.getContext(), "user_info_ext", json);
        }
    }

    /**
     * -> userExt 数据修改
     */
    public static void updatePassWordSetFlag() {
        // Does nothing until an extended profile exists, so a call before saveExt or after logout
        // neither changes nor stores anything.
        if (userExt == null) {
            return;
        }
        userExt.setPassWordSetFlag(1);
        // The whole profile is rewritten as JSON, not just the changed flag, which keeps the
        // stored copy equal to the in-memory one.
        String json = JsonUtils.toJson(userExt);
        SysParamsUtils.putShare(AppUtils.getContext(), "user_info_ext", json);
    }

    /**
     * -> userExt 数据修改
     */
    public static void updatePayPassWordSetFlag() {
        if (userExt == null) {
            return;
        }
        userExt.setPayPassWordSetFlag(1);
        String json = JsonUtils.toJson(userExt);
        SysParamsUtils.putShare(AppUtils.getContext(), "user_info_ext", json);
    }

    /**
     * -> userExt 数据修改
     */
    public static void updateUserAvatar(String val) {
        if (userExt == null) {
            return;
        }
        // Same in-place change and full rewrite as updatePassWordSetFlag. The value is stored as
        // given, including null, and the nick, parent code and sex updates behave the same way.
        userExt.setHeadUrl(val);
        String json = JsonUtils.toJson(userExt);
        SysParamsUtils.putShare(AppUtils.getContext(), "user_info_ext", json);
    }

    /**
     * -> userExt 数据修改
     */
    public static void updateUserNick(String val) {
        if (userExt == null) {
            return;
        }
        userExt.setNickName(val);
        String json = JsonUtils.toJson(userExt);
        SysParamsUtils.putShare(AppUtils.getContext(), "user_info_ext", json);
    }

    /**
     * -> userExt 数据修改
     */
    public static void updateUserParentQrCode(String val) {
        if (userExt == null) {
            return;
        }
        userExt.setParentQrCode(val);
        String json = JsonUtils.toJson(userExt);
        SysParamsUtils.putShare(AppUtils.getContext(), "user_info_ext", json);
    }

    /**
     * -> userExt 数据修改
     */
    public static void updateUserSex(String val) {
        if (userExt == null) {
            return;
        }
        userExt.setSex(val);
        String json = JsonUtils.toJson(userExt);
        SysParamsUtils.putShare(AppUtils.getContext(), "user_info_ext", json);
    }

    /**
     * 验证是否登陆
     */
    public static boolean validLogin() {
        // Makes the same two checks as isLogined, but each failing branch also calls
        // BMAppUtils.goLogin before returning false.
        if (user == null) {
            BMAppUtils.goLogin();
            return false;
        }
        String token = YksUserBaseModel.getInstance().getToken();
        if (token == null || token.length() == 0) {
            BMAppUtils.goLogin();
            return false;
        }
        return true;
    }
}
