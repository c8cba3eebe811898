/*
 * Starts the process-wide helpers and gives every page one place for shared state. Reload flags
 * are kept by the PageRefreshEvent singleton, and login checks go to YjmUserModel. Two plain
 * fields last only as long as the process. onCreate sets the AppUtils context before the other
 * initialisers run. goHome opens the index page in a new task, then really closes the current
 * BaseActivity through finishSuper.
 */
package com.torvara.yjm;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.act.IndexActivity;
import com.torvara.yjm.model.pay.WXPayRespInfo;
import com.torvara.yjm.model.user.YjmUserModel;
import com.torvara.yjm.service.PushV2Utils;
import com.torvara.yjm.utils.AppErrorUtils;
import com.torvara.yjm.utils.PageOpStatUtils;
import com.torvara.yjm.utils.ShareUtils;
import com.torvara.yjmbaselibrary.PageRefreshEvent;
import com.torvara.yjmbaselibrary.YksActivityStack;
import com.torvara.yjmbaselibrary.utils.AppUtils;

/**
 * 应用入口：页面刷新登记、登录状态、回到首页、微信支付结果
 */
public class YjmApplication extends Application {

    /**
     * 本进程是否已检查过版本
     */
    private boolean appVerChecked = false;

    /**
     * 微信支付返回结果，由 WXPayEntryActivity 写入，PaySelectActivity 读取后清空
     */
    private WXPayRespInfo wxPayRespInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        // The context is set first: later initialisers and AppBaseConfig read it through AppUtils.
        AppUtils.setContext(this);
        AppErrorUtils.initExcepHandle();
        PageOpStatUtils.initUM(this);
        ShareUtils.init(this);
        // Push notifications are posted to channel "default".
        PushV2Utils.createNotificationChannel(this, "default");
        // IndexActivity is registered as the activity stack's main activity class.
        YksActivityStack.getInstance().setMainActivityClass(IndexActivity.class);
    }

    /**
     * 添加需要重新加载的页面
     */
    public void addReloadPage(Class<?> page) {
        // All pages share one PageRefreshEvent instance, so a flag added by any page is seen by
        // every other page in the process.
        PageRefreshEvent.getInstance().addReloadPage(page);
    }

    /**
     * 添加需要重新加载的页面（带标记）
     */
    public void addReloadPage(Class<?> page, String flag) {
        PageRefreshEvent.getInstance().addReloadPage(page, flag);
    }

    /**
     * 页面是否需要重新加载，取到后清除
     */
    public boolean reloadReloadPage(Class<?> page) {
        // Because reading clears the flag, only the first caller after addReloadPage gets true.
        return PageRefreshEvent.getInstance().reloadReloadPage(page);
    }

    /**
     * 页面是否需要按标记重新加载，取到后清除
     */
    public boolean reloadReloadPage(Class<?> page, String flag) {
        return PageRefreshEvent.getInstance().reloadReloadPage(page, flag);
    }

    /**
     * 清除页面的重新加载登记
     */
    public void cleanReloadPage(Class<?> page) {
        PageRefreshEvent.getInstance().cleanReloadPage(page);
    }

    /**
     * 是否已登录
     */
    public boolean isLogined() {
        return YjmUserModel.isLogined();
    }

    /**
     * 是否是有效用户，未登录时打开登录页
     */
    public boolean isValidUser() {
        return YjmUserModel.validLogin();
    }

    /**
     * 最后一个页面关闭且不是首页时回到首页：打开首页，再关闭当前页面
     */
    public void goHome() {
        // This runs from the Application, not from an activity, so Android requires
        // FLAG_ACTIVITY_NEW_TASK here; without it startActivity throws.
        Intent intent = new Intent(this, IndexActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // BaseActivity.finish has already taken the page off the stack and skipped super.finish.
        Activity activity = AppUtils.getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).finishSuper();
        }
    }

    /**
     * A plain field, so it is false again after each process restart.
     */
    public boolean appVerChecked() {
        return appVerChecked;
    }

    public void setAppVerChecked(boolean appVerChecked) {
        this.appVerChecked = appVerChecked;
    }

    /**
     * Null until WXPayEntryActivity sets it, and null again after it is cleared.
     */
    public WXPayRespInfo getWxPayRespInfo() {
        return wxPayRespInfo;
    }

    public void setWxPayRespInfo(WXPayRespInfo wxPayRespInfo) {
        this.wxPayRespInfo = wxPayRespInfo;
    }
}
