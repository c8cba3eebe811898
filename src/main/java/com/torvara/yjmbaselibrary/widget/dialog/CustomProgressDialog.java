/*
 * Loading dialog managed through one static instance. showDialog builds a new dialog on
 * AppUtils.getActivity(), stores it in the static field and returns it without showing it. The
 * instance methods then act on that stored dialog rather than on this. dismiss clears the field
 * only when the dismissed dialog is the stored one; after that, showCancel, hideCancel and
 * setMessage return without changing anything.
 */
package com.torvara.yjmbaselibrary.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.torvara.yjmbaselibrary.R;
import com.torvara.yjmbaselibrary.utils.AppUtils;

public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomProgressDialog(Context context) {
		super(context);
	}

	private static CustomProgressDialog customProgressDialog = null;

	public static CustomProgressDialog showDialog() {

		Context context = AppUtils.getActivity();

		// A second call replaces the stored reference without dismissing the earlier dialog.
		customProgressDialog = new CustomProgressDialog(context,
				R.style.CustomProgressDialog);
		// set the content view
		customProgressDialog.setContentView(R.layout.dialog_progress);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// Any exception from setting the background resource is ignored, and the dialog is still
		// returned.
		try {
		    customProgressDialog.getWindow().setBackgroundDrawableResource(
				R.drawable.dialog_corner_bg);
        }catch (Exception e){
        }


		return customProgressDialog;
	}

	public void showCancel() {

		if (customProgressDialog == null) {
			return;
		}

		View view = customProgressDialog.findViewById(R.id.cancel);
		if (view == null) {
			return;
		}

		// The cancel view dismisses the stored dialog; any exception or error from dismiss is
		// printed, not rethrown.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (customProgressDialog == null) {
					return;
				}

                try {
				customProgressDialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }catch (Error e){
                    e.printStackTrace();
                }
			}
		});

		view.setVisibility(View.VISIBLE);
	}

	public void hideCancel() {

		if (customProgressDialog == null) {
			return;
		}

		View view = customProgressDialog.findViewById(R.id.cancel);
		if (view == null) {
			return;
		}

		view.setVisibility(View.GONE);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (customProgressDialog == null) {
			return;
		}
	}

	public CustomProgressDialog setMessage(String message) {

		if (customProgressDialog == null) {
			return this;
		}

		TextView msgView = (TextView) customProgressDialog
				.findViewById(R.id.loadingMsg);

		if (msgView != null) {
			msgView.setText(message);
		}

		// Returns the stored dialog, which can be a different object from this.
		return customProgressDialog;
	}

	public CustomProgressDialog setTitile(String strTitle) {
		return customProgressDialog;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// The identity check stops the dismissal of an older dialog from clearing a newer stored
		// one.
		if (customProgressDialog == this) {
			customProgressDialog = null;
		}
	}
}
