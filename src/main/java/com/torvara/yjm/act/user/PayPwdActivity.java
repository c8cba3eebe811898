/*
 * Sets or changes a six-character payment password, verified by an SMS sent to the logged-in
 * user's stored mobile. The title depends on whether YjmUserModel reports that a payment password
 * is already set. initData shows the display mobile and builds the countdown. Send-code posts
 * under tag 4001 and starts the countdown once it succeeds. Submit checks the code and both
 * password entries, then posts UPDATE_USER_PAY_PWD without a tag. That success, being the only
 * other response, updates the local set-flag and shows a dialog that closes the screen.
 */
package com.torvara.yjm.act.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torvara.yjm.core.AppConstants;
import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.user.UserDO;
import com.torvara.yjm.model.user.YjmUserModel;
import com.torvara.yjm.utils.InputValidTip;
import com.torvara.yjm.utils.SmsSendTimeCount;
import com.torvara.yjm.utils.YksViewUtils;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.DialogUtils;

import java.util.HashMap;
import java.util.Map;

public class PayPwdActivity extends BaseActivity {

    private EditText mobileView;
    private EditText codeView;
    private EditText oldPwdView;
    private EditText pwdView;
    private EditText confirmPwdView;
    private View oldPwdLayout;
    private Button sendCodeBtn;
    private SmsSendTimeCount timeCount;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_user_pay_pwd);
    }

    @Override
    public String getPageName() {
        // The title reflects the stored flag at the moment the page name is requested.
        if (YjmUserModel.payPassWordSeted()) {
            return "支付密码修改";
        } else {
            return "支付密码设置";
        }
    }

    private void initTimeCounter() {
        timeCount = new SmsSendTimeCount(60 * 1000, 1000);
        // No input view is passed, since the SMS target comes from the stored account and not from
        // a field.
        timeCount.initUpdateViews(sendCodeBtn, null, SmsSendTimeCount.TYPE_PHONE);
    }

    @Override
    public void finish() {
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.finish();
    }

    private final static int REQ_SEND_SMS_CODE = 4001;

    @Override
    public void httpReqSuccess(RespDataBase responseData, boolean isCache, int requestTag) {
        if (requestTag == REQ_SEND_SMS_CODE) {
            timeCount.start();
            DialogUtils.showToast("短信验证码发送成功");
        } else {
            // The local flag is updated before the dialog, so any later reads of payPassWordSeted
            // see the password as set.
            YjmUserModel.updatePayPassWordSetFlag();
            DialogUtils.showDialog("支付密码设置成功", new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    @Override
    public void initData() {
        UserDO userDO = YjmUserModel.getUserExt();
        if (userDO == null || userDO.getPayPassWordSetFlag() == null || userDO.getPayPassWordSetFlag() != 1) {
            oldPwdLayout.setVisibility(View.GONE);
        } else {
            oldPwdLayout.setVisibility(View.GONE);
        }
        // The field shows getShowMobile, while the requests send getMobile.
        String mobile = YjmUserModel.getShowMobile();
        mobileView.setText(mobile);
        initTimeCounter();
    }

    @Override
    public void initViews() {
        mobileView = findViewById(R.id.phone);
        codeView = findViewById(R.id.code);
        oldPwdView = findViewById(R.id.oldPwd);
        pwdView = findViewById(R.id.pwd);
        confirmPwdView = findViewById(R.id.confirmPwd);
        oldPwdLayout = findViewById(R.id.oldPwdLayout);
        sendCodeBtn = findViewById(R.id.sendCode);
        YksViewUtils.passwordInputView(oldPwdView);
        YksViewUtils.passwordInputView(pwdView);
        YksViewUtils.passwordInputView(confirmPwdView);
    }

    @Override
    public boolean onClick(View v) {
        if (super.onClick(v)) {
            return true;
        }
        int vId = v.getId();
        if (vId == R.id.sendCode) {
            Map<String, Object> params = new HashMap<>();
            // Uses the stored account mobile and not the text in the mobile field.
            params.put("mobile", YjmUserModel.getMobile());
            params.put("type", AppConstants.SmsType.TYPE_MODIFY_PAY_PWD);
            doPost(ReqApi.User.SEND_SMS_CODE, params, null, REQ_SEND_SMS_CODE);
        } else if (vId == R.id.submitBtn) {
            String code = codeView.getText().toString().trim();
            if (!InputValidTip.validSmsCode(code)) {
                return true;
            }

            String pwd = pwdView.getText().toString().trim();
            if (pwd.length() == 0) {
                DialogUtils.showToast("请输入新6位数字支付密码");
                return true;
            }
            // Only length is checked in this method: "12345" is rejected and "123456" passes.
            if (pwd.length() != 6) {
                DialogUtils.showToast("新支付密码不正确");
                return true;
            }
            String confirmPwd = confirmPwdView.getText().toString().trim();
            if (confirmPwd.length() == 0) {
                DialogUtils.showToast("请输入确认支付密码");
                return true;
            }
            if (confirmPwd.length() != 6) {
                DialogUtils.showToast("确认支付密码不正确");
                return true;
            }

            // The mismatch check runs only after both entries are six characters long, so "123456"
            // against "123457" gets the mismatch toast.
            if (!pwd.equals(confirmPwd)) {
                DialogUtils.showToast("两次输入支付密码不一致");
                return true;
            }
            // The user ID and mobile come from the stored user rather than from the form.
            Map<String, Object> params = new HashMap<>();
            params.put("userID", YjmUserModel.getUserId());
            params.put("mobile", YjmUserModel.getMobile());
            params.put("checkCode", code);
            params.put("newPassWord", pwd);
            doPost(ReqApi.User.UPDATE_USER_PAY_PWD, params);
        } else {
            return false;
        }
        return true;
    }
}
