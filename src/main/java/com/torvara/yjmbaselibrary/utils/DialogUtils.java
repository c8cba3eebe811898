/*
 * Shows toasts, dialogs, menus and a loading box on the page AppUtils currently holds. Most entry
 * points quietly do nothing when there is no live page. Static fields track the one toast, the one
 * "Yks" dialog and the one loading box, so a new one replaces or reuses the old, and the close
 * methods dismiss it and clear the field. Only showToast moves itself to the main thread; the
 * others touch dialogs directly, and Android requires that on the main thread. Errors from showing
 * or dismissing are logged, not thrown.
 */
package com.torvara.yjmbaselibrary.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torvara.yjmbaselibrary.R;
import com.torvara.yjmbaselibrary.widget.dialog.BMDialog;
import com.torvara.yjmbaselibrary.widget.dialog.CustomProgressDialog;
import com.torvara.yjmbaselibrary.widget.dialog.MyDialog;

/**
 * 提示框工具：toast、提示/确认对话框、自定义布局对话框、底部菜单、顶部菜单、加载框。
 * Dialogs are shown on the current page from AppUtils. The alert and layout dialogs are built by
 * MDDialogUtils, the "Yks" dialogs and titled one-button dialogs by BMDialog, the menus by
 * MyDialog and the loading dialog by CustomProgressDialog.
 */
public class DialogUtils {

    /**
     * Label used for the single button of every one-button dialog here.
     */
    private static final String BTN_OK = "确定";

    /**
     * Read and written only on the main thread: inside the posted toast runnable or through
     * cancelToast.
     */
    private static Toast toast;
    private static Dialog yksDialog;
    private static CustomProgressDialog progressDialog;

    /**
     * 短时间居中显示
     */
    public static void showToast(String content) {
        showToast(content, false, true);
    }

    /**
     * @param longTime 是否长时间显示
     * @param center   是否居中显示
     */
    public static void showToast(final String content, final boolean longTime, final boolean center) {
        // The toast is built on the main thread, so showToast may be called from a background
        // thread.
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity act = AppUtils.getActivity();
                // With no live page the message is dropped without any notice.
                if (act == null) {
                    return;
                }
                // The previous toast is replaced, so quick successive toasts do not queue up.
                cancelToast();
                View view = View.inflate(act, R.layout.layout_toast, null);
                ((TextView) view.findViewById(R.id.text)).setText(content);
                toast = new Toast(act);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.setDuration(longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.setView(view);
                toast.show();
            }
        });
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static void closeToast() {
        cancelToast();
    }

    /**
     * 单按钮提示
     */
    public static void showDialog(String msg) {
        // The cast picks the Runnable overload; a bare null would also match showDialog(String,
        // String) and not compile.
        showDialog(msg, (Runnable) null);
    }

    /**
     * 单按钮提示，点击"确定"后执行run
     */
    public static void showDialog(String msg, Runnable run) {
        MDDialogUtils.showSingleBtnDialog(msg, BTN_OK, run, false);
    }

    /**
     * 带标题的单按钮提示
     */
    public static void showDialog(String title, String msg) {
        showDialogOneBtn(title, msg, null);
    }

    /**
     * 两个按钮，只有第二个按钮(btn2)带动作
     */
    public static void showDialog(String title, String msg, String btn1, String btn2, Runnable run2) {
        showDialog(title, msg, btn1, btn2, null, run2);
    }

    /**
     * 两个按钮：btn1在左，点击执行run1；btn2在右，点击执行run2。run可为null
     */
    public static void showDialog(String title, String msg, String btn1, String btn2, Runnable run1, Runnable run2) {
        // Argument order is swapped on purpose: MDDialogUtils.showDialog receives btn2 and run2
        // ahead of btn1 and run1. Keep the swap when changing either signature.
        MDDialogUtils.showDialog(title, msg, btn2, run2, btn1, run1, false);
    }

    /**
     * 带标题的单按钮提示，点击"确定"后执行run
     */
    public static void showDialogOneBtn(String title, String msg, Runnable run) {
        Dialog dialog = buildBMDialog(title, msg, null, BTN_OK, null, run);
        // Without a page buildBMDialog returns null, and showSafely ignores null.
        showSafely(dialog);
    }

    /**
     * 两个按钮的对话框(btn1在左，btn2在右)，可用closeYksDialog关闭
     */
    public static void showYksDialog(String title, String msg, String btn1, String btn2, Runnable run1, Runnable run2) {
        // The old dialog is dismissed first, even if no new one can be built. For example, with no
        // page yksDialog ends up null and nothing is shown.
        closeYksDialog();
        yksDialog = buildBMDialog(title, msg, btn1, btn2, run1, run2);
        showSafely(yksDialog);
    }

    /**
     * 自定义布局的对话框，不可取消，由布局里的按钮调用closeYksDialog关闭
     */
    public static void showYksDialog(View view) {
        closeYksDialog();
        Activity act = AppUtils.getActivity();
        if (act == null) {
            return;
        }
        yksDialog = new BMDialog.Builder(act).setFullscreenContentView(view).create();
        // Neither back nor a tap outside closes it; only closeYksDialog does.
        yksDialog.setCancelable(false);
        showSafely(yksDialog);
    }

    public static void closeYksDialog() {
        dismissSafely(yksDialog);
        // Cleared so later close calls are harmless no-ops.
        yksDialog = null;
    }

    /**
     * 自定义布局的对话框，点击外部或返回键可关闭
     */
    public static void showLayoutDialog(View view) {
        showLayoutDialog(view, true);
    }

    /**
     * @param cancelable false时只能由布局里的按钮调用closeDialog关闭
     */
    public static void showLayoutDialog(View view, boolean cancelable) {
        MDDialogUtils.showLayoutDialog(view, cancelable);
    }

    /**
     * 广告弹窗，由广告布局的关闭按钮调用closeDialog关闭
     */
    public static void showADDialog(View view) {
        showLayoutDialog(view, true);
    }

    /**
     * 关闭showDialog/showLayoutDialog打开的对话框
     */
    public static void closeDialog() {
        MDDialogUtils.closeDialog();
    }

    /**
     * 底部弹出菜单
     *
     * @param title 标题，可为null
     */
    public static void actionSheet(String title, String[] items, MyDialog.DialogItemClickListener listener) {
        Activity act = AppUtils.getActivity();
        if (act == null) {
            return;
        }
        MyDialog.showDialog(act, title, items, listener);
    }

    /**
     * 顶部弹出菜单
     */
    public static void showPopuMenu(String[] items, MyDialog.DialogItemClickListener listener) {
        Activity act = AppUtils.getActivity();
        if (act == null) {
            return;
        }
        MyDialog.showDialog(act, items, listener);
    }

    /**
     * 加载框(可取消)
     */
    public static void showProgressDialog() {
        showProgressDialog(true, null);
    }

    /**
     * 加载框；已显示时只更新文字
     *
     * @param cancelable 返回键是否可关闭
     * @param msg        文字，为null时用布局里的文字
     */
    public static void showProgressDialog(boolean cancelable, String msg) {
        // When a loading box is already showing, it is reused: only the cancelable flag and the
        // text change, and a null msg leaves the text as it was.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setCancelable(cancelable);
            updateProgressContent(msg);
            return;
        }
        // Checked before creating the dialog, so nothing is built without a page.
        if (AppUtils.getActivity() == null) {
            return;
        }
        progressDialog = CustomProgressDialog.showDialog();
        progressDialog.setCancelable(cancelable);
        if (msg != null) {
            progressDialog.setMessage(msg);
        }
        showSafely(progressDialog);
    }

    /**
     * 显示加载框，已显示时更新文字
     */
    public static void showOrUpdateProgressDialog(String msg) {
        showProgressDialog(true, msg);
    }

    /**
     * 更新已显示的加载框的文字
     */
    public static void updateProgressContent(String msg) {
        // Text is changed through the loadingMsg view in the layout rather than setMessage. A null
        // msg or no dialog does nothing.
        if (progressDialog == null || msg == null) {
            return;
        }
        TextView msgView = progressDialog.findViewById(R.id.loadingMsg);
        if (msgView != null) {
            msgView.setText(msg);
        }
    }

    public static void closeProgress() {
        dismissSafely(progressDialog);
        progressDialog = null;
    }

    private static Dialog buildBMDialog(String title, String msg, String btn1, String btn2,
                                        final Runnable run1, final Runnable run2) {
        Activity act = AppUtils.getActivity();
        if (act == null) {
            return null;
        }
        BMDialog.Builder builder = new BMDialog.Builder(act);
        builder.setTitle(title);
        builder.setMessage(msg);
        if (btn1 != null) {
            // A null btn1 leaves the dialog with only the right-hand button.
            builder.setNegativeButton(btn1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog is dismissed before the action runs, so the action may open
                    // another dialog.
                    dialog.dismiss();
                    if (run1 != null) {
                        run1.run();
                    }
                }
            });
        }
        builder.setPositiveButton(btn2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (run2 != null) {
                    run2.run();
                }
            }
        });
        Dialog dialog = builder.create();
        // Only the buttons can close these dialogs.
        dialog.setCancelable(false);
        return dialog;
    }

    private static void showSafely(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        try {
            // show can throw, for example when the page's window has already gone; the error is
            // logged so the caller carries on.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void dismissSafely(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
