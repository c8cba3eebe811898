package com.torvara.yjm.utils;

import android.app.Activity;
import android.content.Intent;

import com.torvara.yjm.YjmApplication;
import com.torvara.yjm.act.IndexActivity;
import com.torvara.yjm.act.user.PwdLoginActivity;
import com.torvara.yjm.act.user.RegisterActivity;
import com.torvara.yjm.act.user.SmsLoginActivity;
import com.torvara.yjm.fragment.MeFragment;
import com.torvara.yjm.model.user.LoginResp;
import com.torvara.yjm.model.user.YjmUser;
import com.torvara.yjm.model.user.YjmUserModel;
import com.torvara.yjm.service.PushV2Utils;
import com.torvara.yjmbaselibrary.YksActivityInterface;
import com.torvara.yjmbaselibrary.YksActivityStack;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.DialogUtils;

/**
 * 登录用户数据处理
 */
public class YjmUserUtils {

    /**
     * 登录（注册）成功：保存用户与登录凭证，关闭登录相关页面
     *
     * @param activity   当前登录或注册页面
     * @param isRegister 是否为注册
     * @param respData   RespDataBase&lt;LoginResp&gt;
     */
    public static void loginSucess(Activity activity, boolean isRegister, RespDataBase respData) {
        YjmUser user = null;
        if (respData != null && respData.getDatas() instanceof LoginResp) {
            user = ((LoginResp) respData.getDatas()).getUser();
        }
        if (user == null) {
            DialogUtils.showToast(isRegister ? "注册失败" : "登录失败");
            return;
        }
        // The ticket comes with the user; the envelope's ticket is the fallback.
        String ticket = user.getTicket();
        if (ticket == null || ticket.length() == 0) {
            ticket = respData.getTicket();
        }
        // HttpClientHelper sends the ticket stored here with every later request.
        YjmUserModel.save(user, ticket);
        PageOpStatUtils.onProfileSignIn(user.getUserId());
        PushV2Utils.initGetuiAlais();
        YjmApplication app = (YjmApplication) activity.getApplication();
        app.addReloadPage(MeFragment.class);
        DialogUtils.showToast(isRegister ? "注册成功" : "登录成功");

        // Login pages opened on the way here (SMS login, password login, register) close too.
        YksActivityInterface preActivity = YksActivityStack.getInstance().getPreActivity();
        while (preActivity instanceof SmsLoginActivity || preActivity instanceof PwdLoginActivity
                || preActivity instanceof RegisterActivity) {
            preActivity.finish();
            preActivity = YksActivityStack.getInstance().getPreActivity();
        }
        // A login opened from the forced-logout notification returns to the home page.
        if (activity.getIntent() != null && activity.getIntent().getBooleanExtra("toIndex", false)) {
            activity.startActivity(new Intent(activity, IndexActivity.class));
        }
        activity.finish();
    }

    /**
     * 清除登录用户数据（退出登录）
     */
    public static void clearUserData() {
        YjmUserModel.save(null, null);
        PageOpStatUtils.onProfileSignOff();
    }
}
