/*
 * Sets or changes the login password, confirmed by an SMS code. The code is sent to the model's
 * stored mobile. On submit, the entered code and two matching password fields are checked, then
 * the user ID, new password and code are posted. Success updates the local password-set flag and
 * closes the screen. Unlike the other user screens, the countdown here is cancelled in onDestroy.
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
import com.torvara.yjm.model.user.YjmUserModel;
import com.torvara.yjm.utils.InputValidTip;
import com.torvara.yjm.utils.SmsSendTimeCount;
import com.torvara.yjm.utils.ValidUtils;
import com.torvara.yjm.utils.YksViewUtils;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.widget.CustomEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改登录密码
 *
 */
public class UpdatePwdActivity extends BaseActivity {

    private static final int REQ_SEND_SMS_CODE = 4001;
    private SmsSendTimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_update_pwd);
    }

    @Override
    protected void onDestroy() {
        // Null when the activity is destroyed before initData has run.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    private EditText mobileView;
    private EditText codeView;
    private Button sendCodeBtn;
    private CustomEditText pwdView;
    private View oldPwdLayout;
    private CustomEditText oldPwdView;
    private CustomEditText newPwdView;

    private void initTimeCounter() {
        timeCount = new SmsSendTimeCount(60 * 1000, 1000);
        // No phone input view is passed, because the number comes from the model rather than from
        // typing.
        timeCount.initUpdateViews(sendCodeBtn, null, SmsSendTimeCount.TYPE_PHONE);
    }

    @Override
    public String getPageName() {
        // The title switches between modify and set wording from the same flag that
        // SecurityActivity reads.
        if (YjmUserModel.passWordSeted()) {
            return "登录密码修改";
        }
        return "登录密码设置";
    }

    @Override
    public void httpReqSuccess(RespDataBase baseRespData, boolean isCache, int reqCode) {
        if (REQ_SEND_SMS_CODE == reqCode) {
            timeCount.start();
            DialogUtils.showToast("短信验证码发送成功");
        } else {
            // Updates the local flag so SecurityActivity's labels show modify wording when it
            // resumes.
            YjmUserModel.updatePassWordSetFlag();
            DialogUtils.showToast("密码修改成功");
            finish();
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
        oldPwdLayout = findViewById(R.id.oldPwdLayout);
        oldPwdView = findViewById(R.id.oldPwd);
        if (YjmUserModel.passWordSeted()) {
            oldPwdLayout.setVisibility(View.GONE);
        } else {
            oldPwdLayout.setVisibility(View.GONE);
        }
        newPwdView = findViewById(R.id.newPwd);
        pwdView = findViewById(R.id.pwd);
        // Only the display form is shown. The send-code request uses getMobile instead, so this
        // field's text is never sent.
        String mobile = YjmUserModel.getShowMobile();
        mobileView.setText(mobile);
        // Each password field gets the same input setup.
        YksViewUtils.passwordInputView(oldPwdView);
        YksViewUtils.passwordInputView(pwdView);
        YksViewUtils.passwordInputView(newPwdView);

        sendCodeBtn = findViewById(R.id.sendCode);
    }

    @Override
    public boolean onClick(View v) {
        if (super.onClick(v)) {
            return true;
        }
        int vId = v.getId();
        if (vId == R.id.sendCode) {
            Map<String, Object> map = new HashMap<>();
            // Uses the model's mobile directly, so no phone validation is needed before posting.
            map.put("mobile", YjmUserModel.getMobile());
            map.put("type", AppConstants.SmsType.TYPE_MODIFY_PWD);
            doPost(ReqApi.User.SEND_SMS_CODE, map, null, REQ_SEND_SMS_CODE);
            return true;
        } else if (vId == R.id.submitBtn) {
            // The checks stop at the first failure: SMS code, new password (empty, then format),
            // confirm password (empty, then format), then equality.
            String code = codeView.getText().toString().trim();
            if (!InputValidTip.validSmsCode(code)) {
                return true;
            }
            String newPwd = newPwdView.getText().toString().trim();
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
            if (!ValidUtils.isPassword(pwd)) {
                DialogUtils.showToast("确认密码输入不正确");
                return true;
            }
            // Both values already passed isPassword, so this only catches mismatches such as
            // "abc12345" versus "abc12346". It reuses the invalid-confirm message.
            if (!pwd.equals(newPwd)) {
                DialogUtils.showToast("确认密码输入不正确");
                return true;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("userID", YjmUserModel.getUserId());
            map.put("newPassWord", newPwd);
            map.put("checkCode", code);
            // Request code 0 routes the reply to the branch of httpReqSuccess that updates the
            // flag and closes the screen.
            doPost(ReqApi.User.UPDATE_USER_PWD, map, null, 0);
            return true;
        }
        return false;
    }


}
