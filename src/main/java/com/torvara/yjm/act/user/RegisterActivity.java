/*
 * Registers a new account. The user enters a name, phone, SMS code and invite code, and both the
 * code request and the registration go out through doPost. Each reply comes back to httpReqSuccess
 * or one of the error handlers, where the request code tells them apart. A successful code send
 * starts the resend countdown, and a successful registration is handed to
 * YjmUserUtils.loginSucess. The countdown is created in initData and cancelled in finish.
 */
package com.torvara.yjm.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.torvara.yjm.core.AppConstants;
import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.act.app.WebActivity;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.user.LoginResp;
import com.torvara.yjm.utils.InputValidTip;
import com.torvara.yjm.utils.SmsSendTimeCount;
import com.torvara.yjm.utils.StringUtils;
import com.torvara.yjm.utils.YjmUserUtils;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.utils.SysParamsUtils;
import com.torvara.yjmbaselibrary.utils.UserAgentUtils;
import com.torvara.yjmbaselibrary.widget.YXUserEditText;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 *
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Tags the send-code request so the reply handlers can tell it from the registration request,
     * which is posted with code 0.
     */
    private static final int REQ_SEND_SMS_CODE = 4001;
    private SmsSendTimeCount timeCount;

    private YXUserEditText nameView;
    private YXUserEditText mobileView;
    private Button sendCodeBtn;
    private EditText codeView;
    private YXUserEditText invitCodeView;
    private CheckBox checkBox;

    private void initTimeCounter() {
        // The counter gets 60 * 1000 = 60000 and 1000. It reads sendCodeBtn and mobileView, which
        // are only assigned in initViews, so it relies on initViews having run before initData.
        timeCount = new SmsSendTimeCount(60 * 1000, 1000);
        timeCount.initUpdateViews(sendCodeBtn, mobileView, SmsSendTimeCount.TYPE_PHONE);
    }

    @Override
    public void finish() {
        // The counter can be null if finish runs before initData, so it is only cancelled when it
        // exists.
        if(timeCount != null) {
            timeCount.cancel();
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_register);
    }

    @Override
    public void initData() {
        initTimeCounter();
    }

    @Override
    public void initViews() {
        nameView = findViewById(R.id.name);
        mobileView = findViewById(R.id.phone);
        sendCodeBtn = findViewById(R.id.sendCode);
        codeView = findViewById(R.id.code);
        invitCodeView = findViewById(R.id.invitCode);
        checkBox = findViewById(R.id.checkBox);
        mobileView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Compares the untrimmed length with exactly 11, so 10 or 12 characters leave
                // sending disabled. The real format check is InputValidTip.validPhone when the
                // button is clicked.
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
        // BaseActivity gets the click first. If it reports the view as handled, none of this
        // screen's branches run.
        if (super.onClick(v)) {
            return true;
        }
        int vId = v.getId();
        if (vId == R.id.agreement) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", "用户协议");
            intent.putExtra("url", ReqApi.H5.H5_REG_PROTOCOL);
            startActivity(intent);
            return true;
        }
        if (vId == R.id.privacyPolicy) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", "隐私政策");
            intent.putExtra("url", ReqApi.H5.H5_PRIVACY_POLICY);
            startActivity(intent);
            return true;
        }
        if (vId == R.id.loginBtn) {
            Intent intent = new Intent(this, PwdLoginActivity.class);
            startActivity(intent);
            return true;
        } else if (vId == R.id.sendCode) {
            // Trimmed before validation. When validPhone rejects the number, the click still
            // returns true but no request is posted.
            String mobile = mobileView.getText().toString().trim();
            if (!InputValidTip.validPhone(mobile)) {
                return true;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("mobile", mobile);
            map.put("type", AppConstants.SmsType.TYPE_REG);
            // A null type is passed because the send-code reply carries no payload that this
            // screen reads.
            doPost(ReqApi.User.SEND_SMS_CODE, map, null, REQ_SEND_SMS_CODE);
            return true;
        } else if (vId == R.id.submitBtn) {
            // The checks run in a fixed order and stop at the first failure: agreement box, name,
            // phone, SMS code, then invite code.
            if(!checkBox.isChecked()) {
                DialogUtils.showToast("请阅读并确认注册协议");
                return true;
            }
            String name = nameView.getText().toString().trim();
            if (name.length() == 0) {
                DialogUtils.showToast("请输入姓名");
                return true;
            }
            // Rejects one-character names after trimming. For example, " A " trims to "A", whose
            // length is 1.
            if (name.length() < 2) {
                DialogUtils.showToast("姓名输入不正确");
                return true;
            }
            String mobile = mobileView.getText().toString().trim();
            if (!InputValidTip.validPhone(mobile)) {
                return true;
            }
            String code = codeView.getText().toString().trim();
            if (!InputValidTip.validSmsCode(code)) {
                return true;
            }
            // The invite code is required here. An empty trimmed value blocks registration with a
            // toast.
            String commendCode = invitCodeView.getText().toString().trim();
            if (StringUtils.isEmpty(commendCode)) {
                DialogUtils.showToast("邀请码不能为空");
                return true;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("nickName", name);
            map.put("mobile", mobile);
            map.put("checkCode", code);
            map.put("udid", UserAgentUtils.getDeviceInfo(this));
            map.put("commendCode", commendCode);
            // Read from shared storage under the key clientID and added only when non-empty, so
            // the request may carry no clientID at all.
            String clientId = SysParamsUtils.getShare(this, "clientID");
            if(!StringUtils.isEmpty(clientId)) {
                map.put("clientID", clientId);
            }
            // The anonymous TypeToken subclass keeps the full RespDataBase<LoginResp> generic type
            // at runtime for Gson. Request code 0 sends the reply to the else branch of
            // httpReqSuccess.
            Type type = new TypeToken<RespDataBase<LoginResp>>() {
            }.getType();
            doPost(ReqApi.User.REGISTER, map, type, 0);
            return true;
        }
        return false;
    }

    @Override
    public boolean httpReqDataError(int reqCode, String rs, String rsMsg) {
        // Shows the server's message for either request and returns true whatever the request
        // code.
        DialogUtils.showToast(rsMsg);
        return true;
    }

    @Override
    public boolean httpReqError(int reqCode, String errorMsg) {
        // A failed send-code call gets a short toast, while a failed registration gets a dialog.
        if (REQ_SEND_SMS_CODE == reqCode) {
            DialogUtils.showToast(errorMsg);
        } else {
            DialogUtils.showDialog(errorMsg);
        }
        return true;
    }

    @Override
    public void httpReqSuccess(RespDataBase baseRespData, boolean isCache, int reqCode) {
        // The countdown starts only after the server accepts the send, so a failed send does not
        // start it.
        if (REQ_SEND_SMS_CODE == reqCode) {
            timeCount.start();
            DialogUtils.showToast("短信验证码发送成功");
        } else {
            // Every success other than the code send is the registration reply. This screen passes
            // true, whereas SmsLoginActivity passes false.
            YjmUserUtils.loginSucess(this, true, baseRespData);
        }
    }

    @Override
    public String getPageName() {
        return "注册";
    }
}
