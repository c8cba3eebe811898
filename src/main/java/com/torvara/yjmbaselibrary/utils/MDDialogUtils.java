/*
 * Shows the library's styled dialogs and toasts: two-button and single-button dialogs from bundled
 * layouts, a dialog around a caller's view, list, single-choice and multi-choice pickers, and a
 * centered custom toast. Each show method stores the dialog it creates in one static field, so
 * closeDialog can reach only the most recent one. The button dialogs and the layout dialog widen
 * their window to 72% of the screen width after showing, while the pickers keep default sizing.
 * The button dialogs take their context from AppUtils.getContext(); the layout dialog, pickers and
 * toast use AppUtils.getActivity().
 */
package com.torvara.yjmbaselibrary.utils;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.torvara.yjmbaselibrary.R;
import com.torvara.yjmbaselibrary.listener.YksCallback;

import java.util.ArrayList;
import java.util.List;

public class MDDialogUtils {

	/**
	 * Holds the last dialog created by any show method. Each new show overwrites it without
	 * dismissing the earlier dialog.
	 */
	private static AlertDialog dialog;
	/**
	 * The last toast built, replaced on every show and never cancelled here.
	 */
	private static Toast toast;

	public static void showDialog(CharSequence title,CharSequence content
			,CharSequence positiveBtnText,final Runnable positiveBtnRun,
								  CharSequence negativeBtnText,final Runnable negativeBtnRun,boolean canceledOnTouchOutside){
		AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getContext(),R.style.CommonIosDialog);
		View dialogView = LayoutInflater.from(AppUtils.getContext()).inflate(R.layout.layout_common_dialog,null);
		if(!TextUtils.isEmpty(title)){
			((TextView)dialogView.findViewById(R.id.dialogTitle)).setText(title);
		}
		if(!TextUtils.isEmpty(content)){
			((TextView)dialogView.findViewById(R.id.dialogContent)).setText(content);
		}
		// A one-element holder lets click listeners, which are created before the dialog exists,
		// reach this call's own dialog instead of the shared field that a later show may replace.
		final AlertDialog[] shown = new AlertDialog[1];
		Button positiveBtn = dialogView.findViewById(R.id.dialogPositiveBtn);
		if(!TextUtils.isEmpty(positiveBtnText)){
			positiveBtn.setText(positiveBtnText);
		}
		positiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses this dialog before running the callback, because the callback may
				// build a new dialog and overwrite the shared field.
				shown[0].dismiss();
				if(null != positiveBtnRun){
					positiveBtnRun.run();
				}
			}
		});
		Button negativeBtn = dialogView.findViewById(R.id.dialogNegativeBtn);
		if(!TextUtils.isEmpty(negativeBtnText)){
			negativeBtn.setText(negativeBtnText);
		}
		negativeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shown[0].dismiss();
				if(null != negativeBtnRun){
					negativeBtnRun.run();
				}
			}
		});


		// When false, neither the back key nor an outside touch closes the dialog, and only the
		// buttons do.
		builder.setCancelable(canceledOnTouchOutside);

		builder.setView(dialogView);
		dialog = builder.create();
		shown[0] = dialog;
		try {
			dialog.show();
			if(null == dialog || null == dialog.getWindow()){
				return;
			}
			// Width is set after show() so the attributes are not replaced when the window is laid
			// out: 0.72 of 1080 px gives 777. A failure from show or resizing is only printed.
			Window window = dialog.getWindow();
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			int screenWidth = AppUtils.getContext().getResources().getDisplayMetrics().widthPixels;
			layoutParams.width = (int) (screenWidth*0.72);
			window.setAttributes(layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showSingleBtnDialog(CharSequence content,
										   CharSequence singleBtnText,final Runnable singleBtnRun,boolean canceledOnTouchOutside){
		AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getContext(),R.style.CommonIosDialog);
		View dialogView = LayoutInflater.from(AppUtils.getContext()).inflate(R.layout.layout_common_single_btn_dialog,null);
		if(!TextUtils.isEmpty(content)){
			((TextView)dialogView.findViewById(R.id.dialogContent)).setText(content);
		}
		// Built the same way as showDialog but with one button, whose listener also dismisses
		// through the holder before running the callback.
		final AlertDialog[] shown = new AlertDialog[1];
		Button singleBtn = dialogView.findViewById(R.id.dialogSingleBtn);
		if(!TextUtils.isEmpty(singleBtnText)){
			singleBtn.setText(singleBtnText);
		}
		singleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shown[0].dismiss();
				if(null != singleBtnRun){
					singleBtnRun.run();
				}
			}
		});

		builder.setCancelable(canceledOnTouchOutside);

		builder.setView(dialogView);
		dialog = builder.create();
		shown[0] = dialog;
		try {
			dialog.show();
			if(null == dialog || null == dialog.getWindow()){
				return;
			}
			Window window = dialog.getWindow();
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			int screenWidth = AppUtils.getContext().getResources().getDisplayMetrics().widthPixels;
			layoutParams.width = (int) (screenWidth*0.72);
			window.setAttributes(layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showLayoutDialog(View v,boolean canceledOnTouchOutside){
		// Wraps the caller's view as the whole dialog content, so the view must not already be
		// attached to another parent.
		AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getActivity(),R.style.CommonIosDialog);
		builder.setView(v);
		builder.setCancelable(canceledOnTouchOutside);
		dialog = builder.create();
		dialog.show();
		try {
			dialog.show();
			if(null == dialog || null == dialog.getWindow()){
				return;
			}
			Window window = dialog.getWindow();
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			int screenWidth = AppUtils.getContext().getResources().getDisplayMetrics().widthPixels;
			layoutParams.width = (int) (screenWidth*0.72);
			window.setAttributes(layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dismisses the most recently built dialog, if it is still showing.
	 */
	public static void closeDialog(){
		if(null != dialog && dialog.isShowing()){
			dialog.dismiss();
		}
	}

	public static void showToast(final String toastContent){
		try{
			// Any exception while building or showing, such as calling from a thread without a
			// Looper, leads to one retry posted to the UI thread. An exception in that retry is
			// not caught here.
			buildAndShowToast(toastContent);
		}catch (Exception e){
			// If building or showing fails, the toast is built and shown again on the UI thread.
			AppUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					buildAndShowToast(toastContent);
				}
			});
		}
	}

	private static void buildAndShowToast(String toastContent){
		// Inflates the custom layout with the current Activity and shows it centered for the short
		// duration. The new toast replaces the stored field.
		View view = View.inflate(AppUtils.getActivity(), R.layout.layout_toast, null);
		TextView textView = view.findViewById(R.id.text);
		textView.setText(toastContent);
		toast = new Toast(AppUtils.getActivity());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}


	public static void showListDialog(String title,CharSequence[] items){
		if(null == items || items.length == 0){
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getActivity(),R.style.CommonAlertDialogTheme);
		if(!TextUtils.isEmpty(title)){
			builder.setTitle(title);
		}
		// Item clicks do nothing beyond the list's default dismissal, so this dialog only displays
		// the choices.
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog = builder.create();
		dialog.show();
	}

	public static void showSingleChoiceDialog(String title, CharSequence[] items, final YksCallback yksCallback, int checkedItem){
		if(null == items || items.length == 0){
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getActivity(),R.style.CommonAlertDialogTheme);
		if(!TextUtils.isEmpty(title)){
			builder.setTitle(title);
		}
		// checkedItem is the preselected index, or -1 for none. Tapping an item dismisses the
		// dialog and passes that item's index to the callback.
		builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if(null != yksCallback){
							yksCallback.callback(which);
						}
					}
				});
		dialog = builder.create();
		dialog.show();
	}

	public static void showMultiChoiceDialog(String title,CharSequence[] items, final YksCallback yksCallback, boolean[] checkedItems){
		if(null == items || items.length == 0){
			return;
		}
		// Seeds the selection from checkedItems, so {false, true, false, true} starts as [1, 3].
		// Toggles then add or remove indexes, and the contains checks prevent duplicates.
		final List<Integer> checkedIndexs = new ArrayList<>();
		if(null != checkedItems){
			for (int i = 0; i < checkedItems.length; i++) {
				if(checkedItems[i]){
					checkedIndexs.add(i);
				}
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(AppUtils.getActivity(),R.style.CommonAlertDialogTheme);
		if(!TextUtils.isEmpty(title)){
			builder.setTitle(title);
		}
		builder.setMultiChoiceItems(items, checkedItems,
				new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						if(isChecked && !checkedIndexs.contains(which)){
							checkedIndexs.add(which);
						}
						if(!isChecked && checkedIndexs.contains(which)){
							// Integer.valueOf selects remove(Object); remove(int) would delete by
							// list position instead of by value.
							checkedIndexs.remove(Integer.valueOf(which));
						}
					}
				});
		// Cancel only closes the dialog and discards the selection.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The callback runs only when at least one item is checked, so an empty selection
				// closes the dialog without calling it.
				if(null != checkedIndexs && !checkedIndexs.isEmpty()){
					if(null != yksCallback){
						yksCallback.callback(checkedIndexs);
					}
				}
			}
		});
		dialog = builder.create();
		dialog.show();
	}



}
