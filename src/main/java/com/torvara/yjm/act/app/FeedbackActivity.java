/*
 * Collects a feedback message and a phone number and posts them to the feedback endpoint; on
 * success it shows the server's message in a dialog whose callback finishes the activity. A
 * TextWatcher on the content field updates a character counter and removes input past a limit that
 * initViews reads from resources. Submission validates locally first: the trimmed content must be
 * at least 5 characters, and the phone must pass InputValidTip.validPhone.
 */
package com.torvara.yjm.act.app;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.utils.InputValidTip;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.widget.YXUserEditText;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {

    /**
     * Added to the text length when the counter is drawn; nothing here changes it from zero.
     */
    private int num = 0;
    private EditText contentView;
    private TextView numView;
    private YXUserEditText phoneView;
    /**
     * 300 is only a default, because initViews overwrites it from the feedback_content_length
     * resource.
     */
    public int mMaxNum = 300;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_app_feedback);

    }


    @Override
    public String getPageName() {
        return "意见反馈";
    }


    @Override
    public boolean httpReqDataError(int reqTag, String code, String msg) {
        return super.httpReqDataError(reqTag, code, msg);
    }


    @Override
    public boolean httpReqError(int reqTag, String msg) {
        return super.httpReqError(reqTag, msg);
    }


    @Override
    public void httpReqSuccess(RespDataBase resp, boolean fromCache, int tag) {
        // Any success response is treated as a completed submission, since the add-feedback post
        // is the only request this screen sends.
        DialogUtils.showDialog(resp.getMessage(), new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }


    @Override
    public void initViews() {
        numView = findViewById(R.id.num);
        phoneView = findViewById(R.id.phone);
        contentView = findViewById(R.id.content);

        mMaxNum = getResources().getInteger(R.integer.feedback_content_length);
        contentView.addTextChangedListener(new TextWatcher() {
            private CharSequence wordNum;// 记录输入的字数
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int len, int after) {

            }


            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Keeps the latest text so afterTextChanged can compare its length with the limit.
                wordNum = charSequence;//实时记录输入的字数
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int n = editable.length() + num;
                numView.setText(n + "/240");

                selectionStart = contentView.getSelectionStart();
                selectionEnd = contentView.getSelectionEnd();

                // Over the limit, the character just before the cursor (the one just typed) is
                // removed. For example, with a limit of 300 and a 301st character typed at the
                // end, the selection is 301 and delete(300, 301) drops it. The text is then set
                // back and the cursor restored from the end recorded before the deletion.
                if (wordNum.length() > mMaxNum) {
                    editable.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    contentView.setText(editable);
                    contentView.setSelection(tempSelection);
                }
            }
        });
    }


    @Override
    public boolean onClick(final View v) {
        if (super.onClick(v)) return true;
        if (v.getId() == R.id.submitBtn) {
            final String content = contentView.getText().toString().trim();
            // Trimmed content shorter than 5 characters is rejected with a toast, and the click
            // still counts as handled.
            if (content.length() < 5) {
                DialogUtils.showToast("请认真填写反馈内容");
                return true;
            }

            final String phone = phoneView.getText().toString().trim();
            // On an invalid phone this method shows nothing itself; it just returns.
            if (!InputValidTip.validPhone(phone)) return true;

            final Map<String, Object> params = new HashMap<>();
            params.put("mobile", phone);
            params.put("content", content);
            // The body holds only mobile and content, and the reply is handled in httpReqSuccess.
            doPost(ReqApi.User.ADD_FEEDBACK, params, null);
        }
        // Reached after a submit as well, so only the early returns report the click as handled.
        return false;
    }
}
