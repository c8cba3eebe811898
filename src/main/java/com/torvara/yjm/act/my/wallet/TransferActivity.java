/*
 * Sends a quantity to another user identified by phone number. It takes the recipient, quantity,
 * pay password and an SMS code sent to the current user's own phone. A text watcher enables the
 * send-code button only when the first three fields are filled. A successful SMS request starts a
 * 60-second countdown on that button. A successful transfer flags the wallet and Me pages for
 * reload, shows the server message, then replaces this screen with the transfer-record list.
 */
package com.torvara.yjm.act.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torvara.yjm.core.AppConstants;
import com.torvara.yjm.R;
import com.torvara.yjm.YjmApplication;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.fragment.MeFragment;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.user.YjmUserModel;
import com.torvara.yjm.utils.InputValidTip;
import com.torvara.yjm.utils.SmsSendTimeCount;
import com.torvara.yjm.utils.StringUtils;
import com.torvara.yjm.utils.YksViewUtils;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.widget.YXUserEditText;

import java.util.HashMap;
import java.util.Map;

public class TransferActivity extends BaseActivity {


    /**
     * Action id that lets httpReqSuccess tell the SMS request from the transfer request.
     */
    private static final int REQ_SEND_SMS_CODE = 4001;
    /**
     * 手机号
     */
    private TextView phoneView;
    /**
     * 转入手机号
     */
    private YXUserEditText accountView;
    /**
     * 数量
     */
    private EditText numberView;
    /**
     * 密码
     */
    private EditText payPwdView;
    /**
     * 验证码
     */
    private EditText codeView;
    /**
     * 获取验证码
     */
    private Button sendCodeBtn;

    private SmsSendTimeCount timeCount;

    /**
     * The code field is not watched, so the send button does not depend on it.
     */
    private void initListener() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSendCodeStatus();
            }
        };
        accountView.addTextChangedListener(textWatcher);
        numberView.addTextChangedListener(textWatcher);
        payPwdView.addTextChangedListener(textWatcher);
    }

    private void refreshSendCodeStatus() {
        String account = this.accountView.getText().toString().trim();
        String number = this.numberView.getText().toString().trim();
        String payPwd = this.payPwdView.getText().toString().trim();
        // After trimming, the button is enabled only when recipient, quantity and pay password are
        // all non-empty. Spaces alone keep it disabled.
        if (StringUtils.isEmpty(account) || StringUtils.isEmpty(number) || StringUtils.isEmpty(payPwd)) {
            sendCodeBtn.setEnabled(false);
        } else {
            sendCodeBtn.setEnabled(true);
        }
    }

    private void initTimeCounter() {
        // Counts down 60000 ms in 1000 ms ticks, so 60 steps, updating sendCodeBtn.
        this.timeCount = new SmsSendTimeCount(60000, 1000);
        this.timeCount.initUpdateViews(this.sendCodeBtn, SmsSendTimeCount.TYPE_PHONE);
    }

    @Override
    public void finish() {
        // Stops the countdown when the screen closes so it no longer drives the button.
        if (this.timeCount != null) {
            this.timeCount.cancel();
        }
        super.finish();
    }

    @Override
    public boolean httpReqError(int reqTag, String errorMsg) {
        DialogUtils.showToast(errorMsg);
        return true;
    }

    @Override
    public void httpReqSuccess(RespDataBase resp, boolean isCache, int actionId) {
        if (actionId == REQ_SEND_SMS_CODE) {
            // The countdown begins only after the server accepts the SMS request, not when the
            // button is tapped.
            this.timeCount.start();
            DialogUtils.showToast("短信验证码发送成功");
        } else {
            // Any actionId other than REQ_SEND_SMS_CODE is treated as the transfer result.
            // Flagging MyWalletActivity makes its onResume fetch the new balances.
            YjmApplication application = (YjmApplication) this.getApplication();
            application.addReloadPage(MyWalletActivity.class);
            application.addReloadPage(MeFragment.class);
            DialogUtils.showDialog(resp.getMessage(), new Runnable() {
                @Override
                public void run() {
                    // Runs when the result dialog's Runnable fires, so the records screen opens
                    // only after the message has been shown.
                    TransferActivity.this.finish();
                    Intent intent = new Intent(TransferActivity.this, MyTransferQueryActivity.class);
                    TransferActivity.this.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void initData() {
        this.phoneView.setText(YjmUserModel.getPhoneStr());
        // initTimeCounter needs sendCodeBtn, so this depends on initViews having set the fields.
        this.initTimeCounter();
        this.initListener();
    }

    @Override
    public void initViews() {
        TextView rightView = findViewById(R.id.rightView);
        rightView.setText("转账记录");

        this.phoneView = findViewById(R.id.phone);
        this.accountView = findViewById(R.id.account);
        this.numberView = findViewById(R.id.number);
        this.codeView = findViewById(R.id.code);
        this.payPwdView = findViewById(R.id.payPwd);
        YksViewUtils.payPasswordInputView(this.payPwdView);
        this.sendCodeBtn = findViewById(R.id.sendCode);
    }

    @Override
    public boolean onClick(View view) {
        if (super.onClick(view)) {
            return true;
        }
        int viewId = view.getId();
        if (viewId == R.id.right_layout || viewId == R.id.rightView) {
            Intent intent = new Intent(this, MyTransferQueryActivity.class);
            this.startActivity(intent);
            return true;
        }

        if (viewId == R.id.sendCode) {
            // The code goes to the logged-in user's own phone, not to the recipient typed in
            // accountView.
            String phone = YjmUserModel.getPhone();
            // An invalid phone still returns true, so the click counts as handled and no request
            // is sent.
            if (!InputValidTip.validPhone(phone)) {
                return true;
            }
            Map<String, Object> reqParam = new HashMap<>();
            reqParam.put("mobile", phone);
            reqParam.put("type", AppConstants.SmsType.TYPE_TRANSFER);
            doPost(ReqApi.User.SEND_SMS_CODE, reqParam, null, REQ_SEND_SMS_CODE);
            return true;
        }

        if (viewId == R.id.submitBtn) {
            String account = this.accountView.getText().toString().trim();
            if (!InputValidTip.validPhone(account)) {
                return true;
            }
            String numberText = this.numberView.getText().toString().trim();
            if (numberText.length() == 0) {
                DialogUtils.showToast("请输入数量");
                return true;
            }
            // A failed parse (for example "abc", or a value beyond int range) leaves 0, which the
            // check below rejects. For example, "12" passes and "-5" is rejected.
            Integer number = 0;
            try {
                number = Integer.parseInt(numberText);
            } catch (Exception ex) {

            }
            if (number < 1) {
                DialogUtils.showToast("请正确输入数量");
                return true;
            }

            String payPwd = this.payPwdView.getText().toString().trim();
            // The checks run in form order: recipient, quantity, pay password, SMS code. The first
            // one that fails stops the submit.
            if (!InputValidTip.validPayPwd(payPwd)) {
                return true;
            }

            String smsCode = this.codeView.getText().toString().trim();
            if (!InputValidTip.validSmsCode(smsCode)) {
                return true;
            }

            Map<String, Object> reqParam = new HashMap<>();
            reqParam.put("transfeNum", number);
            reqParam.put("toMobile", account);
            reqParam.put("checkCode", smsCode);
            reqParam.put("payPassWord", payPwd);
            // This request carries no action id here, and its success is handled by the non-SMS
            // branch of httpReqSuccess.
            doPost(ReqApi.My.TRANSFER_USER_BANK, reqParam);
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_transfer);
    }

    @Override
    public String getPageName() {
        return "转账";
    }
}
