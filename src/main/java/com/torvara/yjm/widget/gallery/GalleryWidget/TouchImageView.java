/*
 * Scales and pans a picture with a Matrix, tracking the zoom level in scale relative to the fitted
 * layout. Every touch goes to two detectors: pinches drive zoom, while taps, double taps and drags
 * go to the gesture listener. zoom clamps scale between 1 and 3, switches to MATRIX when leaving
 * the fitted state and goes back to FIT_CENTER through reset when scale returns to 1; applyMatrix
 * then keeps the scaled image either filling the view or centered in it.
 */
package com.torvara.yjm.widget.gallery.GalleryWidget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片: 双指缩放(1-3倍)，双击放大2倍或还原，放大后可拖动，单击触发点击事件。
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * 相对于适应屏幕显示时的放大倍数，1为未放大
     */
    private float scale = 1f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // 双指缩放时不让ViewPager翻页
                getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false when no image is loaded makes the detector ignore this pinch.
                return getDrawable() != null;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after a double tap is ruled out, so a double tap never also counts as
                // a click; performClick reaches the view's click listener.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isZoomed()) {
                    // A double tap on a zoomed image goes straight back to fit, whatever the zoom
                    // level.
                    reset();
                } else {
                    // From the fitted state, zooms to 2x around the tap point.
                    zoom(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!isZoomed()) {
                    // Unzoomed drags are not consumed here and leave the image where it is.
                    return false;
                }
                // The distances are previous minus current position, so they are negated to move
                // the image with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    public boolean isZoomed() {
        return scale > 1f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always true so the view keeps receiving the whole gesture after ACTION_DOWN.
        return true;
    }

    /**
     * 以(focusX, focusY)为中心缩放factor倍，缩回1倍时还原为适应屏幕显示
     */
    private void zoom(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        // The matrix is seeded only on the first step away from fit; later steps build on the
        // matrix already applied.
        if (!isZoomed()) {
            // Starts from the fit-center matrix the view draws with now.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        // Clamps the requested total: at scale 2.5 a factor of 1.5 asks for 3.75, which is capped
        // to 3.
        float newScale = Math.max(1f, Math.min(scale * factor, MAX_SCALE));
        // The factor is recomputed from the clamped scale so the matrix grows only by what was
        // allowed: 3 / 2.5 = 1.2.
        factor = newScale / scale;
        scale = newScale;
        // A pinch back down to 1 returns to FIT_CENTER instead of posting a final scale, which
        // also drops any leftover pan.
        if (!isZoomed()) {
            reset();
            return;
        }
        matrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /**
     * 限制拖动: 比控件大的一边不露出空白，比控件小的一边居中
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        // The intrinsic bounds mapped through the matrix give the image's on-screen rectangle.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        int width = getWidth();
        int height = getHeight();
        float dx = 0;
        float dy = 0;
        // Narrower than the view: centered. Example: view 1080, image 800 wide at left 100 gives
        // dx = (1080 - 800) / 2 - 100 = 40.
        if (rect.width() <= width) {
            dx = (width - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        if (rect.height() <= height) {
            dy = (height - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        // The correction is posted onto the stored matrix, so the next drag or zoom starts from
        // the clamped position.
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    /**
     * 还原为适应屏幕显示
     */
    private void reset() {
        scale = 1f;
        // FIT_CENTER makes ImageView compute its own matrix again; the stored matrix is reseeded
        // on the next zoom.
        setScaleType(ScaleType.FIT_CENTER);
    }
}
