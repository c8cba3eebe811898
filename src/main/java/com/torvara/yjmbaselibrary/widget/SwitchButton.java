/*
 * Draws a pill-shaped on/off switch and flips its state on each click, because the view is its own
 * click listener. setCheck is the only method that changes the state. It calls invalidate, so
 * onDraw repaints with the matching track colour and knob side.
 */
package com.torvara.yjmbaselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换选中状态
 */
public class SwitchButton extends View implements View.OnClickListener {

    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#E5E5E5");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean choose = false;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering itself means any later setOnClickListener from outside replaces the
        // toggling.
        setOnClickListener(this);
    }

    /**
     * 是否选中
     */
    public boolean isChoose() {
        return choose;
    }

    /**
     * 设置选中状态
     */
    public void setCheck(boolean check) {
        this.choose = check;
        // Redraws even when the value is unchanged, and no listener is told about the change.
        invalidate();
    }

    @Override
    public void onClick(View v) {
        setCheck(!choose);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(choose ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The white knob sits on the right when on, on the left when off.
        paint.setColor(Color.WHITE);
        // Example: a 100 by 40 view gives radius 20, so the knob centre x is 80 when on and 20
        // when off; knob radius 18 leaves a 2-pixel rim of track colour.
        float cx = choose ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius - 2, paint);
    }
}
