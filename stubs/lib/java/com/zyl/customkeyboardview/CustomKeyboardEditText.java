package com.zyl.customkeyboardview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for CustomKeyboardEditText (com.zyl.customkeyboardview, not served by any registry
 * here). The app uses it as a plain EditText (setText, getText), so it is one.
 */
public class CustomKeyboardEditText extends EditText {
    public CustomKeyboardEditText(Context context) {
        super(context);
    }

    public CustomKeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomKeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
