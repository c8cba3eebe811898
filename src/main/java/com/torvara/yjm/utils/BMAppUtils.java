/*
 * Helpers that act through whichever activity AppUtils.getActivity reports as current: closing the
 * app, reaching the Application and starting screens. Each starter returns silently when no
 * activity is current. The Intent-based startActivity routes the launch through a visible
 * BaseFragment or a BaseActivity, so their startActivity(intent, isNew) handles it, and falls back
 * to the plain Activity.startActivity otherwise. The Class-based and one-argument forms funnel
 * into it with isNew false.
 */
package com.torvara.yjm.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.torvara.yjm.YjmApplication;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.act.app.WebActivity;
import com.torvara.yjm.act.user.SmsLoginActivity;
import com.torvara.yjm.fragment.BaseFragment;
import com.torvara.yjmbaselibrary.YksActivityStack;
import com.torvara.yjmbaselibrary.utils.AppUtils;

import java.util.List;

public class BMAppUtils {
    /**
     * Closes through YksActivityStack only when some activity is current; otherwise nothing
     * happens.
     */
    public static void closeApp() {
        if (AppUtils.getActivity() != null) {
            YksActivityStack.getInstance().closeApp();
        }
    }

    /**
     * Returns null when no activity is current; otherwise it casts the activity's Application, so
     * the app must run with YjmApplication as its Application class.
     */
    public static YjmApplication getApp() {
        Activity activity = AppUtils.getActivity();
        if (activity == null)
            return null;

        Application application = activity.getApplication();
        return (YjmApplication) application;
    }

    public static void goLogin() {
        AppUtils.startActivity(SmsLoginActivity.class);
    }

    public static void startActivity(Intent intent) {
        startActivity(intent, false);
    }

    /**
     * Starts actCls from the current activity and then finishes that activity so it leaves the
     * back stack. It calls Activity.startActivity directly and skips the fragment routing.
     */
    public static void startActivityAndFinish(Class<? extends Activity> actCls) {
        Activity currentActivity = AppUtils.getActivity();
        if (currentActivity == null) {
            return;
        }
        Intent intent = new Intent(currentActivity, actCls);
        currentActivity.startActivity(intent);
        currentActivity.finish();
    }

    /**
     * Opens WebActivity with the page under the "url" extra, without the fragment routing.
     */
    public static void startWebActivity(String url) {
        Activity currentActivity = AppUtils.getActivity();
        if (currentActivity == null) {
            return;
        }

        Intent intent = new Intent(currentActivity, WebActivity.class);
        intent.putExtra("url", url);
        currentActivity.startActivity(intent);
    }

    /**
     * In a FragmentActivity, top-level fragments are scanned in manager order, and only the first
     * BaseFragment that is neither hidden nor user-invisible is used. Inside it, the first visible
     * BaseFragment child launches, or the parent does if there is none. Non-BaseFragment entries
     * are skipped. Example: fragments [hidden A, visible B with visible child C] launch from C.
     */
    public static void startActivity(Intent intent, boolean isNew) {
        Activity currentActivity = AppUtils.getActivity();
        if (currentActivity == null) {
            return;
        }

        boolean startSuccess = false;

        if (currentActivity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) currentActivity;
            List<Fragment> fragments = fragmentActivity.getSupportFragmentManager().getFragments();
            if (fragments != null && fragments.size() > 0) {
                // start from the first visible fragment, preferring a visible child fragment
                for (Fragment fragment : fragments) {
                    if (fragment instanceof BaseFragment) {
                        if (fragment.isHidden() || !fragment.getUserVisibleHint()) {
                            continue;
                        }

                        FragmentManager tmpFragmentManager = fragment.getChildFragmentManager();

                        if (tmpFragmentManager != null && tmpFragmentManager.getFragments() != null
                                && tmpFragmentManager.getFragments().size() > 0) {

                            for (Fragment tmpFragment : tmpFragmentManager.getFragments()) {
                                if (tmpFragment instanceof BaseFragment) {
                                    if (tmpFragment.isHidden() || !tmpFragment.getUserVisibleHint()) {
                                        continue;
                                    }

                                    BaseFragment baseFragment = (BaseFragment) tmpFragment;
                                    baseFragment.startActivity(intent, isNew);
                                    startSuccess = true;
                                    break;
                                }
                            }

                            if (!startSuccess) {
                                BaseFragment baseFragment = (BaseFragment) fragment;
                                baseFragment.startActivity(intent, isNew);
                                startSuccess = true;
                            }
                            // Stops after the first visible BaseFragment whether the child or the
                            // parent launched, so later fragments are never tried.
                            break;

                        } else {
                            BaseFragment baseFragment = (BaseFragment) fragment;
                            baseFragment.startActivity(intent, isNew);
                            startSuccess = true;
                            break;
                        }

                    }
                }

                // No visible BaseFragment was found, so the activity launches itself. If it is not
                // a BaseActivity, the ClassCastException is caught and a plain start is used,
                // which ignores isNew.
                if (!startSuccess) {
                    try {
                        BaseActivity baseActivity = (BaseActivity) currentActivity;
                        baseActivity.startActivity(intent, isNew);
                    } catch (Exception e) {
                        currentActivity.startActivity(intent);
                    }
                }
            } else {
                try {
                    BaseActivity baseActivity = (BaseActivity) currentActivity;
                    baseActivity.startActivity(intent, isNew);
                } catch (Exception e) {
                    currentActivity.startActivity(intent);
                }
            }

        } else {
            // Activities that are not a FragmentActivity get a plain start. If that throws,
            // FLAG_ACTIVITY_NEW_TASK is added and the start is tried once more, and a second
            // failure propagates to the caller.
            try {
                currentActivity.startActivity(intent);
            } catch (Exception e) {
                if(intent != null){
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                currentActivity.startActivity(intent);
            }
        }
    }

    /**
     * Like the one-argument web starter, but also passes goIntent as the "goIntent" extra for
     * WebActivity.
     */
    public static void startWebActivity(String url, Intent goIntent) {
        Activity currentActivity = AppUtils.getActivity();
        if (currentActivity == null) {
            return;
        }

        Intent intent = new Intent(currentActivity, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("goIntent", goIntent);
        currentActivity.startActivity(intent);
    }

    /**
     * Builds an explicit Intent and routes it through startActivity(Intent), so the fragment
     * routing applies with isNew false.
     */
    public static void startActivity(Class<? extends Activity> actCls) {
        Activity currentActivity = AppUtils.getActivity();
        if (currentActivity == null) {
            return;
        }
        Intent intent = new Intent(currentActivity, actCls);
        startActivity(intent);
    }
}
