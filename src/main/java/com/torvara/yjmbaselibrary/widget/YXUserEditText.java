/*
 * Composite input field that inflates its own layout into itself, holding an EditText, a clear
 * area and a right-side image. The constructor reads every custom attribute into fields and only
 * then calls initLayoutParams. That method applies the fields, wires the clear area to empty the
 * text, and adds a watcher that shows the clear area only while the text is non-blank. The public
 * methods forward to the inner EditText and do nothing, or return null, while it does not exist.
 */
package com.torvara.yjmbaselibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvara.yjmbaselibrary.R;

public class YXUserEditText extends FrameLayout {

	private EditText editText;
	private ImageView drawableRightImgView;

	/* 原生EditText属性 */
	private int drawablePadding;
	/**
	 * Resource ids where 0 means not set; initLayoutParams applies only ids greater than 0.
	 */
	private int background, drawableLeft, drawableRight;
	private String hint, imeOptions;

	/* 自定义EditText属性 */
	private int textColorHint, textColor;

	private int textSize = 0;

	private int maxLength = 0;

	private int paddingLeft = 0;
	private int paddingTop = 0;

	private boolean enable = true;
	private int paddingBottom = 0;

	/**
	 * 2 selects numeric input and 3 phone input; any other value keeps the input type from the
	 * layout.
	 */
	private int inputType = 0;

	/**
	 * 0 means one line; a positive value is used as the line limit.
	 */
	private int maxLines = 0;

	public YXUserEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Converts dp to pixels, rounding to the nearest integer. For example, 5dp at density 1.5
	 * gives 7.5 + 0.5 = 8.0, which truncates to 8.
	 */
	private int dip2px(Context context, float dipValue) {
		if (context == null) {
			return 0;
		}

		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	public YXUserEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.YXUserEditText);

		// 原生属性
		drawablePadding = array.getDimensionPixelOffset(
				R.styleable.YXUserEditText_drawablePadding, 3);
		background = array.getResourceId(R.styleable.YXUserEditText_yxbackground,
				0);
		drawableLeft = array.getResourceId(R.styleable.YXUserEditText_drawableLeft,
				0);
		drawableRight = array.getResourceId(R.styleable.YXUserEditText_drawableRight,
				R.mipmap.ic_close_gray_style_4);
		imeOptions = array.getString(R.styleable.YXUserEditText_imeOptions);
		hint = array.getString(R.styleable.YXUserEditText_hint);

		// 自定义属性
		textColorHint = array.getColor(R.styleable.YXUserEditText_textColorHint,
				Color.GRAY);
		textColor = array.getColor(R.styleable.YXUserEditText_textColor,
				Color.BLACK);
		// The size is read in pixels and later applied with COMPLEX_UNIT_PX, so it is not scaled
		// again; the default comes from the small_font_size dimension.
		textSize = array.getDimensionPixelOffset(R.styleable.YXUserEditText_textSize, context.getResources().getDimensionPixelOffset(R.dimen.small_font_size));

		// Defaults to 50 characters and is applied as a LengthFilter, so both typed text and text
		// from setText are cut to it.
		maxLength = array.getInt(R.styleable.YXUserEditText_maxLength, 50);

		paddingLeft = array.getDimensionPixelOffset(R.styleable.YXUserEditText_paddingLeft, dip2px(context, 5F));
		paddingTop = array.getDimensionPixelOffset(R.styleable.YXUserEditText_paddingTop, 0);
		paddingBottom = array.getDimensionPixelOffset(R.styleable.YXUserEditText_paddingBottom, 0);
		enable = array.getBoolean(R.styleable.YXUserEditText_enable, true);

		inputType = array.getInt(R.styleable.YXUserEditText_inputType, 0);

		maxLines = array.getInt(R.styleable.YXUserEditText_maxLines, 0);

		array.recycle();

		// Must run after every field above is read, because it configures the views from those
		// fields.
		initLayoutParams(context);

	}

	/**
	 * 添加文本监听器
	 */
	public void addTextChangedListener(TextWatcher watcher) {
		if (this.editText == null) {
			return;
		}

		this.editText.addTextChangedListener(watcher);
	}

	/**
	 * 自定义布局属性
	 */
	private void initLayoutParams(Context context) {

		View view = View.inflate(context, R.layout.layout_user_edit_text, this);

		FrameLayout rootLayout = view.findViewById(R.id.rootLayout);

		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// The paddingTop and paddingBottom attributes become vertical margins of the inner root
		// layout, not padding of the EditText.
		layoutParams.setMargins(0, this.paddingTop, 0, this.paddingBottom);

		rootLayout.setLayoutParams(layoutParams);

		if (background > 0) {

			Drawable backgroundDrawable = getResources().getDrawable(background);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				rootLayout.setBackground(backgroundDrawable);
			} else {
				rootLayout.setBackgroundDrawable(backgroundDrawable);
			}

		}

		drawableRightImgView = (ImageView) view
				.findViewById(R.id.drawableRightImg);

		if (drawableRight > 0) {
			drawableRightImgView.setImageResource(drawableRight);
		}

		editText = view.findViewById(R.id.editText);
		editText.setFocusable(this.enable);
		editText.setFocusableInTouchMode(this.enable);

		if (drawableLeft > 0) {
			Drawable drawableLeftTemp = getResources().getDrawable(drawableLeft);
			drawableLeftTemp.setBounds(0, 0, drawableLeftTemp.getMinimumWidth(),
					drawableLeftTemp.getMinimumHeight());
			editText.setCompoundDrawables(drawableLeftTemp, null, null, null);
		}

		if (drawablePadding > 0) {
			editText.setCompoundDrawablePadding(drawablePadding);
		}

		if (this.maxLines > 0) {
			editText.setMaxLines(maxLines);
		}

		editText.setEnabled(this.enable);

		// Only the exact value "actionSearch" is recognised; it forces a single line and the
		// search IME action, and any other value is ignored.
		if (this.imeOptions != null && this.imeOptions.equals("actionSearch")) {
			editText.setSingleLine(true);
			editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		}

		if (hint != null && hint.trim().length() > 0) {
			editText.setHint(this.hint);
		}

		// Only left padding is kept; top, right and bottom padding from the layout are replaced
		// with 0.
		editText.setPadding(paddingLeft, 0, 0, 0);

		editText.setHintTextColor(this.textColorHint);

		editText.setTextColor(this.textColor);

		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);

		// Applies maxLines a second time so that the unset case (0) still ends at one line.
		editText.setMaxLines(this.maxLines > 0 ? this.maxLines : 1);

		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.maxLength)});

		// 设置输入内容的样式
		if (this.inputType == 2) {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (this.inputType == 3) {
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
		}

		final FrameLayout clearLayout = (FrameLayout) view
				.findViewById(R.id.clearLayout);

		clearLayout.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				editText.setText("");
			}
		});

		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only text counts as empty, so the clear area stays hidden for input
				// like "  ".
				if (s == null || s.toString().trim().length() == 0) {
					clearLayout.setVisibility(GONE);
				} else {
					// When the clear area is already visible, the method returns early rather than
					// setting the visibility again on every change.
					if(clearLayout.getVisibility() == VISIBLE){
						return;
					}
					clearLayout.setVisibility(VISIBLE);
				}
			}

		});
	}

	/**
	 * 获取输入框对象
	 * @return 输入框对象
     */
	public EditText getEditText() {
		return editText;
	}

	public Editable getText() {

		if (this.editText == null) {
			return null;
		}

		return editText.getText();
	}

	@Override public void setFocusable(boolean focusable) {
		// While editText is still null, before initLayoutParams has run, the call applies to this
		// layout. Afterwards, focus settings go to the inner EditText instead.
		if (this.editText == null) {
			super.setFocusable(focusable);
			return;
		}

		this.editText.setFocusable(focusable);
	}

	@Override public void setFocusableInTouchMode(boolean focusableInTouchMode) {
		if (this.editText == null) {
			super.setFocusableInTouchMode(focusableInTouchMode);
			return;
		}

		this.editText.setFocusableInTouchMode(focusableInTouchMode);
	}

	public void setHint(String value) {

		// A null or blank value leaves the current hint unchanged.
		if (value == null || value.trim().length() == 0) {
			return;
		}

		if (this.editText == null) {
			return;
		}

		this.editText.setHint(value);
	}

	public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {

		if (this.editText == null) {
			return;
		}

		this.editText.setOnEditorActionListener(listener);
	}

	public void setOnRootClickListener(OnClickListener listener) {

		// A null listener restores normal focus and clears the click listener. A non-null listener
		// makes the EditText unfocusable and clickable, so a tap runs the listener instead of
		// giving the field focus for typing.
		if (listener == null) {

			if (this.editText != null) {
				this.editText.setFocusable(true);
				this.editText.setFocusableInTouchMode(true);
			}

			this.editText.setOnClickListener(listener);

		} else {
			if (this.editText != null) {
				this.editText.setFocusable(false);
			}
			this.editText.setClickable(true);
			this.editText.setOnClickListener(listener);
		}
	}

	/**
	 * 设置文本值
	 */
	public void setText(String value) {
		if (this.editText == null) {
			return;
		}

		this.editText.setText(value);

		// A null or blank value goes to the else branch, which stores an empty string, so
		// whitespace-only text is cleared. Any exception from setSelection is ignored.
		if (value != null && value.trim().length() > 0) {
			try {
				// The stored text may have been cut, so its own length places the cursor at the end.
				this.editText.setSelection(this.editText.getText().length());
			} catch (Exception ex) {
			}

		} else {
			editText.setText("");
		}
	}
}
