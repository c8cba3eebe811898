/*
 * Resets a password through SMS verification. The mobile field enables the send-code button only
 * while it holds exactly 11 characters. Sending validates the number and posts an SMS request of
 * the find-password type under tag 4001, and a successful response starts a 60-second countdown.
 * Submit checks the mobile, the code, the new password and its confirmation in that order, then
 * posts FIND_PWD without a tag. Any success whose tag is not 4001 is therefore treated as a
 * completed reset: it shows a dialog that closes this screen and opens password login. finish
 * cancels the countdown.
 */
package com.torvara.yjm.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torvara.yjm.core.AppConstants;
import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.utils.BMAppUtils;
import com.torvara.yjm.utils.InputValidTip;
import com.torvara.yjm.utils.SmsSendTimeCount;
import com.torvara.yjm.utils.ValidUtils;
import com.torvara.yjm.utils.YksViewUtils;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.widget.YXUserEditText;

import java.util.HashMap;
import java.util.Map;

public class FindPwdActivity extends BaseActivity {

    private YXUserEditText mobileView;
    private EditText codeView;
    private EditText newPwdView;
    private EditText pwdView;
    private Button sendCodeBtn;
    private SmsSendTimeCount timeCount;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_user_find_pwd);
    }

    @Override
    public String getPageName() {
        return "密码找回";
    }

    /**
     * 60 * 1000 ms is the total countdown, ticking every 1000 ms; the counter is handed the send
     * button and the mobile field to update.
     */
    private void initTimeCounter() {
        timeCount = new SmsSendTimeCount(60 * 1000, 1000);
        timeCount.initUpdateViews(sendCodeBtn, mobileView, SmsSendTimeCount.TYPE_PHONE);
    }

    @Override
    public void finish() {
        // timeCount is still null if the screen finishes before initData runs; cancelling
        // otherwise stops the countdown together with the screen.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.finish();
    }

    private final static int REQ_SEND_SMS_CODE = 4001;

    @Override
    public void httpReqSuccess(RespDataBase responseData, boolean isCache, int requestTag) {
        if (requestTag == REQ_SEND_SMS_CODE) {
            // The countdown starts only after the server has accepted the send request, not when
            // the button is tapped.
            timeCount.start();
            DialogUtils.showToast("短信验证码发送成功");
        } else {
            DialogUtils.showDialog("密码找回成功,请重新登录", new Runnable() {
                @Override
                public void run() {
                    // Finishing first removes this form from the back stack before the login
                    // screen opens on top.
                    finish();
                    BMAppUtils.startActivity(PwdLoginActivity.class);
                }
            });
        }
    }

    @Override
    public void initData() {
        initTimeCounter();
    }

    @Override
    public void initViews() {
        mobileView = findViewById(R.id.phone);
        codeView = findViewById(R.id.code);
        newPwdView = findViewById(R.id.newPwd);
        pwdView = findViewById(R.id.pwd);
        YksViewUtils.passwordInputView(pwdView);
        YksViewUtils.passwordInputView(newPwdView);
        sendCodeBtn = findViewById(R.id.sendCode);
        mobileView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This is only a length check: 10 or 12 characters disable the button and 11
                // enables it. The real phone validation happens in onClick.
                if (s.length() == 11) {
                    sendCodeBtn.setEnabled(true);
                } else {
                    sendCodeBtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    public boolean onClick(View v) {
        if (super.onClick(v)) {
            return true;
        }
        int vId = v.getId();
        if (vId == R.id.smsLogin) {
            startActivity(new Intent(this, SmsLoginActivity.class));
        } else if (vId == R.id.sendCode) {
            String mobile = mobileView.getText().toString().trim();
            // If validation fails, the click is consumed and no request is sent.
            if (!InputValidTip.validPhone(mobile)) {
                return true;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("type", AppConstants.SmsType.TYPE_FINDPWD);
            doPost(ReqApi.User.SEND_SMS_CODE, params, null, REQ_SEND_SMS_CODE);
        } else if (vId == R.id.submitBtn) {
            String mobile = mobileView.getText().toString().trim();
            if (!InputValidTip.validPhone(mobile)) {
                return true;
            }
            String code = codeView.getText().toString().trim();
            if (!InputValidTip.validSmsCode(code)) {
                return true;
            }
            String newPwd = newPwdView.getText().toString().trim();
            // Checks run in a fixed order (empty new password, format, empty confirmation,
            // mismatch), and the first failure shows a toast and stops.
            if (newPwd.length() == 0) {
                DialogUtils.showToast("请输入新密码");
                return true;
            }
            if (!ValidUtils.isPassword(newPwd)) {
                DialogUtils.showToast("新密码输入不正确");
                return true;
            }
            String pwd = pwdView.getText().toString().trim();
            if (pwd.length() == 0) {
                DialogUtils.showToast("请输入确认密码");
                return true;
            }
            if (!pwd.equals(newPwd)) {
                DialogUtils.showToast("确认密码输入不正确");
                return true;
            }
            // By this point pwd and newPwd are equal, so both fields carry the same value.
            Map<String, Object> params = new HashMap<>();
            params.put("mobile", mobile);
            params.put("checkCode", code);
            params.put("passWord", pwd);
            params.put("newPassWord", newPwd);
            doPost(ReqApi.User.FIND_PWD, params);
        } else {
            return false;
        }
        return true;
    }
}
