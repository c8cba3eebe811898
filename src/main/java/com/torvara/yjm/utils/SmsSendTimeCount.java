/*
 * Drives a verification-code button from a CountDownTimer. Each tick disables the button and shows
 * the remaining seconds; the finish restores its label, re-enables it and re-enables the input.
 * initUpdateViews binds the button and an optional input and attaches a watcher that enables the
 * button only while the text is a valid phone number or email. Ticks do nothing until a button is
 * bound.
 */
package com.torvara.yjm.utils;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvara.yjmbaselibrary.widget.YXUserEditText;

/**
 * 获取验证码的Button倒计时
 */
public class SmsSendTimeCount extends CountDownTimer {

	public final static int TYPE_PHONE = 1;// 手机号
	public final static int TYPE_EMAIL = 2;// 邮箱

	private YXUserEditText inputView;
	private View sendCodeBtn;

	public SmsSendTimeCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	/**
	 * Returns without a watcher when no input is bound. Each call adds another watcher, so
	 * repeated binding stacks them. Only the phone type is checked against the current text up
	 * front.
	 */
	private void inputChangedListener(int inputType) {

		if (inputView == null) {
			return;
		}
		if (inputType == TYPE_PHONE) {
			String phone = inputView.getText().toString().trim();
			if (ValidUtils.isPhone(phone)) {
				setBtnClick(sendCodeBtn, true);
			}
		}

		inputView.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (inputType == TYPE_PHONE) {
					// temp holds the text from the last onTextChanged, which runs before
					// afterTextChanged.
					if (ValidUtils.isPhone(temp.toString())) {
						setBtnClick(sendCodeBtn, true);
					} else {
						setBtnClick(sendCodeBtn, false);
					}
				} else if (inputType == TYPE_EMAIL) {
					if (ValidUtils.isEmailSimple(temp.toString())) {
						setBtnClick(sendCodeBtn, true);
					} else {
						setBtnClick(sendCodeBtn, false);
					}
				} else {
					setBtnClick(sendCodeBtn, false);

				}
			}
		});

	}

	public void initUpdateViews(View sendCodeBtn, YXUserEditText inputView, int inputType) {
		this.sendCodeBtn = sendCodeBtn;
		this.inputView = inputView;
		inputChangedListener(inputType);
	}

	/**
	 * This overload keeps any input bound earlier; with none, no watcher is added.
	 */
	public void initUpdateViews(View sendCodeBtn, int inputType) {
		this.sendCodeBtn = sendCodeBtn;
		inputChangedListener(inputType);
	}

	@Override
	public void onFinish() {
		if (sendCodeBtn == null) {
			return;
		}
		if (sendCodeBtn instanceof Button) {
			((Button) sendCodeBtn).setText("获取验证码");
		}
		if (sendCodeBtn instanceof TextView) {
			((TextView) sendCodeBtn).setText("获取验证码");
		}
		setBtnClick(sendCodeBtn, true);
		if (inputView != null) {
			inputView.setEnabled(true);

		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (sendCodeBtn == null) {
			return;
		}
		setBtnClick(sendCodeBtn, false);
		// Button is a TextView subclass, so for a Button both branches run. Integer division
		// floors, so 59,500 ms shows 59s.
		if (sendCodeBtn instanceof Button) {
			((Button) sendCodeBtn).setText("重新发送(" + millisUntilFinished / 1000 + "s)");
		}
		if (sendCodeBtn instanceof TextView) {
			((TextView) sendCodeBtn).setText("重新发送(" + millisUntilFinished / 1000 + "s)");
		}

		if (inputView != null) {
			inputView.setEnabled(false);
		}
	}

	/**
	 * A null button is ignored.
	 */
	public void setBtnClick(final View button, boolean clickable) {
		if (button == null) {
			return;
		}
		if (clickable) {
			button.setEnabled(true);
		} else {
			button.setEnabled(false);
		}
	}
}
