/*
 * Checks form input. On the first rule that fails it shows one toast saying what is wrong and
 * returns false; true means the value passed. Each check tests for an empty string before the
 * format rule, so blank input gets the "please enter" toast and not the format one.
 */
package com.torvara.yjm.utils;

import com.torvara.yjmbaselibrary.utils.DialogUtils;

/**
 * 输入验证错误提示
 */
public class InputValidTip {

    /**
     * 验证支付密码
     */
    public static boolean validPayPwd(String pwd) {
        if (pwd.length() == 0) {
            DialogUtils.showToast("请输入支付密码");
            return false;
        }
        // Login and payment passwords use the same ValidUtils.isPassword rule; only the toast text
        // differs.
        if (!ValidUtils.isPassword(pwd)) {
            DialogUtils.showToast("支付密码长度为6-18位");
            return false;
        }
        return true;
    }

    /**
     * 验证手机号
     */
    public static boolean validPhone(String phone) {
        if (phone.length() == 0) {
            DialogUtils.showToast("请输入手机号");
            return false;
        }
        if (!ValidUtils.isPhone(phone)) {
            DialogUtils.showToast("手机号输入不正确");
            return false;
        }
        return true;
    }

    /**
     * 验证登录密码
     */
    public static boolean validPwd(String pwd) {
        if (pwd.length() == 0) {
            DialogUtils.showToast("请输入登录密码");
            return false;
        }
        if (!ValidUtils.isPassword(pwd)) {
            DialogUtils.showToast("密码长度为6-18位");
            return false;
        }
        return true;
    }

    /**
     * 验证码
     */
    public static boolean validSmsCode(String code) {
        if (code.length() == 0) {
            DialogUtils.showToast("请输入验证码");
            return false;
        }
        // Only the length is checked, so any string of four or more characters passes, for example
        // "12ab".
        if (code.length() < 4) {
            DialogUtils.showToast("验证码输入不正确");
            return false;
        }
        return true;
    }

}
