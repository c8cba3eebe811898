/*
 * Logs in with a phone number and an SMS code. Stored user data is cleared in initData before the
 * countdown is built. Two text watchers keep the login button enabled only when both fields are
 * complete, and the phone watcher also gates the send-code button. Both requests go through
 * doPost. A successful code send starts the countdown, and a successful login goes to
 * YjmUserUtils.loginSucess with false.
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
import com.torvara.yjm.model.user.LoginResp;
import com.torvara.yjm.utils.InputValidTip;
import com.torvara.yjm.utils.SmsSendTimeCount;
import com.torvara.yjm.utils.StringUtils;
import com.torvara.yjm.utils.YjmUserUtils;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.UserAgentUtils;
import com.torvara.yjmbaselibrary.widget.YXUserEditText;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 验证码登录
 *
 */
public class SmsLoginActivity extends BaseActivity {

    private EditText codeView;

    /**
     * Same value as in RegisterActivity. It is only compared within this activity's own reply
     * handler.
     */
    private static final int REQ_SEND_SMS_CODE = 4001;
    private SmsSendTimeCount timeCount;

    private YXUserEditText mobileView;
    private Button sendCodeBtn;
    private Button loginBtn;

    private void initTimeCounter() {
        // Needs sendCodeBtn and mobileView from initViews, since it only reads whatever the fields
        // hold when it is called.
        timeCount = new SmsSendTimeCount(60 * 1000, 1000);
        timeCount.initUpdateViews(sendCodeBtn, mobileView, SmsSendTimeCount.TYPE_PHONE);
    }

    /**
     * Called from both watchers so the button reflects the latest state of both fields. It uses
     * trimmed lengths, so an 11-digit phone with a 5-digit code keeps login disabled until the
     * sixth digit is typed.
     */
    private void setSubmitBtnStatus() {
        String mobile = mobileView.getText().toString().trim();
        String code = codeView.getText().toString().trim();
        if (mobile != null && mobile.trim().length() == 11 && code != null &&
                code.length() == 6) {
            loginBtn.setEnabled(true);
        } else {
            loginBtn.setEnabled(false);
        }
    }

    @Override
    public void finish() {
        if(timeCount != null) {
            timeCount.cancel();
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_login_sms);
    }

    @Override
    public void initData() {
        // Runs before the counter is set up, so opening this screen drops previously stored user
        // data.
        YjmUserUtils.clearUserData();
        initTimeCounter();
    }

    @Override
    public void initViews() {
        mobileView = findViewById(R.id.phone);
        sendCodeBtn = findViewById(R.id.sendCode);
        loginBtn = findViewById(R.id.loginBtn);
        codeView = findViewById(R.id.code);
        mobileView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setSubmitBtnStatus();
                // Uses the untrimmed length, unlike setSubmitBtnStatus. With typed spaces, the two
                // buttons can therefore disagree.
                if (s.length() == 11) {
                    sendCodeBtn.setEnabled(true);
                } else {
                    sendCodeBtn.setEnabled(false);
                }
            }
        });
        codeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setSubmitBtnStatus();
            }
        });
    }

    @Override
    public boolean onClick(View v) {
        // BaseActivity gets the click first and can stop the branches below.
        if (super.onClick(v)) {
            return true;
        }
        int vId = v.getId();
        if (vId == R.id.regBtn) {
            Intent intent = new Intent(this, RegisterActivity.class);
            startActivity(intent);
            return true;
        } else if (vId == R.id.forgetpwdBtn) {
            Intent intent = new Intent(this, FindPwdActivity.class);
            startActivity(intent);
            return true;
        } else if (vId == R.id.login) {
            Intent intent = new Intent(this, PwdLoginActivity.class);
            startActivity(intent);
            return true;
        } else if (vId == R.id.sendCode) {
            String mobile = mobileView.getText().toString().trim();
            if (!InputValidTip.validPhone(mobile)) {
                return true;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("mobile", mobile);
            // TYPE_LOGIN selects the login kind of SMS code, whereas RegisterActivity sends
            // TYPE_REG.
            map.put("type", AppConstants.SmsType.TYPE_LOGIN);
            doPost(ReqApi.User.SEND_SMS_CODE, map, null, REQ_SEND_SMS_CODE);
            return true;
        } else if (vId == R.id.loginBtn) {
            String mobile = mobileView.getText().toString().trim();
            if (!InputValidTip.validPhone(mobile)) {
                return true;
            }
            // Phone and code are checked again on click, because the enabled button only checked
            // lengths.
            if (!InputValidTip.validSmsCode(codeView.getText().toString().trim())) {
                return true;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("mobile", mobile);
            map.put("checkCode", codeView.getText().toString().trim());
            map.put("udid", UserAgentUtils.getDeviceInfo(this));
            // The clientID comes from UserAgentUtils.getClientID(), not from shared storage as in
            // RegisterActivity. When it is empty, the mobile number is sent instead, so the field
            // is always present.
            String clientID = UserAgentUtils.getClientID();
            if(!StringUtils.isEmpty(clientID)) {
                map.put("clientID", clientID);
            } else {
                map.put("clientID", mobile);
            }
            // Keeps the generic RespDataBase<LoginResp> type for parsing. Request code 0 routes
            // the reply to the loginSucess branch.
            Type type = new TypeToken<RespDataBase<LoginResp>>() {
            }.getType();
            doPost(ReqApi.User.LOGIN_SMS, map, type, 0);
        }

        return false;
    }

    @Override
    public void httpReqSuccess(RespDataBase baseRespData, boolean isCache, int reqCode) {
        if (REQ_SEND_SMS_CODE == reqCode) {
            // The countdown starts only once the server has accepted the code request.
            timeCount.start();
            DialogUtils.showToast("短信验证码发送成功");
        } else {
            YjmUserUtils.loginSucess(this, false, baseRespData);
        }
    }

    @Override
    public String getPageName() {
        return "验证码登录";
    }
}
