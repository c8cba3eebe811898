/*
 * A quantity stepper with minus and plus buttons around a number, kept within minNumber and
 * maxNumber, that reports each accepted step to a CarProductNumberListener. setNumber is the only
 * path that changes currentNumber: it checks the range, redraws both buttons and installs fresh
 * click listeners that capture the value just shown. Clicks go back through setNumber, so a
 * rejected value leaves the count unchanged and sends no callback. The enable flag only blocks
 * clicks and recolours the buttons.
 */
package com.torvara.yjmbaselibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvara.yjmbaselibrary.R;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;

public class CartProductNumberView extends LinearLayout {
    /**
     * Static, so these are resolved once when the class is first initialised and shared by every
     * instance.
     */
    private static int default_color = AppUtils.getColor(R.color.gray10);
    private static int unClickable_color = AppUtils.getColor(R.color.gray10_sixty_percent);

    private Context context;
    private TextView minusView;
    private TextView numberView;
    private TextView plusView;

    private int maxNumber = Integer.MAX_VALUE;
    private int minNumber = 1;
    private int currentNumber = 1;
    private int yxStyle = 0;
    private boolean enable = true;
    private CarProductNumberListener listener;

    public CartProductNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The yx_style attribute picks the layout: 1 selects style_1, and any other value or an
        // absent attribute selects the default.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CartProductNumberView);
        yxStyle = ta.getInt(R.styleable.CartProductNumberView_yx_style, 0);
        ta.recycle();
        init();
    }

    private void init() {
        View ll_number;
        if (yxStyle == 1) {
            ll_number = View.inflate(context, R.layout.layout_cart_product_number_style_1, null);
        } else {
            ll_number = View.inflate(context, R.layout.layout_cart_product_number_default, null);
        }
        minusView = ll_number.findViewById(R.id.minus);
        numberView = ll_number.findViewById(R.id.number);
        plusView = ll_number.findViewById(R.id.plus);

        // The buttons have no click listeners until setNumber runs, so this call wires them. With
        // the initial bounds 1 and Integer.MAX_VALUE it passes the range check and shows 1 with
        // minus greyed.
        setNumber(1);

        addView(ll_number);
    }

    public int getOrderNumber() {
        return currentNumber;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        if (enable) {
            minusView.setTextColor(default_color);
            plusView.setTextColor(default_color);
        } else {
            minusView.setTextColor(unClickable_color);
            plusView.setTextColor(unClickable_color);
        }
    }

    public void setListener(CarProductNumberListener listener) {
        this.listener = listener;
    }

    /**
     * Neither bound setter clamps currentNumber or redraws. The click handlers read the fields on
     * each click, and the greyed state only updates at the next setNumber.
     */
    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    public void setMinNumber(int minNumber) {
        this.minNumber = minNumber;
    }

    public void setNumber(final int number) {
        // Out-of-range values are dropped silently, keeping the old number, colours and listeners;
        // with max 5, setNumber(6) changes nothing.
        if (number < minNumber || number > maxNumber) {
            return;
        }

        currentNumber = number;

        minusView.setTextColor(default_color);
        minusView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        minusView.setEnabled(true);
        numberView.setText(number+"");
        plusView.setTextColor(default_color);
        plusView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        plusView.setEnabled(true);
        // At a bound the button is greyed but stays clickable, so its handler can show the limit
        // toast.
        if (number == minNumber) {
            minusView.setTextColor(unClickable_color);
            minusView.setEnabled(true);//点击提示最小订货数量
            minusView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (number == maxNumber) {
            plusView.setTextColor(unClickable_color);
            plusView.setEnabled(true);//点击提示最大订货数量
            plusView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        minusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!enable) {
                    return;
                }
                // number is the value this listener was installed with. It equals currentNumber
                // because each accepted setNumber replaces the listener.
                if (number <= minNumber) {
                    DialogUtils.showToast("限购最小" + minNumber + "件");
                    return;
                }
                // setNumber updates currentNumber and redraws, so the listener receives the
                // new count. For example, 3 → onMinus(-1, 2).
                int previous = currentNumber;
                // Clamping to maxNumber covers a max lowered after the count was set: with count 5
                // and max now 3, minus goes straight to 3.
                setNumber(Math.min(previous - 1, maxNumber));
                if (currentNumber == previous) {
                    return;
                }

                if (listener != null) {
                    listener.onMinus(-1, currentNumber);
                }

            }
        });

        plusView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!enable) {
                    return;
                }
                if (number >= maxNumber) {
                    DialogUtils.showToast("限购最大" + maxNumber + "件");
                    return;
                }
                int previous = currentNumber;
                // This clamps up to a raised minimum the same way: with count 2 and min now 5,
                // plus goes straight to 5.
                setNumber(Math.max(previous + 1, minNumber));
                if (currentNumber == previous) {
                    return;
                }

                if (listener != null) {
                    listener.onPlus(1, currentNumber);
                }

            }
        });
    }

    public interface CarProductNumberListener {
        /**
         * step is -1 or +1, and current is the count after the change.
         */
        void onMinus(int step, int current);
        void onPlus(int step, int current);
    }
}
