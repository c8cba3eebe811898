/*
 * Builds, shows and returns Android dialogs assembled in code: a centred alert with an optional
 * icon, title, message and buttons; a bottom sheet of text items; top-anchored pop menus with an
 * arrow icon and optional per-item icons; a top tip; and a bottom sheet wrapping a caller's view.
 * Each public method creates a new Dialog, fills a layout inflated from resources (or the given
 * view) with views built in a loop, sets the window gravity and width, shows the dialog and
 * returns it so the caller can dismiss it later. Item clicks first dismiss the dialog, then report
 * the item's position and text through one of the nested listener interfaces. No state is kept
 * between calls, and the screen-size helpers here need an Activity context.
 */
package com.torvara.yjmbaselibrary.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvara.yjmbaselibrary.R;
import com.torvara.yjmbaselibrary.utils.AppUtils;

import java.util.List;

public class MyDialog {
    /**
     * Converts dp to pixels by multiplying by the display density and adding 0.5 before the int
     * cast, so positive values round to the nearest pixel: 250 dp at density 1.33 gives 332.5 +
     * 0.5 = 333.0, which becomes 333.
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Reads the display metrics through the Activity's window manager, so the context must be an
     * Activity; any other Context fails the cast with a ClassCastException.
     */
    public static int getScreenHeight(Context context){
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Same Activity requirement as getScreenHeight; the result is used as the window width of
     * every dialog here except the alert.
     */
    public static int getScreenWidth(Context context){
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 提示框
     */
    public static Dialog showAlertView(Context context, int imgRes, String title, String msg, String positiveTxt, final String[] otherButtonTxts, final OnAlertViewClickListener listener){
        // The positive button is always added first and reports listener.cancel(); each entry of
        // otherButtonTxts becomes a further button that reports confirm(index, text). With exactly
        // one extra button the two sit side by side with left and right backgrounds; with several
        // they stack, all with the middle background except the last, which gets the bottom one;
        // with none the lone positive button gets the bottom background. For {"A","B"}: positive
        // (middle), A (middle), B (bottom), stacked vertically.
        final Dialog dialog = new Dialog(context, R.style.alertView);
        View alertView= LayoutInflater.from(context).inflate(R.layout.dialog_alert,null);
        TextView titleTxt=alertView.findViewById(R.id.titleTextView);
        TextView msgTxt=alertView.findViewById(R.id.messageTextView);
        ImageView titileIcon= alertView.findViewById(R.id.titileicon);
        // An imgRes of 0 means no icon, so the view is set to GONE and takes no space instead of
        // leaving an empty gap.
        if (imgRes!=0){
            titileIcon.setBackgroundResource(imgRes);
        }else{
            titileIcon.setVisibility(View.GONE);
        }
        // The title is shown only when it is non-null and has text; otherwise its view is hidden
        // so the layout closes up around it.
        if(title != null && !"".equalsIgnoreCase(title)){
            titleTxt.setText(title);
        }else{
            titleTxt.setVisibility(View.GONE);
        }
        // Same rule as the title: a null or empty message hides the message view.
        if(msg != null && !"".equalsIgnoreCase(msg)){
            msgTxt.setText(msg);
        }else{
            msgTxt.setVisibility(View.GONE);
        }
        Button btn = new Button(context);
        // Full width, 44 dp high and weight 1, so in the horizontal case the two buttons split the
        // row equally, and in the vertical case each takes its own 44 dp row.
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, dip2px(context,44), 1f);
        btn.setLayoutParams(lParams);
        btn.setTextColor(AppUtils.getColor(R.color.dialogTxtColor));
        LinearLayout buttonsLayout = alertView.findViewById(R.id.buttonLayout);
        // The number of extra buttons picks both the row orientation and the positive button's
        // background, so it must agree with the background choices in the loop below.
        if(otherButtonTxts != null && otherButtonTxts.length !=0){
            if(otherButtonTxts.length == 1){
                //左右显示按钮
                buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
                btn.setBackgroundResource(R.drawable.alert_left_btn_bg);
            }else{
                //上下显示按钮
                buttonsLayout.setOrientation(LinearLayout.VERTICAL);
                btn.setBackgroundResource(R.drawable.alert_middle_btn_bg);
            }
        }else{//一个默认的按钮
            buttonsLayout.setOrientation(LinearLayout.VERTICAL);
            btn.setBackgroundResource(R.drawable.alert_bottom_btn_bg);
        }
        btn.setText(positiveTxt);
        // The positive button reports cancel rather than confirm, so callers tell it apart from
        // the extra buttons; a null listener just closes the dialog.
        btn.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.cancel();
                }
                dialog.dismiss();
            }
        });
        buttonsLayout.addView(btn);
        // Extra buttons are appended after the positive button, so on screen their order follows
        // the array order.
        if(otherButtonTxts != null && otherButtonTxts.length > 0){
            for (int i = 0; i < otherButtonTxts.length; i++) {
                Button otherBtn = new Button(context);
                LinearLayout.LayoutParams otherBtnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, dip2px(context,44), 1f);
                otherBtn.setLayoutParams(otherBtnParams);
                otherBtn.setText(otherButtonTxts[i]);
                otherBtn.setTextColor(AppUtils.getColor(R.color.dialogTxtColor));
                // The loop counter is copied into a final local so each click listener captures
                // its own position instead of the loop variable.
                final int index = i;
                // A single extra button pairs with the left-background positive button as the
                // right half; otherwise only the last button gets the bottom background.
                if(1 ==otherButtonTxts.length ){
                    otherBtn.setBackgroundResource(R.drawable.alert_right_btn_bg);
                }else{
                    if(i < otherButtonTxts.length -1 ){
                        otherBtn.setBackgroundResource(R.drawable.alert_middle_btn_bg);
                    }else{
                        otherBtn.setBackgroundResource(R.drawable.alert_bottom_btn_bg);
                    }

                }
                otherBtn.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            // index counts only the extra buttons: 0 is otherButtonTxts[0], and
                            // the positive button has no index.
                            listener.confirm(index,otherButtonTxts[index]);
                        }
                        dialog.dismiss();
                    }
                });

                buttonsLayout.addView(otherBtn);
            }
        }


        // Keeps the alert at least 250 dp wide even when the title, message and button texts are
        // short.
        alertView.setMinimumWidth(dip2px(context,250));
        // Outside touches no longer close the alert; since cancelable is left at the Dialog
        // default, the back key still closes it without calling the listener.
        dialog.setCanceledOnTouchOutside(false);
        // The content is set before show(), so the returned dialog is already visible with its
        // buttons.
        dialog.setContentView(alertView);
        dialog.show();

        return dialog;
    }

    /**
     * 底部弹出框
     */
    public static  Dialog showDialog(final Context context, final String title,
                                     final String[] items,final MyDialog.DialogItemClickListener dialogClickListener) {
        // Not cancelable, so neither the back key nor outside touches close the sheet; only an
        // item or the view with id ok does.
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);

        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_actionsheet,null);
        dialog.setContentView(rootView);

        // The title is trimmed before the check, so a whitespace-only title hides both the title
        // and its divider; the divider must be a TextView in the layout, or the cast throws.
        if(title!=null && !("").equals(title.trim())){
            ((TextView)rootView.findViewById(R.id.title)).setText(title);
        }else {
            ((TextView)rootView.findViewById(R.id.title)).setVisibility(View.GONE);
            ((TextView)rootView.findViewById(R.id.title_divider)).setVisibility(View.GONE);
        }

        // items must be non-null; a null array throws a NullPointerException when its length is
        // read below.
        LinearLayout l = rootView.findViewById(R.id.dialogLayout);
        // Clears any children the layout file defines, so the container holds only the rows built
        // here.
        l.removeAllViews();
        final int count = items.length;

        for (int i = 0; i < items.length; i++) {

            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 1 px right margin on every row; the rows themselves match the container width.
            tvParams.rightMargin = 1;
            final TextView tv = new TextView(context);
            // The item's position is stored as its view id so the click handler can read the index
            // back; ids run 0 to n-1.
            tv.setId(i);
            tv.setLayoutParams(tvParams);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            tv.setText(items[i]);
            tv.setTextColor(Color.parseColor("#222222"));
            // The padding dimension is resolved to pixels and applied on all four sides, which
            // together with the 16 dp text sets the row height.
            int padding = context.getResources().getDimensionPixelSize(R.dimen.dialog_item_padding);
            tv.setPadding(padding, padding, padding, padding);
            // Long item texts stay on one line rather than wrapping, so every row keeps the same
            // height.
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundColor(Color.WHITE);

            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback, so a listener that opens
                    // another dialog does not stack it over this one; with no listener a tap just
                    // closes the sheet.
                    dialog.dismiss();
                    if (dialogClickListener == null){
                        return;
                    }
                    dialogClickListener.confirm(tv.getId(),tv.getText().toString());
                }
            });

            l.addView(tv);

            // Dividers go only between items: three items give item, divider, item, divider, item,
            // which is five children, with no divider after the last.
            if (i != count - 1) {
                TextView divideTv = new TextView(context);
                // A 1 px high, full-width view coloured by a colour resource serves as the divider
                // line.
                LinearLayout.LayoutParams divideTvParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                divideTv.setLayoutParams(divideTvParams);
                divideTv.setBackgroundResource(R.color.graye2);
                l.addView(divideTv);
            }

        }


        // The view with id ok only closes the sheet and never calls the listener.
        View cancel = rootView.findViewById(R.id.ok);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }});


        // The window is stretched to the full screen width and pinned to the bottom with the
        // sheet's animation style; the attributes only take effect once setAttributes is called.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getScreenWidth(context);

        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        dialogWindow.setAttributes(lp);
        // Any exception thrown by show() is dropped and the dialog is still returned, possibly
        // without being on screen.
        try {
            dialog.show();
        } catch (Exception e) {
        }
        return dialog;
    }

    /**
     * 绘制popMenu
     */
    public static Dialog showSpinnerDialog(Context context, final List<String> items,final MyDialog.DialogItemClickListener dialogClickListener) {
        // Same row building as the bottom sheet, but fed from a List and shown at the top of the
        // screen in the pop style.
        final Dialog dialog = new Dialog(context, R.style.PopuDialogStyle);
        dialog.setCancelable(false);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_spinner_popumenu,null);
        View topLayout = rootView.findViewById(R.id.topLayout);
        // Because the dialog is not cancelable, tapping the optional topLayout area is what closes
        // the menu without choosing an item; if the layout lacks it, only an item closes it.
        if(topLayout != null){
            topLayout.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }});
        }
        dialog.setContentView(rootView);

        // Unlike the bottom sheet, the container is not cleared, so rows are appended after any
        // children the layout already has.
        LinearLayout l = rootView.findViewById(R.id.dialogLayout);
        final int count = items.size();

        for (int i = 0; i < items.size(); i++) {

            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tvParams.rightMargin = 1;
            final TextView tv = new TextView(context);
            tv.setId(i);
            tv.setLayoutParams(tvParams);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            tv.setText(items.get(i));
            tv.setTextColor(Color.parseColor("#222222"));
            int padding = context.getResources().getDimensionPixelSize(R.dimen.dialog_item_padding);
            tv.setPadding(padding, padding, padding, padding);
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundColor(Color.WHITE);

            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (dialogClickListener == null){
                        return;
                    }
                    dialogClickListener.confirm(tv.getId(),tv.getText().toString());
                }
            });

            l.addView(tv);

            if (i != count - 1) {
                TextView divideTv = new TextView(context);
                LinearLayout.LayoutParams divideTvParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                divideTv.setLayoutParams(divideTvParams);
                divideTv.setBackgroundResource(R.color.graye2);
                l.addView(divideTv);
            }

        }


        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // An alpha of 1 makes the whole window fully opaque.
        lp.alpha = 1;
        lp.width = getScreenWidth(context);

        // Top gravity places the menu at the top of the screen instead of at the bottom.
        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setAttributes(lp);
        try {
            dialog.show();
        } catch (Exception e) {
        }
        return dialog;
    }


    /**
     * 从底部弹出自定义布局
     */
    public static Dialog showDialog(Context context, View rootView, boolean isFullScreen,DialogItemClickListener listener) {
        // The caller's view becomes the content of a bottom sheet; the listener argument is not
        // used by this method.
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);

        // Existing layout params must be FrameLayout params, or the cast throws a
        // ClassCastException; when they are present they are changed in place instead of being
        // replaced.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)rootView.getLayoutParams();
        if(lp != null){
            if(isFullScreen){
                // Three quarters of the screen height, divided before multiplying: 1920 / 4 * 3 =
                // 1440, and 1918 / 4 * 3 = 479 * 3 = 1437, because the integer division drops the
                // remainder.
                lp.height = (AppUtils.getScreenHeight()/4*3);
            }else{
                // WRAP_CONTENT is the same value shared by every LayoutParams subclass, so it is
                // valid here on FrameLayout params.
                lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            lp.width = AppUtils.getScreenWidth();
        }else{

            // Without existing params, new ones are built with the same width and height rules as
            // above.
            if(isFullScreen){
                lp = new FrameLayout.LayoutParams(AppUtils.getScreenWidth(), (AppUtils.getScreenHeight()/4*3));
            }else{
                lp = new FrameLayout.LayoutParams(AppUtils.getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            }

        }
        // Passing the params with the view makes the computed height take effect inside the
        // dialog's content frame.
        dialog.setContentView(rootView,lp);

        // The window width comes from this class's Activity-based helper, while the content width
        // above comes from AppUtils.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp2 = dialogWindow.getAttributes();
        lp2.width = getScreenWidth(context);

        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        dialogWindow.setAttributes(lp2);
        try {
            dialog.show();
        } catch (Exception e) {
        }
        return dialog;
    }

    public static Dialog showDialog(Context context, String msg) {
        // A top tip with no list or callback; the optional topLayout tap is the only way it closes
        // on its own.
        final Dialog dialog = new Dialog(context, R.style.PopuDialogStyle);
        dialog.setCancelable(false);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_pop_tip, null);
        View topLayout = rootView.findViewById(R.id.topLayout);
        if(topLayout != null){
            topLayout.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }});
        }
        dialog.setContentView(rootView);

        // The arrow icon needs RelativeLayout params; if it has none, a square is created using
        // AppUtils.dip2px(context,20) for both sides.
        ImageView icon = rootView.findViewById(R.id.icon);
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams)icon.getLayoutParams();
        if(relativeLayoutParams == null){
            int arrowWidth = AppUtils.dip2px(context,20);
            relativeLayoutParams = new RelativeLayout.LayoutParams(arrowWidth,arrowWidth);
        }
        // The arrow's top margin is the title bar height dimension minus
        // AppUtils.dip2px(context,10), so its position follows that dimension resource; msg is
        // then rendered as HTML, so markup in it is styled rather than shown as text.
        relativeLayoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.top_titlebar_height) - AppUtils.dip2px(context,10);
        icon.setLayoutParams(relativeLayoutParams);
        ((TextView) rootView.findViewById(R.id.text)).setText(Html.fromHtml(msg));

        // Same top-window setup as the pop menus: opaque, full screen width, top gravity.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1;
        lp.width = getScreenWidth(context);

        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setAttributes(lp);
        try {
            dialog.show();
        } catch (Exception e) {
        }
        return dialog;
    }

    /**
     * 绘制popMenu
     */
    public static Dialog showDialog(final Context context, final String[] items,final P2pDialogItemClickListener dialogClickListener) {
        // Same pop menu as the DialogItemClickListener overload, except the callback also gets the
        // clicked row view, for callers that need the view itself.
        final Dialog dialog = new Dialog(context, R.style.PopuDialogStyle);
        dialog.setCancelable(false);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_popumenu,null);
        View topLayout = rootView.findViewById(R.id.topLayout);
        if(topLayout != null){
            topLayout.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }});
        }
        dialog.setContentView(rootView);

        // Positions the arrow icon under the title bar in the same way as the tip dialog.
        ImageView icon = rootView.findViewById(R.id.icon);
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams)icon.getLayoutParams();
        if(relativeLayoutParams == null){
            int arrowWidth = AppUtils.dip2px(context,20);
            relativeLayoutParams = new RelativeLayout.LayoutParams(arrowWidth,arrowWidth);
        }
        relativeLayoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.top_titlebar_height) - AppUtils.dip2px(context,10);
        icon.setLayoutParams(relativeLayoutParams);

        LinearLayout l = rootView.findViewById(R.id.dialogLayout);
        final int count = items.length;

        for (int i = 0; i < items.length; i++) {

            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tvParams.rightMargin = 1;
            final TextView tv = new TextView(context);
            tv.setId(i);
            tv.setLayoutParams(tvParams);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            tv.setText(items[i]);
            tv.setTextColor(Color.parseColor("#222222"));
            int padding = context.getResources().getDimensionPixelSize(R.dimen.dialog_item_padding);
            tv.setPadding(padding, padding, padding, padding);
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundColor(Color.WHITE);

            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (dialogClickListener == null){
                        return;
                    }
                    // Passes the clicked TextView itself along with its position id and text.
                    dialogClickListener.confirm(tv,tv.getId(),tv.getText().toString());
                }
            });

            l.addView(tv);

            if (i != count - 1) {
                TextView divideTv = new TextView(context);
                LinearLayout.LayoutParams divideTvParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                divideTv.setLayoutParams(divideTvParams);
                divideTv.setBackgroundResource(R.color.graye2);
                l.addView(divideTv);
            }

        }


        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1;
        lp.width = getScreenWidth(context);

        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setAttributes(lp);
        try {
            dialog.show();
        } catch (Exception e) {
        }
        return dialog;
    }
    /**
     * 绘制popMenu
     */
    public static Dialog showDialog(final Context context, final String[] items,final DialogItemClickListener dialogClickListener) {
        // Called with a plain null listener, this overload and the P2pDialogItemClickListener one
        // are ambiguous and the call does not compile; cast the null to pick one.
        final Dialog dialog = new Dialog(context, R.style.PopuDialogStyle);
        dialog.setCancelable(false);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_popumenu,null);
        View topLayout = rootView.findViewById(R.id.topLayout);
        if(topLayout != null){
            topLayout.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }});
        }
        dialog.setContentView(rootView);

        // The arrow icon is positioned exactly as in the other pop menus.
        ImageView icon = rootView.findViewById(R.id.icon);
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams)icon.getLayoutParams();
        if(relativeLayoutParams == null){
            int arrowWidth = AppUtils.dip2px(context,20);
            relativeLayoutParams = new RelativeLayout.LayoutParams(arrowWidth,arrowWidth);
        }
        relativeLayoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.top_titlebar_height) - AppUtils.dip2px(context,10);
        icon.setLayoutParams(relativeLayoutParams);

        LinearLayout l = rootView.findViewById(R.id.dialogLayout);
        final int count = items.length;

        for (int i = 0; i < items.length; i++) {

            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tvParams.rightMargin = 1;
            final TextView tv = new TextView(context);
            tv.setId(i);
            tv.setLayoutParams(tvParams);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            tv.setText(items[i]);
            tv.setTextColor(Color.parseColor("#222222"));
            int padding = context.getResources().getDimensionPixelSize(R.dimen.dialog_item_padding);
            tv.setPadding(padding, padding, padding, padding);
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundColor(Color.WHITE);

            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (dialogClickListener == null){
                        return;
                    }
                    dialogClickListener.confirm(tv.getId(),tv.getText().toString());
                }
            });

            l.addView(tv);

            if (i != count - 1) {
                TextView divideTv = new TextView(context);
                LinearLayout.LayoutParams divideTvParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                divideTv.setLayoutParams(divideTvParams);
                divideTv.setBackgroundResource(R.color.graye2);
                l.addView(divideTv);
            }

        }


        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1;
        lp.width = getScreenWidth(context);

        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setAttributes(lp);
        try {
            dialog.show();
        } catch (Exception e) {
        }
        return dialog;
    }

    /**
     * 绘制popMenu,可手动添加图标
     */
    public static Dialog showDialog(final Context context, final int[] icons, final String[] items,final DialogItemClickListener dialogClickListener) {
        // Each row is inflated from an item layout with an optional icon and a title; icons is
        // matched to items by position.
        final Dialog dialog = new Dialog(context, R.style.PopuDialogStyle);
        dialog.setCancelable(false);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_popumenu,null);
        View topLayout = rootView.findViewById(R.id.topLayout);
        if(topLayout != null){
            topLayout.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }});
        }
        dialog.setContentView(rootView);

        ImageView icon = rootView.findViewById(R.id.icon);
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams)icon.getLayoutParams();
        if(relativeLayoutParams == null){
            int arrowWidth = AppUtils.dip2px(context,20);
            relativeLayoutParams = new RelativeLayout.LayoutParams(arrowWidth,arrowWidth);
        }
        relativeLayoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.top_titlebar_height) - AppUtils.dip2px(context,10);
        icon.setLayoutParams(relativeLayoutParams);

        LinearLayout l = rootView.findViewById(R.id.dialogLayout);
        final int count = items.length;

        for (int i = 0; i < items.length; i++) {

            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemParams.rightMargin = 1;
            // Each row gets its own inflated layout, so the icon and title lookups below search
            // only inside that row, not the dialog's arrow icon.
            final View itemLayout = View.inflate(context, R.layout.dialog_popu_menu_item, null);
            // The row layout, not the title, carries the position id that the click handler
            // reports.
            itemLayout.setId(i);
            itemLayout.setLayoutParams(itemParams);

            ImageView itemIcon = itemLayout.findViewById(R.id.icon);
            // A null icons array or one shorter than items hides the icon on the remaining rows:
            // with two icons and three items, the third row shows no icon.
            if(itemIcon != null){
                if(icons != null && icons.length > i){
                    itemIcon.setVisibility(View.VISIBLE);
                    itemIcon.setImageResource(icons[i]);
                }else{
                    itemIcon.setVisibility(View.GONE);
                }
            }

            // The item layout must contain a title view, or setText throws a NullPointerException.
            final TextView tv = itemLayout.findViewById(R.id.title);
            tv.setText(items[i]);

            // The whole row is clickable, so taps on the icon also select the item.
            itemLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (dialogClickListener == null){
                        return;
                    }
                    // Reports the row's position id and the title text, matching the plain pop
                    // menu callback.
                    dialogClickListener.confirm(itemLayout.getId(),tv.getText().toString());
                }
            });

            l.addView(itemLayout);

            if (i != count - 1) {
                TextView divideTv = new TextView(context);
                LinearLayout.LayoutParams divideTvParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                divideTv.setLayoutParams(divideTvParams);
                divideTv.setBackgroundResource(R.color.graye2);
                l.addView(divideTv);
            }

        }


        // The same top-window settings as the other pop menus.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1;
        lp.width = getScreenWidth(context);

        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setAttributes(lp);
        try {
            dialog.show();
        } catch (Exception e) {
        }
        return dialog;
    }


    /**
     * 回调接口
     */
    public interface DialogItemClickListener {
        /**
         * 处理item的点击事件
         */
        public void confirm(int index,String text);
    }

    /**
     * 回调接口
     */
    public interface P2pDialogItemClickListener {
        /**
         * 处理item的点击事件
         */
        public void confirm(View v,int index, String text);
    }

    /**
     * 回调接口
     */
    public interface OnAlertViewClickListener{
        /**
         * Called by the alert's positive button before the dialog closes.
         */
        public void cancel();
        /**
         * index is the position in the alert's otherButtonTxts array and text is that button's
         * label.
         */
        public void confirm(int index,String text);
    }

    /**
     * 带定时任务回掉接口
     * */
    public interface OnTimeAlertViewClickListener{
        public void confirm();
    }

}
