package com.lzj.pass.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Stand-in for the pay-password dialog (com.lzj.pass, not served by any registry here): a bottom
 * dialog holding a {@link PayPassView}. It shows itself when it is created, as its callers expect.
 */
public class PayPassDialog {
    private final Dialog dialog;
    private final PayPassView payPassView;

    public PayPassDialog(Activity activity) {
        payPassView = new PayPassView(activity);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(payPassView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public PayPassView getPayViewPass() {
        return payPassView;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
