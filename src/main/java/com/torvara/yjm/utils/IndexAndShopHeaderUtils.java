/*
 * Fills the home header: the search box text rotates through hot keys joined by semicolons, and a
 * badge shows the unread system message count.
 */
package com.torvara.yjm.utils;

import android.view.View;
import android.widget.TextView;

import com.torvara.yjm.R;
import com.torvara.yjm.YjmApplication;

public class IndexAndShopHeaderUtils {
    /**
     * Shared across all calls and views; it starts at -1, so the first call shows index 0.
     */
    private static int currentHotSearchIndex = -1;

    public static void initIndexHotSearch(View vwRoot, String hotKeyStr) {
        if (vwRoot == null)
            return;

        TextView tvSearch = vwRoot.findViewById(R.id.search);
        if (tvSearch == null) {
            return;
        }
        if (StringUtils.isEmpty(hotKeyStr)) {
            tvSearch.setText("\u641c\u4e00\u641c");
            return;
        }
        // split drops trailing empty parts, so "a;b" gives two keys, while ";;" gives none and
        // shows the fixed placeholder.
        String[] hotKeys = hotKeyStr.split(";");
        if (hotKeys == null || hotKeys.length == 0) {
            tvSearch.setText("\u641c\u4e00\u641c");
            return;
        }
        // rotate through the hot keys on each call
        currentHotSearchIndex++;
        // Wraps to 0 at the end, so with "a;b;c" successive calls show a, b, c, a; a later,
        // shorter string also resets an index past its end.
        if (currentHotSearchIndex >= hotKeys.length) {
            currentHotSearchIndex = 0;
        }
        String hotKey = hotKeys[currentHotSearchIndex];
        tvSearch.setText(hotKey);
    }

    /**
     * vwRoot must be non-null, unlike in initIndexHotSearch. The badge is hidden when no activity
     * is current, the user is not logged in or the count is 0 or less; otherwise it shows the
     * count.
     */
    public static void initIndexSysMsg(View vwRoot) {
        TextView tvRedView = vwRoot.findViewById(R.id.redView);
        if (tvRedView == null)
            return;
        YjmApplication app = BMAppUtils.getApp();
        if (app == null || !app.isLogined()) {
            tvRedView.setVisibility(View.GONE);
            return;
        }

        int unreadNum = MessageUtils.getAllUnReadSysMsgNum();
        if (unreadNum <= 0) {
            tvRedView.setVisibility(View.GONE);
            return;
        }

        tvRedView.setVisibility(View.VISIBLE);
        tvRedView.setText(unreadNum + "");
    }
}
