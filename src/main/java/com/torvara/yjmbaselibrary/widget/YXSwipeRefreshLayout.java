/*
 * Subclasses SwipeRefreshLayout without changing its behaviour; the two constructors let it be
 * built in code or inflated from XML.
 */
package com.torvara.yjmbaselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新布局
 */
public class YXSwipeRefreshLayout extends SwipeRefreshLayout {

    public YXSwipeRefreshLayout(Context context) {
        super(context);
    }

    public YXSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
