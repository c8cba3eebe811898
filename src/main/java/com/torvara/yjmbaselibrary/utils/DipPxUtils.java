/*
 * Converts dp and sp to pixels by multiplying with the screen density or the font-scaled density.
 * Adding 0.5 before truncating rounds half up for non-negative inputs.
 */
package com.torvara.yjmbaselibrary.utils;

import android.content.Context;

/**
 * dp/sp与px转换
 */
public class DipPxUtils {

    /**
     * dp转px, 四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * sp转px, 四舍五入
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font size: 14sp at a scaledDensity of 3.3 gives 46.2 +
        // 0.5 = 46px.
        return (int) (spValue * fontScale + 0.5f);
    }
}
