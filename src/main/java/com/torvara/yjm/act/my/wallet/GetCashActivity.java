/*
 * Runs the withdrawal screen: the user picks one of their bound bank cards, enters an amount and
 * pay password, requests an SMS code, then submits. The card list is fetched on the first tap of
 * the card row and cached in bankCardList; later taps open an action sheet that sets
 * bankcardModel. The send-code button is enabled only while a card is chosen and both the amount
 * and password fields hold text, and it is re-checked after each edit and each card choice. Server
 * replies are routed by request code in httpReqSuccess: the SMS reply starts a 60-second
 * countdown, the card-list reply fills the cache or prompts to add a card, and any other code
 * shows the server message before moving to the records page.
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
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.act.my.bankcard.MyBankCardAddActivity;
import com.torvara.yjm.act.user.PayPwdActivity;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.my.BankCardListResp;
import com.torvara.yjm.model.my.BankcardModel;
import com.torvara.yjm.model.user.YjmUserModel;
import com.torvara.yjm.utils.InputValidTip;
import com.torvara.yjm.utils.SmsSendTimeCount;
import com.torvara.yjm.utils.YksViewUtils;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.widget.dialog.MyDialog;
import com.google.gson.reflect.TypeToken;
import com.lzj.pass.dialog.PayPassDialog;
import com.lzj.pass.dialog.PayPassView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现页面
 */

public class GetCashActivity extends BaseActivity {
    /**
     * Only inflates the layout here; view lookup and data setup happen in initViews and initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_get_cash);
    }

    @Override
    public String getPageName() {
        return "提现";
    }

    private TextView phoneView;
    private TextView bankView;
    private EditText numberView;
    private EditText codeView;
    private EditText payPwdView;
    private Button sendCodeBtn;
    /**
     * Created in initTimeCounter, started only after a successful SMS-send reply, and cancelled in
     * finish.
     */
    private SmsSendTimeCount timeCount;


    /**
     * One shared watcher on the amount and pay-password fields re-evaluates the send-code button
     * after every edit; the SMS code field is not watched because it plays no part in that
     * button's state.
     */
    private void initListener() {
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSendSmsBtn();
            }
        };
        numberView.addTextChangedListener(textWatcher);
        payPwdView.addTextChangedListener(textWatcher);
    }

    private void initTimeCounter() {
        // 60000 ms in total with 1000 ms ticks gives a 60-second countdown in 1-second steps,
        // shown on sendCodeBtn.
        timeCount = new SmsSendTimeCount(60000L, 1000L);
        timeCount.initUpdateViews(sendCodeBtn, SmsSendTimeCount.TYPE_PHONE);
    }

    /**
     * Card chosen from the action sheet; it stays null until a choice is made, which keeps the
     * send-code button disabled.
     */
    private BankcardModel bankcardModel;

    /**
     * Enables the button only when a card is chosen and both amount and password are non-blank
     * after trimming; for example, an amount of spaces with any password leaves it disabled. Only
     * emptiness is checked here, while format and range are validated on submit.
     */
    private void refreshSendSmsBtn() {
        if (bankcardModel == null) {
            sendCodeBtn.setEnabled(false);
            return;
        }
        String amountStr = numberView.getText().toString().trim();
        if (amountStr.length() == 0) {
            sendCodeBtn.setEnabled(false);
            return;
        }
        String payPwd = payPwdView.getText().toString().trim();
        if (payPwd.length() == 0) {
            sendCodeBtn.setEnabled(false);
            return;
        }
        sendCodeBtn.setEnabled(true);
    }

    /**
     * Passed to doPost and matched in httpReqSuccess to tell the SMS reply from the card-list
     * reply.
     */
    private final static int REQ_SEND_SMS_CODE = 4001;
    private final static int REQ_BANK_CARD_LIST = 4002;

    /**
     * Cards from the last card-list reply; null or empty makes showMyBankList fetch them again.
     */
    private List<BankcardModel> bankCardList;

    private void reqMyBankList() {
        // The anonymous TypeToken subclass keeps the generic type, so the reply can be parsed as
        // RespDataBase holding a BankCardListResp.
        Type type = new TypeToken<RespDataBase<BankCardListResp>>() {
        }.getType();
        doPost(false, ReqApi.My.BANK_CARD_LIST, null, type, REQ_BANK_CARD_LIST);
    }

    /**
     * With no cached cards this only sends the request; the reply handler calls back into this
     * method once cards arrive, so the sheet appears after one round trip.
     */
    private void showMyBankList() {
        if (bankCardList == null || bankCardList.size() == 0) {
            reqMyBankList();
        } else {
            int size = bankCardList.size();
            String[] texts = new String[size];
            for (int i = 0; i < size; i++) {
                String card = bankCardList.get(i).getAccountNo();
                // Labels show the bank name and the last four digits, e.g. account 1234567890
                // becomes BankName(7890); numbers of four characters or fewer are shown whole.
                if (card.length() > 4) {
                    card = card.substring(card.length() - 4);
                }
                String bankName = bankCardList.get(i).getBankName();
                texts[i] = bankName + "(" + card + ")";
            }
            DialogUtils.actionSheet("银行卡选择", texts, new MyDialog.DialogItemClickListener() {
                @Override
                public void confirm(int which, String title) {
                    // The bounds check keeps the index inside the cached list; the label is set
                    // from the sheet's title in either case.
                    if (bankCardList != null && which >= 0 && bankCardList.size() > which) {
                        bankcardModel = bankCardList.get(which);
                    }
                    bankView.setText(title);
                    refreshSendSmsBtn();
                }
            });
        }
    }


    private void showPayPwdV2Dialog() {
        final PayPassDialog dialog = new PayPassDialog(GetCashActivity.this);
        dialog.getPayViewPass()
                .setRandomNumber(false)
                .setPayClickListener(new PayPassView.OnPayClickListener() {
                    @Override
                    public void onPassFinish(String passContent) {
                        payPwdView.setText(passContent);
                    }

                    @Override
                    public void onPayClose() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onPayForget() {
                        dialog.dismiss();
                        Intent i = new Intent(GetCashActivity.this, PayPwdActivity.class);
                        startActivity(i);
                    }
                });
    }

    @Override
    public void initViews() {
        TextView rightView = findViewById(R.id.rightView);
        // The title bar's right text opens the withdrawal records; onClick accepts both this
        // view's id and its layout's id.
        rightView.setText("提现记录");
        phoneView = findViewById(R.id.phone);
        bankView = findViewById(R.id.bank);
        numberView = findViewById(R.id.number);
        codeView = findViewById(R.id.code);
        payPwdView = findViewById(R.id.payPwd);
        YksViewUtils.payPasswordInputView(payPwdView);
        sendCodeBtn = findViewById(R.id.sendCode);
    }

    @Override
    public void initData() {
        phoneView.setText(YjmUserModel.getPhoneStr());
        // The counter must exist before any SMS reply arrives, because httpReqSuccess calls
        // timeCount.start() without a null check.
        initTimeCounter();
        initListener();
    }

    /**
     * Returns true when this page or the base class handles the click, and false for ids it does
     * not know.
     */
    @Override
    public boolean onClick(View v) {
        if (super.onClick(v)) {
            return true;
        }
        int id = v.getId();
        if (id == R.id.right_layout || id == R.id.rightView) {// 提现记录
            Intent intent = new Intent(this, MyGetCashQueryActivity.class);
            startActivity(intent);
        } else if (id == R.id.bankcardLayout) {// 选择
            showMyBankList();
        } else if (id == R.id.sendCode) {// 获取验证码
            // The code goes to the logged-in user's stored phone, not to a typed number; the
            // request is skipped when validPhone rejects it.
            String phone = YjmUserModel.getPhone();
            if (InputValidTip.validPhone(phone)) {
                Map<String, Object> params = new HashMap<>();
                params.put("mobile", phone);
                params.put("type", AppConstants.SmsType.TYPE_GETCASH);
                doPost(ReqApi.User.SEND_SMS_CODE, params, null, REQ_SEND_SMS_CODE);
            }
        } else if (id == R.id.submitBtn) {// 提交
            // Card presence is judged from the label text, which is set only after an action-sheet
            // choice.
            String bank = bankView.getText().toString();
            if (bank.length() == 0) {
                DialogUtils.showToast("请选择提现银行");
                return true;
            }
            String amountStr = numberView.getText().toString().trim();
            if (amountStr.length() == 0) {
                DialogUtils.showToast("请输入数量");
                return true;
            }
            // Non-numeric or out-of-range text makes parseInt throw and leaves the amount at 0, so
            // "12a" ends at the below-1 toast.
            Integer amount = 0;
            try {
                amount = Integer.parseInt(amountStr);
            } catch (Exception ignored) {
            }
            if (amount.intValue() < 1) {
                DialogUtils.showToast("请正确输入数量");
                return true;
            }
            // Amounts must be whole hundreds: 300 passes, 250 is rejected.
            if (amount % 100 != 0) {
                DialogUtils.showToast("提现数量必须为100的倍数");
                return true;
            }
            // The pay password is checked before the SMS code; a false result from either
            // validator stops the submit.
            String payPwd = payPwdView.getText().toString().trim();
            if (!InputValidTip.validPayPwd(payPwd)) {
                return true;
            }
            String smsCode = codeView.getText().toString().trim();
            if (!InputValidTip.validSmsCode(smsCode)) {
                return true;
            }
            // goldenNum carries the parsed integer and bankID the chosen card's id; this post
            // passes no request code of its own.
            Map<String, Object> params = new HashMap<>();
            params.put("goldenNum", amount);
            params.put("bankID", bankcardModel.getBankID());
            params.put("checkCode", smsCode);
            params.put("payPassWord", payPwd);
            doPost(ReqApi.My.EXTRACT_USER_ACCOUNT_BANK, params);
        } else {
            return false;
        }
        return true;
    }


    @Override
    public void finish() {
        // Stops the countdown before leaving so its ticks no longer update this page's button.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.finish();
    }

    @Override
    public boolean httpReqError(int reqCode, String msg) {
        // Every failed request, including the SMS, card-list and submit ones, only shows the
        // server message.
        DialogUtils.showToast(msg);
        return true;
    }

    @Override
    public void httpReqSuccess(RespDataBase respBase, boolean isCache, int reqCode) {
        if (reqCode == REQ_SEND_SMS_CODE) {
            // The countdown starts only after the server confirms the send, so a failed send
            // leaves the button usable.
            timeCount.start();
            DialogUtils.showToast("短信验证码发送成功");
        } else if (reqCode == REQ_BANK_CARD_LIST) {
            BankCardListResp resp = (BankCardListResp) respBase.getDatas();
            bankCardList = resp.getList();
            // An empty list offers to bind a card and opens the add-card page on confirm;
            // otherwise showMyBankList finds the cache filled and opens the sheet.
            if (bankCardList == null || bankCardList.size() == 0) {
                DialogUtils.showDialog("您尚未绑定银行卡", new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(getBaseContext(), MyBankCardAddActivity.class);
                        startActivity(i);
                    }
                });
            } else {
                showMyBankList();
            }
        } else {
            // Replies with any other request code show the server message; confirming closes this
            // page and opens the withdrawal records.
            DialogUtils.showDialog(respBase.getMessage(), new Runnable() {
                @Override
                public void run() {
                    finish();
                    Intent intent = new Intent(GetCashActivity.this, MyGetCashQueryActivity.class);
                    startActivity(intent);
                }
            });

        }
    }
}
