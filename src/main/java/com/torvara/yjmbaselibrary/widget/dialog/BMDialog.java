/*
 * Custom-styled dialog built through the nested Builder, which collects a title, messages, buttons
 * and a content view, then turns them into a BMDialog in create(). In normal mode, create() fills
 * the dialog layout: it hides an empty title, shows only buttons that have text, and fills the
 * body. The body comes from a Spanned message first, then a String message, then the custom
 * content view. In fullscreen mode, set by setFullscreenContentView, the content view becomes the
 * whole dialog instead. Messages get a height cap after layout, and the caller must still call
 * show() on the returned dialog.
 */
package com.torvara.yjmbaselibrary.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvara.yjmbaselibrary.R;
import com.torvara.yjmbaselibrary.utils.AppUtils;

public class BMDialog extends Dialog {

    public BMDialog(Context context) {
        super(context);
    }

    @SuppressLint("NewApi")
    private static void removeGlobalOnLayoutListener(ViewTreeObserver obs, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (obs == null) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            obs.removeGlobalOnLayoutListener(listener);
        } else {
            obs.removeOnGlobalLayoutListener(listener);
        }

        return;
    }

    public BMDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Callbacks for a dialog with a link text view.
     */
    public interface LinkStyleDialogListener {
        void leftBtnOnClick();

        void linkOnClick();

        void rightBtnOnClick();
    }

    public static class Builder {
        public static final int ALERT_TYPE_ALERT = 1;
        public static final int ALERT_TYPE_INFO = 0;
        /**
         * Set true by setFullscreenContentView and false by setContentView, so whichever was
         * called last decides the mode used by create().
         */
        private boolean dialogFullscreen = false;
        /** 控制title的验证小红点 */
        private boolean showTitleTip = false;
        private View contentView;
        private Context context;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private String positiveButtonText;
        private String title;
        private String message;
        /**
         * When non-null, this takes precedence over message and contentView in create().
         */
        private Spanned messageHtml;
        private int iconType = ALERT_TYPE_ALERT;
        /**
         * When true, create() empties and hides the foot container.
         */
        private boolean isNoFoot;

        public Builder(Context context) {
            this.context = context;
        }

        public BMDialog create() {
            // Both branches use this same instance, so fullscreen mode also gets the
            // R.style.Dialog theme.
            final BMDialog dialog = new BMDialog(context, R.style.Dialog);
            if (!dialogFullscreen) {// 返回具体的dialog
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Inflated without a parent, then added to the dialog at full width and wrapped
                // height.
                final View layout = inflater.inflate(R.layout.dialog, null);
                dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                // set the title
                View titleLayout = layout.findViewById(R.id.titleLayout);
                // TextUtils.isEmpty treats null and "" alike, so either one hides the whole title
                // row.
                if (TextUtils.isEmpty(title)) {
                    titleLayout.setVisibility(View.GONE);
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    TextView titleTxt = titleLayout.findViewById(R.id.title);
                    titleTxt.setText(title);
                    if (showTitleTip) {
                        // The red tip drawable sits left of the title, 5dp from the text, only
                        // after setShowTitleTip(true).
                        titleTxt.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_red_tip), null, null, null);
                        titleTxt.setCompoundDrawablePadding(AppUtils.dip2px(context, 5));
                    }
                }

                // set the confirm button
                if (positiveButtonText != null) {
                    ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveButtonText);

                    // Without a listener, the button shows its text but has no click handler. With
                    // one, a click only calls the listener with this dialog and BUTTON_POSITIVE,
                    // so the listener has to dismiss the dialog itself.
                    if (positiveButtonClickListener != null) {
                        ((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        });
                    }

                } else {
                    // A null button text hides the button, while an empty string still shows it.
                    layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
                }
                // set the cancel button
                if (negativeButtonText != null) {
                    ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeButtonText);

                    if (negativeButtonClickListener != null) {
                        ((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (negativeButtonClickListener != null) {
                                    negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            }
                        });
                    }
                } else {
                    layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
                }

                // set the content message
                if (this.messageHtml != null) {
                    final TextView msgView = layout.findViewById(R.id.message);

                    if (msgView == null) {
                        // When the layout has no message view, this returns before the foot
                        // removal and setContentView steps below.
                        return dialog;
                    }

                    int length = messageHtml.length();

                    msgView.setText(messageHtml);

                    // Only Spanned messages longer than 80 characters get the size check. It is
                    // posted so it runs after the text view is laid out and has a line count.
                    if (length > 80) {
                        msgView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Gives the layout a minimum width of 90% of
                                // AppUtils.getScreenWidth(); 1080 gives 972.
                                layout.setMinimumWidth((int) (AppUtils.getScreenWidth() * 0.9));

                                int messageHeight = msgView.getLineHeight();
                                int msgLineCount = msgView.getLineCount();
                                int dialogPadding = AppUtils.dip2px(context, 80);
                                // With getScreenWH()[1] of 1920 at density 3, the cap is 1920*3/4
                                // - 240 = 1200. Twenty-five lines of 60px make 1500, which exceeds
                                // it, so the message parent's height is set to 1200.
                                int maxMsgHeight = AppUtils.getScreenWH()[1] * 3 / 4 - dialogPadding;

                                if ((messageHeight * msgLineCount) > maxMsgHeight) {
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((ViewGroup) msgView.getParent()).getLayoutParams();
                                    layoutParams.height = maxMsgHeight;
                                }
                            }
                        });
                    }

                } else if (message != null) {
                    final ViewGroup contentLayout = layout.findViewById(R.id.content);
                    final TextView msgView = contentLayout.findViewById(R.id.message);
                    // Without a title, the message is centred and given a minimum height of 120dp.
                    if (titleLayout.getVisibility() == View.GONE) {
                        msgView.setGravity(Gravity.CENTER);
                        msgView.setMinHeight(AppUtils.dip2px(AppUtils.getContext(), 120f));
                    }
                    // The text is set and measured inside the global layout callback. The listener
                    // removes itself in both branches, so the check runs only once.
                    msgView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            msgView.setText(message);

                            int messageHeight = msgView.getLineHeight();
                            int msgLineCount = msgView.getLineCount();
                            int screenHeight = AppUtils.getScreenWH()[1];

                            // With a screen height of 1920 the limit is 960. Twenty-five lines of
                            // 48px make 1200, which exceeds it, so the content container's height
                            // is fixed at 960.
                            if ((messageHeight * msgLineCount) > (screenHeight / 2)) {
                                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();

                                if (layoutParams == null) {
                                    // When the container has no params yet, new ones are made at
                                    // full width and half the screen height.
                                    layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 2);
                                } else {
                                    layoutParams.height = screenHeight / 2;
                                }

                                contentLayout.setLayoutParams(layoutParams);
                                removeGlobalOnLayoutListener(msgView.getViewTreeObserver(), this);
                            } else {
                                removeGlobalOnLayoutListener(msgView.getViewTreeObserver(), this);
                            }
                        }
                    });

                } else if (contentView != null) {
                    // if no message set
                    // add the contentView to the dialog body
                    layout.findViewById(R.id.titleLayout).setVisibility(View.GONE);

                    // The custom view replaces everything in the content container, and the title
                    // row is hidden even if a title was set.
                    ViewGroup contentLayout = layout.findViewById(R.id.content);
                    contentLayout.removeAllViews();

                    ViewGroup.LayoutParams contentLayoutParams = contentView.getLayoutParams();

                    // A view without layout params gets full width and half the screen height.
                    if (contentLayoutParams == null) {
                        int screenHeight = AppUtils.getScreenWH()[1];
                        contentLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 2);
                    }

                    contentLayout.addView(contentView, contentLayoutParams);
                }

                if (this.isNoFoot) {

                    ((LinearLayout) layout.findViewById(R.id.foot)).removeAllViews();
                    ((LinearLayout) layout.findViewById(R.id.foot)).setVisibility(View.GONE);

                }

                dialog.setContentView(layout);
                return dialog;
            } else {
                // Fullscreen mode skips the dialog layout entirely: no title, buttons or message
                // are applied, only contentView filling the window.
                LinearLayout.LayoutParams dialogLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.setContentView(contentView, dialogLayoutParams);

                return dialog;
            }
        }

        /**
         * Does not read dialogFullscreen or the builder's context. It builds from
         * AppUtils.getContext() with the FullScreenDialog style and uses contentView as the
         * content.
         */
        public BMDialog createFullScreen() {
            // instantiate the dialog with the custom Theme
            BMDialog fullDialog = new BMDialog(AppUtils.getContext(), R.style.FullScreenDialog);
            fullDialog.setContentView(this.contentView);
            return fullDialog;
        }

        public void setIconType(int type) {
            this.iconType = type;
        }

        public Builder setContentView(View v) {
            this.dialogFullscreen = false;
            this.contentView = v;
            return this;
        }

        public Builder setFullscreenContentView(View v) {
            this.dialogFullscreen = true;
            this.contentView = v;
            return this;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            // Setting message does not clear messageHtml, so a Spanned message set earlier still
            // takes precedence in create().
            this.message = message;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            // A null value is ignored, a Spanned goes to messageHtml, a String goes to message,
            // and any other CharSequence type is dropped. Java chooses the String and Spanned
            // overloads for arguments of those static types, so this overload handles
            // CharSequence-typed arguments.
            if (message == null) {
                return this;
            }

            if (message instanceof Spanned) {
                this.messageHtml = (Spanned) message;
            } else if (message instanceof String) {
                this.message = (String) message;
            }

            return this;
        }

        /**
         * Set the Dialog message from resource
         *
         * @param message
         * @return
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setMessage(Spanned messageHtml) {
            this.messageHtml = messageHtml;
            return this;
        }

        /**
         * Set the negative button text from string
         *
         * @param text
         * @param listener
         * @return
         */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Set the Dialog negative button text and itsonclicklistener
         *
         * @param negativeButtonText
         * @param listener
         * @return
         */

        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Set whether the foot should be removed
         *
         * @param isNoFoot
         */
        public void setNoFoot(boolean isNoFoot) {
            // Unlike the other setters, this returns nothing, so it cannot be chained.
            this.isNoFoot = isNoFoot;
        }

        /**
         * Set the positive button text from string
         *
         * @param text
         * @param listener
         * @return
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the Dialog positive button text and its onclick listener
         *
         * @param positiveButtonText
         * @param listener
         * @return
         */

        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * 设置title上的小红点验证标示
         *
         * @param flag true：显示小红点标示 false：隐藏小红点标示
         * @return
         */
        public Builder setShowTitleTip(boolean flag) {
            this.showTitleTip = flag;
            return this;
        }

        /**
         * Set the Dialog title from resource
         *
         * @param title
         * @return
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         *
         * @param title
         * @return
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
