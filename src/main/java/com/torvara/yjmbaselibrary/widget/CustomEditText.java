/*
 * An EditText that treats its right compound drawable as a tappable icon, shown only while the
 * field has focus and text. The view listens to its own focus and text changes and keeps the focus
 * state in hasFoucs. Every show or hide goes through setRightIconVisible, which swaps only the
 * right slot. A tap on the icon calls the registered listener, whose boolean answer sets
 * hideRightIcon; false makes each text change show the icon whatever the focus. Focus and
 * afterTextChanged events are forwarded to optional listeners.
 */
package com.torvara.yjmbaselibrary.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

public class CustomEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
    private EditTextFocusChangeListener focusChangeListener;
    private EditTextRightIconOnClickListener listener;
    private EditTextWatcherListener watcherListener;
    private Drawable mRightDrawable;
    private boolean hasFoucs;
    private boolean hideRightIcon = true;

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right drawable, taken from the XML attributes; setRightIocnDrawable hides
        // it at once, so it starts invisible.
        Drawable right = getCompoundDrawables()[2];
        setRightIocnDrawable(right);
        // Installed once, with or without a right drawable. Replaces any OnFocusChangeListener
        // set from outside; callers use setFocusChangeListener to hear focus changes.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public static Animation shakeAnimation(int counts) {
        // CycleInterpolator swings the fraction between -1 and 1, so the view moves between -10
        // and +10 px. With counts 5, as in setShakeAnimation, that is five full swings in 1000 ms.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // With hiding on and the field unfocused, nothing changes here; gaining focus recomputes
        // visibility.
        if(hideRightIcon){
            if (hasFoucs){
                setRightIconVisible(s.length() > 0);
            }
        }else {
            setRightIconVisible(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs after onTextChanged, so an empty field hides the icon even when hideRightIcon
        // is false.
        if (s.toString().length() == 0) {
            setRightIconVisible(false);
        }
        if (watcherListener!=null) watcherListener.afterTextChanged(s);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable[] drawables = getCompoundDrawables();
            if (drawables != null && drawables.length > 2 && drawables[2] != null) {
                // The hit area runs from the start of the total right padding, which includes the
                // drawable, to the inner padding edge, so only taps on the icon and its drawable
                // padding count.
                boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight()))
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                // the listener decides whether the right icon stays hidden while typing
                if (isInnerWidth && listener != null) {
                    hideRightIcon = listener.editTextRightIconClick(this);
                }
            }
        }
        // The event always reaches EditText as well, so a tap on the icon still gets the normal
        // EditText handling.
        return super.onTouchEvent(event);
    }

    public void setShakeAnimation() {
        this.startAnimation(shakeAnimation(5));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Stored for onTextChanged, which only toggles the icon while focused.
        hasFoucs = hasFocus;
        if (hasFocus) {
            setRightIconVisible(getText().length() > 0);
        } else {
            setRightIconVisible(false);
        }
        if(focusChangeListener!=null) focusChangeListener.onFocusChange(v,hasFocus);
    }

    protected void setRightIconVisible(boolean visible) {
        // Left, top and bottom drawables are read again and kept; only the right slot changes, to
        // mRightDrawable or null.
        Drawable rightRes = visible ? mRightDrawable : null;
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null && drawables.length > 3) {
            setCompoundDrawables(getCompoundDrawables()[0],
                    getCompoundDrawables()[1],
                    rightRes,
                    getCompoundDrawables()[3]);
        }
    }

    public void setRightIocnDrawable(Drawable drawable) {
        mRightDrawable = drawable;
        if (drawable == null) {
            Drawable[] drawables = getCompoundDrawables();
            if (drawables != null && drawables.length > 3) {
                setCompoundDrawables(drawables[0], drawables[1], null, drawables[3]);
            }
        } else {
            // setCompoundDrawables draws with the drawable's existing bounds, so these are set to
            // its intrinsic size before it is ever shown.
            mRightDrawable.setBounds(0, 0, mRightDrawable.getIntrinsicWidth(), mRightDrawable.getIntrinsicHeight());
            setRightIconVisible(false);
        }
    }

    public void setRightIocnOnClickListener(EditTextRightIconOnClickListener listener) {
        this.listener = listener;
    }
    public void setWatcherListener(EditTextWatcherListener listener) {
        this.watcherListener = listener;
    }
    public void setFocusChangeListener(EditTextFocusChangeListener focusChangeListener){
        this.focusChangeListener = focusChangeListener;
    }

    public interface EditTextRightIconOnClickListener {
        boolean editTextRightIconClick(CustomEditText editText);
    }
    public interface EditTextWatcherListener {
        /**
         * Its boolean result is ignored by afterTextChanged.
         */
        boolean afterTextChanged(Editable s);
    }
    public interface EditTextFocusChangeListener {
        void onFocusChange(View v, boolean hasFocus);
    }

}
