/*
 * Page animation for a ViewPager: as a page moves off centre it shrinks to 85% and fades to half
 * opacity, and any page beyond one width is hidden.
 */
package com.torvara.yjm.widget.gallery;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 翻页动画: 滑出的页缩小并变淡，滑入的页放大并变清晰
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(@NonNull View view, float position) {
        // Position is measured in page widths from the centre, so beyond ±1 the page is completely
        // off screen.
        if (position < -1 || position > 1) {
            // 屏幕外的页
            view.setAlpha(0f);
            return;
        }
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        // position 0 is the page in the middle, -1 and 1 the pages fully off to either side.
        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float vertMargin = pageHeight * (1 - scaleFactor) / 2;
        float horzMargin = pageWidth * (1 - scaleFactor) / 2;
        // Scaling happens around the view's centre, so the shrunken page is shifted back toward
        // the middle to close the gap left by the scale. A page on the left moves right and one on
        // the right moves left.
        if (position < 0) {
            view.setTranslationX(horzMargin - vertMargin / 2);
        } else {
            view.setTranslationX(-horzMargin + vertMargin / 2);
        }
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
        // Maps scale 0.85..1 onto alpha 0.5..1: at scale 0.9 this gives 0.5 + (0.05 / 0.15) × 0.5
        // ≈ 0.67.
        view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
