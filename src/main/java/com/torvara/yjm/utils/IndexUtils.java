/*
 * Sizes a spacer view to the status bar height, but only while the current activity is
 * IndexActivity; on any other screen the view is left as it is. The height comes from
 * SystemUIUtils, with 25dp as the fallback.
 */
package com.torvara.yjm.utils;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvara.yjm.act.IndexActivity;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DipPxUtils;

/**
 * 首页工具类
 */
public class IndexUtils {

    public static void setStatusBarHeight(View view) {
        Activity activity = AppUtils.getActivity();
        if (!(activity instanceof IndexActivity)) {
            return;
        }
        int statusBarHeight = SystemUIUtils.getStatusBarHeight(activity);
        // A reported height of zero is replaced by 25dp, converted to pixels with DipPxUtils.
        if (statusBarHeight == 0) {
            statusBarHeight = DipPxUtils.dip2px(activity, 25f);
        }
        // The cast has to match the layout params type of the view's parent. LinearLayout is tried
        // first, then RelativeLayout, then FrameLayout, and each is tried only after the one
        // before it throws. If the FrameLayout cast also fails, that exception reaches the caller.
        try {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = statusBarHeight;
            view.setLayoutParams(layoutParams);
        } catch (Exception e) {
            try {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.height = statusBarHeight;
                view.setLayoutParams(layoutParams);
            } catch (Exception e1) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                layoutParams.height = statusBarHeight;
                view.setLayoutParams(layoutParams);
            }
        }
    }

}
