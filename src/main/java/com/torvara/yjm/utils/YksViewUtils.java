/*
 * Applies fixed settings to the views passed in: two methods configure password fields, one shows
 * a value above its label in a TextView, and one sets the title bar's more icon.
 */
package com.torvara.yjm.utils;

import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvara.yjm.R;

/**
 * 通用控件设置
 */
public class YksViewUtils {

    /**
     * 登录密码输入框：密文显示，最长18位
     */
    public static void passwordInputView(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // setFilters replaces every filter already on the field, so any earlier length limit gives
        // way to 18.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
    }

    /**
     * 支付密码输入框：6位数字密文
     */
    public static void payPasswordInputView(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Same as the login field but numeric: a 6-digit limit, with the numeric keyboard chosen
        // by the input type.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }

    /**
     * 数值（大字）在上，名称在下，如金豆、钻石
     */
    public static void scoreValueHandle(TextView textView, String label, String value) {
        // A null or empty value shows as 0 rather than leaving an empty first line above the
        // label.
        if (value == null || value.length() == 0) {
            value = "0";
        }
        textView.setText(StringUtils.makeSpannableString(value, textView.getCurrentTextColor(), 18));
        // append adds after the value text set just above, so the label sits on its own second
        // line.
        textView.append("\n" + label);
    }

    /**
     * 标题栏右侧“更多”按钮图标
     */
    public static void setRightMoreBtnImageView(ImageView imageView) {
        imageView.setImageResource(R.mipmap.ic_more_btn);
    }
}
