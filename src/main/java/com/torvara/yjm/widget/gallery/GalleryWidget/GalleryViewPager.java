/*
 * Pages through full-size images while letting a zoomed image keep its own gestures.
 * onInterceptTouchEvent is the gate: while the current image is zoomed it never takes the touch,
 * so drags pan the picture instead of turning the page. Image taps arrive through onItemClick and
 * reach the listener only if one is set.
 */
package com.torvara.yjm.widget.gallery.GalleryWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 大图浏览的ViewPager: 页面是可缩放的TouchImageView(由UrlPagerAdapter提供)。
 * 当前图片放大时由图片自己处理拖动，不翻页；单击图片回调OnItemClickListener。
 */
public class GalleryViewPager extends ViewPager {

    /**
     * 当前页的图片，由UrlPagerAdapter.setPrimaryItem设置
     */
    TouchImageView mCurrentView;
    private OnItemClickListener mOnItemClickListener;

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves every event to the image; once the image is back at scale 1,
        // swipes turn pages again.
        if (mCurrentView != null && mCurrentView.isZoomed()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 单击第position页的图片
     */
    void onItemClick(View view, int position) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClicked(view, position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }
}
