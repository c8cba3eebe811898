/*
 * An AppBarLayout behaviour that corrects fling direction from the last nested pre-scroll.
 * onNestedPreScroll records whether dy was positive, and onNestedFling flips velocityY when its
 * sign disagrees with that record, so it depends on a pre-scroll arriving before the fling. For a
 * RecyclerView target with negative velocity, the consumed flag passed to super is recomputed from
 * the first visible item's adapter position.
 */
package com.torvara.yjm.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 自定义AppBarLayout Behavior
 * 根据滚动方向修正 Fling 的速度方向
 */

public class YXAppBarLayoutFlingBehavior extends com.google.android.material.appbar.AppBarLayout.Behavior {

    /**
     * 阈值
     * RecyclerView 第一个可见子项的 adapter 位置超过该值时 Fling 视为已消费
     */
    private static final int TOP_CHILD_FLING_THRESHOLD = 3;
    /**
     * 最近一次预滚动 dy > 0
     */
    private boolean isPositive;

    public YXAppBarLayoutFlingBehavior() {
        super();
    }

    public YXAppBarLayoutFlingBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * 滚动状态Fling
     *
     * @param coordinatorLayout
     * @param child
     * @param target
     * @param velocityX
     * @param velocityY
     * @param consumed
     * @return
     */
    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        // velocityY 与滚动方向相反时 反转 velocityY
        if (velocityY > 0 && !isPositive || velocityY < 0 && isPositive) {
            // Example: the last pre-scroll had dy = 12, so isPositive is true, while velocityY =
            // -800; velocityY becomes 800. A velocityY of 0 is never flipped.
            velocityY = velocityY * -1;
        }
        // 根据 RecyclerView 第一个可见子项的位置 决定是否已消费
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // Example: with the first visible item at adapter position 5, 5 > 3 and the fling
            // counts as consumed; at position 2 it does not, whatever the caller passed.
            consumed = childAdapterPosition > TOP_CHILD_FLING_THRESHOLD;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }


    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        // Super runs first, and the direction is stored afterwards for the next onNestedFling.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // 获取滚动方向
        isPositive = dy > 0;
    }

}
