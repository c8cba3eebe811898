/*
 * Lets the user add a bank card, or edit an existing one when a BankcardModel arrives under the
 * intent extra "bank". initData fills the form from that model. Tapping the bank row shows a
 * picker from the cached bank list, fetching the list first with request tag 4001 if needed.
 * Submitting validates each field in screen order, builds the parameter map and posts it to the
 * add or update endpoint with tag 4002. httpReqSuccess routes by tag: 4001 caches the list and
 * reopens the picker, and 4002 flags the card list screen for reload and closes this screen once
 * the dialog is dismissed.
 */
package com.torvara.yjm.act.my.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvara.yjm.R;
import com.torvara.yjm.YjmApplication;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.my.BankListResp;
import com.torvara.yjm.model.my.BankModel;
import com.torvara.yjm.model.my.BankcardModel;
import com.torvara.yjm.utils.BankUtils;
import com.torvara.yjm.utils.InputValidTip;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.torvara.yjmbaselibrary.widget.dialog.MyDialog;
import com.example.library.BandCardEditText;
import com.google.gson.reflect.TypeToken;
import com.zyl.customkeyboardview.CustomKeyboardEditText;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 添加银行卡
 */

public class MyBankCardAddActivity extends BaseActivity {

    private TextView bankView;
    private TextView nameView;
    private CustomKeyboardEditText idNumEditText;
    private TextView phoneView;
    private TextView applyCardBankView;
    private BandCardEditText cardNoView;
    /**
     * Banks from the 4001 response; null until that request succeeds. Used both to fill the picker
     * and to look up the chosen bank's code on submit.
     */
    private List<BankModel> bankList;
    /**
     * Card being edited; when non-null, submit switches to the update endpoint and adds its
     * bankID.
     */
    private BankcardModel model;

    @Override
    public String getPageName() {
        return "添加银行卡";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_bankcard_add);
    }

    @Override
    public void initViews() {
        idNumEditText = findViewById(R.id.idNum);
        bankView = findViewById(R.id.bank);
        nameView = findViewById(R.id.name);
        phoneView = findViewById(R.id.phone);
        applyCardBankView = findViewById(R.id.applyCardBank);
        cardNoView = findViewById(R.id.cardNo);
    }


    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without this extra the form stays empty and the screen works in add mode.
            BankcardModel model = (BankcardModel) intent.getSerializableExtra("bank");
            if (model != null) {
                this.model = model;
                setTopTitle("编辑银行卡");
                bankView.setText(model.getBankName());
                nameView.setText(model.getAccountName());
                idNumEditText.setText(model.getIdNum());
                phoneView.setText(model.getMobile());
                applyCardBankView.setText(model.getAccountBankOpenName());
                cardNoView.setText(model.getAccountNo());
            }
        }
    }

    @Override
    public boolean onClick(View v) {
        if (super.onClick(v))
            return true;
        switch (v.getId()) {
            case R.id.bankLayout:
                // When no non-empty list is cached yet, fetch it; httpReqSuccess then calls
                // showBankSheet again so the picker opens once the data arrives.
                if (!showBankSheet()) {
                    Type type = new TypeToken<RespDataBase<BankListResp>>() {
                    }.getType();
                    doPost(ReqApi.My.BANK_LIST, null, type, 4001);
                }
                return true;
            case R.id.submitBtn:
                // Checks stop at the first failing field with a toast, and still return true so
                // the click counts as handled.
                String bankName = bankView.getText().toString();
                if (bankName.length() == 0) {
                    DialogUtils.showToast("请选择提现银行");
                    return true;
                }
                String userName = nameView.getText().toString();
                if (userName.length() == 0) {
                    DialogUtils.showToast("请输入持卡人姓名");
                    return true;
                }
                String userIdNum = idNumEditText.getText().toString().trim();
                // Only the length is checked: after trimming, the ID number must be exactly 18
                // characters, so 17 or 19 characters are rejected.
                if (userIdNum == null || userIdNum.length() != 18) {
                    DialogUtils.showToast("请输入正确的身份证号");
                    return true;
                }
                String phone = phoneView.getText().toString();
                // No toast here; a false result from InputValidTip.validPhone just stops the
                // submit.
                if(!InputValidTip.validPhone(phone)){
                    return true;
                }
                String openBankName = applyCardBankView.getText().toString();
                if (openBankName.length() == 0) {
                    DialogUtils.showToast("请输入开户行信息");
                    return true;
                }
                String cardNo = cardNoView.getText().toString();
                if (cardNo.length() == 0) {
                    DialogUtils.showToast("请输入银行卡号");
                    return true;
                }

                // The picker only offers names, so the bank code is recovered by matching the
                // displayed name against bankList. If nothing matches, bank stays null and
                // bankCode and bankName are left out of the request.
                BankModel bank = null;
                if (bankList != null) {
                    for (BankModel item : bankList) {
                        if (item.getName().equals(bankName)) {
                            bank = item;
                            break;
                        }
                    }
                } else {
                    // In edit mode with no fetched list, the card's own code and name are reused,
                    // so an unchanged bank is still sent.
                    if (model != null) {
                        bank = new BankModel();
                        bank.setCode(model.getBankCode());
                        bank.setName(model.getBankName());
                    }
                }

                String url = ReqApi.My.BANK_CARD_ADD;
                Map<String, Object> params = new HashMap<>();
                if (model != null) {
                    url = ReqApi.My.BANK_CARD_UPDATE;
                    params.put("bankID", model.getBankID());
                }
                if (bank != null) {
                    params.put("bankCode", bank.getCode());
                    params.put("bankName", bank.getName());
                }
                params.put("idNum", userIdNum);
                params.put("mobile", phone);
                params.put("accountName", userName);
                params.put("accountNo", BankUtils.getRealBankNo(cardNo));
                params.put("accountBankOpenName", openBankName);
                doPost(url, params, null, 4002);
                return true;
        }
        return false;
    }

    /**
     * Returns true only when a non-empty list was shown; false tells onClick to fetch the list.
     * Picking an entry only sets the bank text, and the code is resolved at submit.
     */
    private boolean showBankSheet() {
        if (bankList != null && bankList.size() > 0) {
            String[] arr = new String[bankList.size()];
            {
                int index = 0;
                for (BankModel item : this.bankList) {
                    arr[index++] = item.getName();
                }
            }
            DialogUtils.actionSheet("银行选择", arr, new MyDialog.DialogItemClickListener() {
                @Override
                public void confirm(int which, String value) {
                    bankView.setText(value);
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public boolean httpReqError(int reqTag, String error) {
        return super.httpReqError(reqTag, error);
    }

    @Override
    public void httpReqSuccess(RespDataBase respData, boolean isCache, int reqTag) {
        if (reqTag == 4001) {
            BankListResp resp = (BankListResp) respData.getDatas();
            bankList = resp.getList();
            // Reopens the picker right away; an empty list shows nothing, and the next tap fetches
            // again.
            showBankSheet();
        } else if (reqTag == 4002) {
            ((YjmApplication)getApplication()).addReloadPage(MyBankCardListActivity.class);
            DialogUtils.showDialog(respData.getMessage(), new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }
}
