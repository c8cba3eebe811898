/*
 * A bare View with only the inflation constructor; it draws nothing and holds no state.
 */
package com.torvara.yjmbaselibrary.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮选择控件；目前只作为OnWheelChangedListener、OnWheelScrollListener的参数类型。
 */
public class WheelView extends View {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
