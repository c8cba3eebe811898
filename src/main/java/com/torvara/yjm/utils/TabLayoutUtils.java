/*
 * Resizes and spaces the tabs of a Material TabLayout. Each tab's width becomes its text width
 * plus itemPaddingDp on both sides, with marginDp on its left and right. It reaches the internal
 * tab strip and each tab's text view by reflection on private field names, inside post(). Any
 * exception is printed and ends the loop, so tabs already handled keep their new sizes.
 */
package com.torvara.yjm.utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DipPxUtils;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class TabLayoutUtils {

    /**
     * 设置tab布局  tab之间的距离 和  item内容距离左右边框的距离
     * @param tabLayout
     * @param marginDp
     * @param itemPaddingDp
     */
    public static void setTabItemSpace(final TabLayout tabLayout, final int marginDp, final int itemPaddingDp){
        if (tabLayout == null) {
            return;
        }
        // Posting defers the work until after the pending layout pass, so the views exist and
        // getWidth() usually returns a real value.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // 拿到tabLayout的slidingTabIndicator属性
                    Field tabField = tabLayout.getClass().getDeclaredField("slidingTabIndicator");
                    tabField.setAccessible(true);
                    // getDeclaredField searches only tabLayout's exact class. On a subclass it
                    // throws NoSuchFieldException, which the catch below swallows.
                    LinearLayout layout = (LinearLayout) tabField.get(tabLayout);
                    int marginPx = DipPxUtils.dip2px(AppUtils.getContext(), marginDp);
                    for (int i = 0; i < layout.getChildCount(); i++) {
                        View child = layout.getChildAt(i);
                        // 拿到tabView的textView属性
                        Field tabViewField = child.getClass().getDeclaredField("textView");
                        tabViewField.setAccessible(true);
                        TextView textView = (TextView) tabViewField.get(child);
                        // Padding is zeroed so that the width set below comes only from the text
                        // plus itemPaddingDp.
                        child.setPadding(0, 0, 0, 0);
                        int tabWidth = textView.getWidth();
                        if (tabWidth == 0) {
                            // A width of 0 means the text is not yet laid out. measure(0, 0)
                            // passes UNSPECIFIED specs, which gives the text's natural width.
                            textView.measure(0, 0);
                            tabWidth = textView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                        // Width is the text width plus itemPaddingDp on each side, converted
                        // from dp to px. The margins are likewise
                        // converted from dp.
                        params.width = tabWidth + (2 * DipPxUtils.dip2px(AppUtils.getContext(), itemPaddingDp));
                        params.leftMargin = marginPx;
                        params.rightMargin = marginPx;
                        child.setLayoutParams(params);
                        child.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
