/*
 * Draws solid-color dividers between RecyclerView items. getItemOffsets reserves mSize pixels
 * after each item, and onDraw paints a strip of the color into that space. Orientation 0 puts the
 * gap to the right of each item; any other value puts it below.
 */
package com.torvara.yjm.adapter;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecycleViewCommonDivider extends RecyclerView.ItemDecoration {

    /**
     * The color, the thickness in pixels and the direction are resolved once from resources in the
     * constructor and never change.
     */
    private final Drawable mDivider;
    private final int mSize;
    private final int mOrientation;

    public RecycleViewCommonDivider(Resources resources, int colorId, int sizeId, int orientation) {
        mDivider = new ColorDrawable(resources.getColor(colorId));
        mSize = resources.getDimensionPixelSize(sizeId);
        mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == 0) {// 水平方向
            outRect.set(0, 0, mSize, 0);
        } else {
            outRect.set(0, 0, 0, mSize);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == 0) {// 水平方向
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();

            int childCount = parent.getChildCount();
            // Draws after every attached child, matching the space reserved in getItemOffsets.
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left = child.getRight() + params.rightMargin;
                int right = left + mSize;
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
        } else {
            // Strips span the parent's width inside its padding and start just past each child's
            // bottom margin. A child ending at 300 with an 8 px margin and a 2 px size gets a
            // strip from 308 to 310.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mSize;
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
        }
    }
}
