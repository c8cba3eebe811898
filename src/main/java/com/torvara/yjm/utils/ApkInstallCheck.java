/*
 * Answers whether packages are installed and whether this app is in the background. One check
 * looks up a single package through the current activity's package manager; another scans the full
 * installed list. Background state comes from the running processes' importance above
 * KITKAT_WATCH, and from the single top running task on older levels.
 */
package com.torvara.yjm.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.torvara.yjmbaselibrary.utils.AppUtils;

import java.util.List;

public class ApkInstallCheck {


    /**
     * 判断程序是否安装
     */
    public static boolean isAppInstalled(String appPackageName) {
        PackageInfo packageInfo = null;
        try {
            // Any lookup failure, including a package that is not found, is caught and logged.
            // packageInfo then stays null and the method returns false. Errors are caught as well
            // as Exceptions.
            packageInfo = AppUtils.getActivity().getPackageManager().getPackageInfo(
                    appPackageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }


    /**
     * 程序是否在后台运行
     */
    public static boolean isAppIsInBackground(Context context) {
        // Starts as background and is cleared only when a process with foreground importance lists
        // this app's package among its packages.
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            for (ActivityManager.RunningAppProcessInfo runningApp : am.getRunningAppProcesses()) {
                if (runningApp.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : runningApp.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            // Older levels look only at the single top task. The app counts as foreground when its
            // own package owns that task's top activity.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }

        return isInBackground;
    }

    /**
     * 程序是否在后台执行
     */
    public static boolean isApplicationBroughtToBackground() {
        // Below API 21 this uses getRunningTasks and reports false when no task is returned;
        // later levels defer to isAppIsInBackground.
        Context context = AppUtils.getApplicationContext();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            return isAppIsInBackground(context);
        }
        boolean isBackgroud = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // An empty task list leaves the result false, meaning not in the background.
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                isBackgroud = true;
            }
        }
        return isBackgroud;

    }


    public static boolean isSinaWeiboInstalled() {
        // Delegates to the full installed-package scan with a fixed package name.
        return isPackageInstalled(AppUtils.getContext(), "com.sina.weibo");
    }

    /**
     * 判断app是否安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pManager = context.getPackageManager();
        if (pManager == null) {
            return false;
        }
        try {
            // Compares every installed package name exactly against the given one. Any exception
            // is logged and yields false.
            List<PackageInfo> pInfo = pManager.getInstalledPackages(0);
            for (PackageInfo info : pInfo) {
                if (info.packageName.equals(packageName)) {
                    return true;
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
