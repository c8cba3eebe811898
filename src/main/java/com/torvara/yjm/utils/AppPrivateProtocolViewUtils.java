/*
 * Shows a one-time agreement dialog whose message contains two clickable phrases that open the
 * user agreement and the privacy policy in WebActivity. show() skips the dialog when BMAppUtils
 * has no app, or when the shared preference under KEY already holds "1". The negative button
 * writes that "1" and closes the dialog, so later calls to show() return false. The positive
 * button instead finishes the current activity and leaves KEY unset, so the dialog appears again
 * on the next show().
 */
package com.torvara.yjm.utils;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.app.WebActivity;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.SysParamsUtils;

public class AppPrivateProtocolViewUtils {


    /**
     * Preference key read by show() and written by the negative button; only the exact value "1"
     * suppresses the dialog.
     */
    private static final String KEY = "app_private_protocol_key";

    /**
     * Returns true when it opens the dialog and false when it skips it.
     */
    public static boolean show() {
        if (BMAppUtils.getApp() == null) return false;
        if ("1".equals(SysParamsUtils.getShare(AppUtils.getContext(), KEY))) return false;
        showLinkDialog();
        return true;
    }


    public static void showLinkDialog() {
        // Inflates against AppUtils.getActivity(), the same activity the positive button later
        // finishes.
        View view = View.inflate(AppUtils.getActivity(), R.layout.dialog_private_protocol_layout, null);

        String msg = "尊敬的用户，您好\n    为了加强对您个人信息的保护，根据最新法律法规要求，我们更新了用户协议和隐私政策条款，请您仔细阅读“用户协议”和“隐私政策”（特别是加粗或下划线标注的内容），确认充分理解后再开始使用。我们将严格按照政策内容使用和保护您的个人信息，为您提供更好的服务，感谢您的信任。如果您同意，请点击\"同意\"开始使用我们的服务";
        Spannable span = new SpannableString(msg);
        // 62-66 and 69-73 are hard-coded character positions in msg, each with an exclusive end,
        // so four characters each. The same pairs are reused for the ClickableSpans below, so any
        // edit to the text shifts which characters are coloured and clickable.
        span.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.app_main_color)), 62, 66, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.app_main_color)), 69, 73, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(AppUtils.getContext(), WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", ReqApi.H5.H5_REG_PROTOCOL);
                BMAppUtils.startActivity(intent);

            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                // super applies ClickableSpan's default link styling, which sets the link colour
                // and underline on the paint.
                super.updateDrawState(textPaint);
            }
        };
        span.setSpan(clickableSpan1, 62, 66, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        ClickableSpan clickableSpan2 = new ClickableSpan() {

            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(AppUtils.getContext(), WebActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", ReqApi.H5.H5_PRIVACY_POLICY);
                BMAppUtils.startActivity(intent);

            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
            }
        };
        span.setSpan(clickableSpan2, 69, 73, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //消息详情
        TextView message = view.findViewById(R.id.message);
        message.setText(span);
        //设置成这个方法才能让点击可以用
        message.setMovementMethod(LinkMovementMethod.getInstance());

        TextView positiveButton = view.findViewById(R.id.positiveButton);
        TextView negativeButton = view.findViewById(R.id.negativeButton);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.getActivity().finish();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SysParamsUtils.putShare(AppUtils.getContext(), KEY, "1");
                DialogUtils.closeDialog();
            }
        });

        DialogUtils.showLayoutDialog(view, false);
    }


}
