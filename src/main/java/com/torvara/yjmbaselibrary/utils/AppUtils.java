/*
 * Keeps static references to the current page (weakly) and to the application context, both set
 * through setContext. Most helpers go through getContext, which prefers a live page and otherwise
 * falls back to the application context. Helpers that call getContext directly therefore throw
 * NullPointerException if no context was ever set. The rest covers screen metrics, main-thread
 * posting, starting activities and package information.
 */
package com.torvara.yjmbaselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.torvara.yjmbaselibrary.YksActivityInterface;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 当前页面(Activity)与Context的持有者，以及屏幕、颜色、线程、跳转等常用方法。
 * The pages (and the Application) register themselves through setContext; until then
 * getContext and getActivity return null.
 */
public class AppUtils {

    /**
     * Weak, so a closed page can still be garbage-collected; getActivity also treats a destroyed
     * page as absent.
     */
    private static WeakReference<Activity> activity;
    private static Context applicationContext;
    /**
     * Bound to the main looper when the class loads, so posting works from any thread.
     */
    private static Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * 设置当前页面; 传入Application等非页面的Context时只记下应用Context
     */
    public static void setContext(Context context) {
        if (context == null) {
            return;
        }
        // A non-Activity context leaves the previously recorded page in place.
        if (context instanceof Activity) {
            activity = new WeakReference<>((Activity) context);
        }
        // Updated for every context passed in, pages included.
        applicationContext = context.getApplicationContext();
    }

    /**
     * 当前页面，可能为null
     */
    public static Activity getActivity() {
        Activity act = activity == null ? null : activity.get();
        // Only destroyed pages are filtered out; a page that is finishing but not yet destroyed is
        // still returned.
        return act == null || act.isDestroyed() ? null : act;
    }

    /**
     * The current page when there is one, so dialogs can be built on it; otherwise the
     * application context.
     */
    public static Context getContext() {
        Activity act = getActivity();
        if (act != null) {
            return act;
        }
        return applicationContext;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * 当前页面实现了YksActivityInterface时返回它，否则为null
     */
    public static YksActivityInterface getActivityInterface() {
        Activity act = getActivity();
        if (act instanceof YksActivityInterface) {
            return (YksActivityInterface) act;
        }
        return null;
    }

    /**
     * 是否为当前页面
     */
    public static boolean isCurrentActivity(YksActivityInterface act) {
        // When no current page implements the interface, getActivityInterface gives null, so
        // passing null returns true.
        return act == getActivityInterface();
    }

    /**
     * 发起请求的页面是否已关闭
     */
    public static boolean bindActFinished(YksActivityInterface act) {
        if (act instanceof Activity) {
            Activity bindAct = (Activity) act;
            // Reports true already while the page is finishing, before it is destroyed; a
            // non-Activity implementation always gives false.
            return bindAct.isFinishing() || bindAct.isDestroyed();
        }
        return false;
    }

    public static int getColor(int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }

    public static String getString(int strId) {
        return getContext().getString(strId);
    }

    /**
     * Metrics come from the current page's resources when there is one, otherwise from the
     * application's.
     */
    private static DisplayMetrics getDisplayMetrics() {
        return getContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * @return {宽, 高}
     */
    public static int[] getScreenWH() {
        DisplayMetrics dm = getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 屏幕dpi(120/160/213/240/320...)
     */
    public static float getDpiDensity() {
        // densityDpi is an int that is widened to float here.
        return getDisplayMetrics().densityDpi;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds half up for non-negative values: 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs at once when already on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (isOnMainThread()) {
            runnable.run();
        } else {
            // A posted runnable runs later, after this call returns; posts from one thread keep
            // their order.
            uiHandler.post(runnable);
        }
    }

    /**
     * 从当前页面打开；没有页面时以新任务打开
     */
    public static void startActivity(Intent intent) {
        Activity act = getActivity();
        if (act != null) {
            act.startActivity(intent);
        } else {
            // Starting an activity from a non-Activity context requires NEW_TASK; the flag is
            // added to the caller's own intent object.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            applicationContext.startActivity(intent);
        }
    }

    public static void startActivity(Class<?> cls) {
        // The component is resolved with the current page, or with the application context when
        // there is no page.
        startActivity(new Intent(getContext(), cls));
    }

    /**
     * 拨打电话(打开拨号界面)
     */
    public static void call(String phone) {
        // ACTION_DIAL only fills in the number in the dialer and places no call, so no call
        // permission is needed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static PackageInfo getPackageInfo() {
        try {
            Context context = getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 版本名称, 取不到时为""
     */
    public static String getAppVersion() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 版本号, 取不到时为0
     */
    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 打开应用市场的应用详情页
     *
     * @param appPkg    应用包名
     * @param marketPkg 应用市场包名, 为空时由系统选择
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) {
                return;
            }
            // With marketPkg set, only that store can open the link. Otherwise the system picks a
            // handler, and if none exists the exception is logged and swallowed below.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // Added unconditionally so the passed context need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开本应用的系统设置页(权限设置)
     */
    public static void gotoAppAuthSetPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:<name>" data URI selects this app's settings page.
        intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
        startActivity(intent);
    }

    /**
     * 是否存在su文件(root)
     */
    public static boolean checkRootPathSU() {
        // Only checks whether a file named su exists in each directory, stopping at the first one
        // found.
        String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        for (String path : paths) {
            if (new File(path + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
