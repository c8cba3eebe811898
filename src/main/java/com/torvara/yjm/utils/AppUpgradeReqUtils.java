/*
 * Checks the server for a newer app version and hands any offer to ApkUpdate. checkAppVersion
 * sends one request and opens the dialog straight from the response with the caller's exit flag
 * and text. reqAppVerCheck is guarded by the static appCheckReqing flag and a retry counter. Each
 * path of reqAppVerCheck either runs the caller's callback, passes it to
 * showAppVersionUpgradeDialog or retries with it. showAppVersionUpgradeDialog compares version
 * codes and decides whether the upgrade is forced. Requests are built on AppThreadManager workers,
 * and dialog and toast work is posted to the UI thread.
 */
package com.torvara.yjm.utils;

import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.AppVerInfo;
import com.torvara.yjm.model.AppVerResp;
import com.torvara.yjmbaselibrary.core.AppThreadManager;
import com.torvara.yjmbaselibrary.http.HttpClientHelper;
import com.torvara.yjmbaselibrary.http.HttpRespObjCallback;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AppUpgradeReqUtils {

    /**
     * Upper bound on the times counter of the private reqAppVerCheck; once times reaches it, the
     * callback runs and no request is sent.
     */
    private static int VERSION_CHECK_MAX_TIMES = 5;
    /**
     * Set when the private reqAppVerCheck sends a request and cleared in both its success and
     * failure callbacks; while it is set, a new check sends nothing and just runs its callback.
     */
    private static boolean appCheckReqing = false;

    /**
     * Sends the version check on a worker thread and, when the response carries an AppVerInfo,
     * opens the upgrade dialog without comparing version codes locally. The caller's exit and
     * backMsg become the dialog's exit flag and text, while the market flag and URL come from the
     * server. It neither reads nor sets appCheckReqing or the retry counter.
     */
    public static void checkAppVersion(final boolean exit, final String backMsg) {
        AppThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                // Request body: platform and appType are fixed values, and version is the
                // installed version code as a string.
                Map<String, Object> maps = new HashMap<>();
                maps.put("platform", "1");
                maps.put("appType", "1");
                maps.put("version", "" + AppUtils.getAppVersionCode());
                // The TypeToken makes the HTTP helper parse the body as RespDataBase wrapping
                // AppVerResp, which is what the instanceof check below expects.
                Type typeResp = new TypeToken<RespDataBase<AppVerResp>>() {
                }.getType();
                HttpClientHelper.doPost(ReqApi.Sys.API_CHECK_VERSION, maps, typeResp, 0, true, new HttpRespObjCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> respParams, RespDataBase respData, int requestCode) {
                        Object response = respData.getDatas();
                        if (response != null && response instanceof AppVerResp) {
                            AppVerResp appVerResp = (AppVerResp) response;
                            AppVerInfo appVerInfo = appVerResp.getObj();
                            // No version object means nothing to offer, so no dialog opens.
                            if (appVerInfo == null) {
                                return;
                            }
                            Integer jumpMarketFlag = appVerInfo.getJumpMarketFlag();
                            showUpgradeDialog(exit, jumpMarketFlag, appVerInfo.getAppUrl(), backMsg, null);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String message, int requestCode) {

                    }
                });
            }
        });
    }

    /**
     * Shows a fixed toast on the UI thread when more than 2000 ms have passed since startTime. A
     * request started at time t that answers at t+2500 triggers it; one answering at t+1500 does
     * not.
     */
    private static void checkReqTime(final long startTime) {
        if (System.currentTimeMillis() - startTime > 2000) {
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showToast("\u5f53\u524d\u7f51\u7edc\u4e0d\u592a\u7a33\u5b9a\u54e6~");
                }
            });
        }
    }

    /**
     * Starts a guarded check with a retry count of 0 and onlySysArgs false.
     */
    public static void reqAppVerCheck(Runnable run) {
        reqAppVerCheck(run, 0, false);
    }

    /**
     * Decides whether an upgrade is due and whether it is forced. With installed code 10, a server
     * version that is null or at most 10 runs run at once. Version 12 opens the dialog, and exit
     * becomes true if forceUpgrade is 1 or minVersion is above 10, e.g. 11. appVerInfo must be
     * non-null because getVersion is called on it without a check.
     */
    public static void showAppVersionUpgradeDialog(final AppVerInfo appVerInfo, final Runnable run) {
        Integer version = appVerInfo.getVersion();
        if (version != null && version > AppUtils.getAppVersionCode()) {
            // When an upgrade is due, this method returns before the dialog opens, and run is left
            // to the completion Runnable handed to ApkUpdate.
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Integer forceUpgrade = appVerInfo.getForceUpgrade();
                    boolean exit = false;
                    if (forceUpgrade != null && forceUpgrade == 1)
                        exit = true;
                    Integer minVersion = appVerInfo.getMinVersion();
                    if (minVersion != null && minVersion > AppUtils.getAppVersionCode())
                        exit = true;
                    String updateContent = appVerInfo.getUpdateContent();
                    showUpgradeDialog(exit, appVerInfo.getJumpMarketFlag(), appVerInfo.getAppUrl(), updateContent, run);
                }
            });
        } else {
            if (run != null) {
                run.run();
            }
        }
    }

    /**
     * Builds a new ApkUpdate on every call and gives it the text, exit flag, market flag and URL;
     * run is wrapped so a null run is tolerated when ApkUpdate calls its completion Runnable.
     */
    public static void showUpgradeDialog(boolean exit, Integer jumpMarketFlag, String appUrl, String updateContent, final Runnable run) {
        ApkUpdate apkUpdate = new ApkUpdate();
        // very short update texts are not shown
        if (updateContent == null || updateContent.trim().length() >= 5) {

        } else {
            updateContent = null;
        }
        apkUpdate.download(updateContent, exit, jumpMarketFlag, appUrl, new Runnable() {
            @Override
            public void run() {
                if (run != null)
                    run.run();
            }
        });

    }

    /**
     * Same as the one-argument form, but the caller sets onlySysArgs; the retry count starts at 0.
     */
    public static void reqAppVerCheck(Runnable run, boolean onlySysArgs) {
        reqAppVerCheck(run, 0, onlySysArgs);
    }

    /**
     * Core of the guarded check. Every path either calls run, passes it to
     * showAppVersionUpgradeDialog or retries with it, so the caller can rely on run to continue
     * its flow.
     */
    private static void reqAppVerCheck(final Runnable run, final int times, final boolean onlySysArgs) {
        // With VERSION_CHECK_MAX_TIMES at 5, calls with times 0 to 4 send a request, and times 5
        // only runs the callback.
        if (times >= VERSION_CHECK_MAX_TIMES) {
            if (run != null) {
                run.run();
            }
            return;
        }

        // Another check is pending, so this caller goes on at once instead of waiting for that
        // result.
        if (appCheckReqing) {
            if (run != null) {
                run.run();
            }
            return;
        }
        appCheckReqing = true;

        // Taken before the work is queued, so checkReqTime measures queueing time plus network
        // time.
        final long startTime = System.currentTimeMillis();
        AppThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> maps = new HashMap<>();
                maps.put("platform", "1");
                maps.put("appType", "1");
                maps.put("version", "" + AppUtils.getAppVersionCode());
                Type typeResp = new TypeToken<RespDataBase<AppVerResp>>() {
                }.getType();
                HttpClientHelper.doPost(ReqApi.Sys.API_CHECK_VERSION, maps, typeResp, 0, true, new HttpRespObjCallback() {
                    @Override
                    public void onFail(int errorCode, final String message, int requestCode) {
                        checkReqTime(startTime);
                        // Cleared before run is called, so a check started from inside run is not
                        // turned away by the guard.
                        appCheckReqing = false;
                        if (run != null) {
                            run.run();
                        }
                        if (times >= VERSION_CHECK_MAX_TIMES) {
                            AppUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtils.showToast(message);
                                }
                            });
                        }
                    }

                    @Override
                    public void onSuccess(Map<String, Object> respParams, RespDataBase respData, int requestCode) {
                        checkReqTime(startTime);
                        // Cleared before any retry below; otherwise the recursive reqAppVerCheck
                        // would hit the pending guard and return at once.
                        appCheckReqing = false;
                        Object response = respData.getDatas();
                        if (response != null && response instanceof AppVerResp) {
                            final AppVerResp appVerResp = (AppVerResp) response;
                            final AppVerInfo appVerInfo = appVerResp.getObj();
                            if (appVerInfo == null) {
                                if (run != null) {
                                    run.run();
                                }
                                return;
                            }
                            // Version comparison and the forced-exit decision happen there. run
                            // goes along and is either called at once when no upgrade is due or
                            // passed to the dialog's completion action.
                            showAppVersionUpgradeDialog(appVerInfo, run);
                        } else {
                            // A response without an AppVerResp retries only when there is no
                            // callback. With a callback the caller simply continues, and each
                            // retry adds 1 to times until the limit.
                            if (run != null) {
                                run.run();
                            } else {
                                reqAppVerCheck(run, times + 1, onlySysArgs);
                            }
                        }
                    }
                });
            }
        });
    }
}
