/*
 * Logs in with a phone number and password. initData clears the saved user data through
 * YjmUserUtils and, in debug builds, pre-fills both fields. Text watchers on both fields recompute
 * whether the login button is enabled. The login click validates the input, builds parameters
 * including device info and a client ID, and posts through doLogin so the response is parsed as
 * LoginResp. A successful response goes to YjmUserUtils.loginSucess. Data errors are shown as a
 * toast and request errors as a dialog, and both handlers return true.
 */
package com.torvara.yjm.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.core.AppConfig;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.user.LoginResp;
import com.torvara.yjm.utils.InputValidTip;
import com.torvara.yjm.utils.StringUtils;
import com.torvara.yjm.utils.YjmUserUtils;
import com.torvara.yjm.utils.YksViewUtils;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.UserAgentUtils;
import com.torvara.yjmbaselibrary.widget.CustomEditText;
import com.torvara.yjmbaselibrary.widget.YXUserEditText;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class PwdLoginActivity extends BaseActivity {

    private YXUserEditText phoneView;
    private CustomEditText pwdView;
    private Button loginBtn;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_user_login);
    }

    @Override
    public String getPageName() {
        return "登录";
    }

    @Override
    public void initData() {
        YjmUserUtils.clearUserData();
        if (AppConfig.isDebug()) {
            phoneView.setText("13800000000");
            pwdView.setText("PASSWORD_PLACEHOLDER");
        }
    }

    @Override
    public void initViews() {
        phoneView = findViewById(R.id.phone);
        pwdView = findViewById(R.id.pwd);
        loginBtn = findViewById(R.id.loginBtn);
        YksViewUtils.passwordInputView(pwdView);
        // Both watchers call the same check, so an edit to either field re-evaluates the button.
        phoneView.addTextChangedListener(new TextWatcher() {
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
        pwdView.addTextChangedListener(new TextWatcher() {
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

    /**
     * Example: an 11-character phone with password "a" enables the button, while a 10-character
     * phone or an empty password disables it.
     */
    private void setSubmitBtnStatus() {
        String mobile = phoneView.getText().toString().trim();
        String pwd = pwdView.getText().toString().trim();
        if (mobile == null || mobile.trim().length() != 11 || pwd == null || pwd.length() <= 0) {
            loginBtn.setEnabled(false);
        } else {
            loginBtn.setEnabled(true);
        }
    }

    @Override
    public boolean httpReqDataError(int requestTag, String errCode, String errMsg) {
        // Shows the server's message as a short toast and returns true.
        DialogUtils.showToast(errMsg);
        return true;
    }

    @Override
    public boolean httpReqError(int requestTag, String errMsg) {
        // Transport-level errors get a dialog instead of a toast.
        DialogUtils.showDialog(errMsg);
        return true;
    }

    @Override
    public void httpReqSuccess(RespDataBase responseData, boolean isCache, int requestTag) {
        // No tag check is needed, because login is the only request this screen sends.
        YjmUserUtils.loginSucess(this, false, responseData);
    }

    @Override
    public boolean onClick(View v) {
        if (super.onClick(v)) {
            return true;
        }
        int vId = v.getId();
        // The register, forgot-password and SMS-login buttons open their screens without finishing
        // this one.
        if (vId == R.id.regBtn) {
            startActivity(new Intent(this, RegisterActivity.class));
        } else if (vId == R.id.forgetpwdBtn) {
            startActivity(new Intent(this, FindPwdActivity.class));
        } else if (vId == R.id.smsLogin) {
            startActivity(new Intent(this, SmsLoginActivity.class));
        } else if (vId == R.id.loginBtn) {
            String mobile = phoneView.getText().toString().trim();
            if (!InputValidTip.validPhone(mobile)) {
                return true;
            }
            String pwd = pwdView.getText().toString().trim();
            if (!InputValidTip.validPwd(pwd)) {
                return true;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("loginName", mobile);
            params.put("password", pwd);
            params.put("udid", UserAgentUtils.getDeviceInfo(this));
            // falls back to the login name when no push client id is available
            String clientId = UserAgentUtils.getClientID();
            if (!StringUtils.isEmpty(clientId)) {
                params.put("clientID", clientId);
            } else {
                params.put("clientID", mobile);
            }
            // The TypeToken captures RespDataBase<LoginResp> so doLogin can parse the generic
            // response.
            Type type = new TypeToken<RespDataBase<LoginResp>>() {
            }.getType();
            // Tag 0 is never checked, since httpReqSuccess ignores the tag.
            doLogin(ReqApi.User.LOGIN, params, type, 0);
        } else {
            return false;
        }
        return true;
    }
}
