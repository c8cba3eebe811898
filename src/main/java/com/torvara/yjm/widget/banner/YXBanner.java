/*
 * Shows a list of items as swipeable pages with a row of dots and turns the pages on a timer. show
 * installs the data, builds a new adapter and dots, and starts the timer; autoScrollTask reposts
 * itself every delayTime milliseconds while there are more than one page, and a touch pauses it
 * until the finger lifts. The items are opaque here: YXBannerCallBack.displayImage turns each one
 * into a page view, and the same callback gets page clicks and touch start and end. The dots
 * follow the pager through its page-change listener.
 */
package com.torvara.yjm.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 自动滚动的Banner
 * 一个ViewPager逐页显示图片，底部一排指示点。每页的图片由YXBannerCallBack.displayImage加载，
 * 点击回调onBannerItemClick，手指按下时停止自动滚动，抬起后继续。
 */
public class YXBanner extends FrameLayout {

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Starts as an empty implementation so the touch and page code can call it without null
     * checks; setYxCallBack must not be given null for the same reason.
     */
    private YXBannerCallBack yxCallBack = new YXBannerCallBack() {
    };
    private int delayTime = 4000;
    /**
     * Starts empty so the size checks in the timer and touch handling work before show is ever
     * called.
     */
    private List<?> dataList = new ArrayList<>();

    /**
     * 自动滚动: 翻到下一页，最后一页之后回到第一页
     */
    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            int count = dataList.size();
            if (count > 1) {
                // The modulo wraps the last page back to the first: with 3 pages the order is 0,
                // 1, 2, 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                // Reposting from inside run keeps the loop going; once the list has one page or
                // fewer, the loop ends by not reposting.
                postDelayed(this, delayTime);
            }
        }
    };

    public YXBanner(Context context) {
        this(context, null);
    }

    public YXBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        indicatorParams.bottomMargin = dp(8);
        addView(indicatorLayout, indicatorParams);

        // Both swipes and timed turns select a page, so this one listener keeps the dots in step
        // with either.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    public YXBanner setYxCallBack(YXBannerCallBack yxCallBack) {
        this.yxCallBack = yxCallBack;
        return this;
    }

    /**
     * @param delayTime 自动滚动间隔(毫秒)
     */
    public YXBanner setDelayTime(int delayTime) {
        // Takes effect from the next post; a turn already scheduled keeps its old delay.
        this.delayTime = delayTime;
        return this;
    }

    /**
     * @param gravity 指示点的水平位置，如Gravity.CENTER
     */
    public YXBanner setIndicatorGravity(int gravity) {
        indicatorLayout.setGravity(gravity);
        return this;
    }

    /**
     * 显示数据并开始自动滚动; 再次调用时替换原来的数据，从第一页开始
     */
    public void show(List<?> list) {
        // Stopped first so a pending turn can't fire against the new data before the adapter is
        // replaced.
        stopScroll();
        // Kept by reference, so the caller should not change the list afterwards without calling
        // show again; a null list throws in initIndicator.
        dataList = list;
        // A new adapter sends the pager back to page 0.
        viewPager.setAdapter(new BannerAdapter());
        // Runs after setAdapter so getCurrentItem inside initIndicator already reads the new first
        // page.
        initIndicator();
        startScroll();
    }

    /**
     * 开始自动滚动，只有一页时不滚动
     */
    public void startScroll() {
        // Removed first so repeated calls, such as one on each finger lift, never queue two
        // timers.
        removeCallbacks(autoScrollTask);
        if (dataList.size() > 1) {
            postDelayed(autoScrollTask, delayTime);
        }
    }

    /**
     * 停止自动滚动
     */
    public void stopScroll() {
        removeCallbacks(autoScrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Pausing on ACTION_DOWN, before the pager sees the touch, keeps a timed turn from firing
        // during a drag.
        if (action == MotionEvent.ACTION_DOWN) {
            stopScroll();
            yxCallBack.onScrollTouch(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startScroll();
            yxCallBack.onScrollTouch(false);
        }
        // The event is always passed on, so the pager still swipes and pages still receive clicks.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A banner that is no longer shown stops posting page turns.
        stopScroll();
        super.onDetachedFromWindow();
    }

    /**
     * 指示点: 一页一个，只有一页时不显示
     */
    private void initIndicator() {
        indicatorLayout.removeAllViews();
        int count = dataList.size();
        // No dots for zero or one page, the same threshold the timer uses.
        if (count < 2) {
            return;
        }
        int size = dp(6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(Color.WHITE);
            dot.setBackground(drawable);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicatorLayout.addView(dot, params);
        }
        // Highlights the pager's current item rather than a fixed 0 so the bright dot matches the
        // page shown.
        selectIndicator(viewPager.getCurrentItem());
    }

    /**
     * 当前页的点不透明，其余半透明
     */
    private void selectIndicator(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            indicatorLayout.getChildAt(i).setAlpha(i == position ? 1f : 0.5f);
        }
    }

    private int dp(int value) {
        // Converts dp to px with rounding: at density 2.75, 6dp gives 6 * 2.75 + 0.5 = 17.0,
        // truncated to 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reads the field each time, so the count follows whichever list show installed last.
            return dataList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page view itself is the key object, since instantiateItem returns it.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The callback may hand back another ImageView in place of the default one.
            ImageView pageView = yxCallBack.displayImage(getContext(), dataList.get(position), imageView);
            pageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the data index, because the page count equals the list size with
                    // no wrap-around pages.
                    yxCallBack.onBannerItemClick(position);
                }
            });
            container.addView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages beyond the pager's offscreen limit are removed here and rebuilt through
            // displayImage when they come back.
            container.removeView((View) object);
        }
    }
}
