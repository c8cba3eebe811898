package com.dilusense.customkeyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Stand-in for KeyboardUtils of com.dilusense.customkeyboard (not served by any registry here):
 * joins a custom keyboard to an EditText in place of the system one.
 */
public class KeyboardUtils {
    /**
     * The system keyboard no longer opens for editText; a touch on it, or its focus, shows the
     * keyboard, and losing focus hides it.
     */
    public static void bindEditTextEvent(final KeyboardIdentity keyboard, final EditText editText) {
        editText.setShowSoftInputOnFocus(false);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    keyboard.show(editText);
                }
                return false;
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyboard.show(editText);
                } else {
                    keyboard.hide();
                }
            }
        });
    }
}
