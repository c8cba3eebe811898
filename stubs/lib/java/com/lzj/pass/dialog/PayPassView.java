package com.lzj.pass.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the pay-password view (com.lzj.pass, not served by any registry here): six boxes,
 * a number pad, a close button and "忘记密码？". The sixth digit hands the six to
 * {@link OnPayClickListener#onPassFinish(String)}; the pad's "删除" takes back the last one.
 */
public class PayPassView extends LinearLayout {
    private static final int PASS_LENGTH = 6;

    private final StringBuilder pass = new StringBuilder();
    private final TextView[] boxes = new TextView[PASS_LENGTH];
    private final TextView[] digitKeys = new TextView[10];
    private OnPayClickListener listener;

    public interface OnPayClickListener {
        void onPassFinish(String passContent);

        void onPayClose();

        void onPayForget();
    }

    public PayPassView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = dp(12);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding, padding, padding);
        TextView close = newText("关闭", Color.GRAY);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPayClose();
                }
            }
        });
        bar.addView(close);
        TextView title = newText("请输入支付密码", Color.BLACK);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(bar);

        LinearLayout boxRow = new LinearLayout(context);
        boxRow.setPadding(padding, 0, padding, 0);
        for (int i = 0; i < PASS_LENGTH; i++) {
            boxes[i] = newText("", Color.BLACK);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));
            LayoutParams lp = new LayoutParams(0, dp(44), 1);
            lp.setMargins(dp(2), 0, dp(2), 0);
            boxRow.addView(boxes[i], lp);
        }
        addView(boxRow);

        TextView forget = newText("忘记密码？", Color.BLUE);
        forget.setGravity(Gravity.END);
        forget.setPadding(padding, padding, padding, padding);
        forget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPayForget();
                }
            }
        });
        addView(forget, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Pad: 1-9 in three rows, then an empty key, 0 and 删除.
        for (int row = 0; row < 4; row++) {
            LinearLayout keyRow = new LinearLayout(context);
            for (int col = 0; col < 3; col++) {
                final TextView key = newText("", Color.BLACK);
                key.setGravity(Gravity.CENTER);
                int index = row * 3 + col;
                if (index < 9) {
                    digitKeys[index + 1] = key;
                } else if (index == 10) {
                    digitKeys[0] = key;
                } else if (index == 11) {
                    key.setText("删除");
                    key.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (pass.length() > 0) {
                                pass.deleteCharAt(pass.length() - 1);
                                showPass();
                            }
                        }
                    });
                }
                if (index != 9 && index != 11) {
                    key.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addDigit(key.getText().toString());
                        }
                    });
                }
                keyRow.addView(key, new LayoutParams(0, dp(52), 1));
            }
            addView(keyRow);
        }
        setRandomNumber(false);
    }

    /**
     * True puts the digits on the pad in a random order; false in order.
     */
    public PayPassView setRandomNumber(boolean random) {
        List<Integer> digits = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            digits.add(i);
        }
        if (random) {
            Collections.shuffle(digits);
        }
        for (int i = 0; i < 10; i++) {
            digitKeys[i].setText(String.valueOf(digits.get(i)));
        }
        return this;
    }

    public PayPassView setPayClickListener(OnPayClickListener listener) {
        this.listener = listener;
        return this;
    }

    private void addDigit(String digit) {
        if (pass.length() >= PASS_LENGTH) {
            return;
        }
        pass.append(digit);
        showPass();
        if (pass.length() == PASS_LENGTH && listener != null) {
            listener.onPassFinish(pass.toString());
        }
    }

    private void showPass() {
        for (int i = 0; i < PASS_LENGTH; i++) {
            boxes[i].setText(i < pass.length() ? "●" : "");
        }
    }

    private TextView newText(String text, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
