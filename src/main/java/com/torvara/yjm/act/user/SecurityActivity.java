/*
 * Lists the two account passwords. Each row opens its own screen: one to change the login
 * password, one for the pay password. Each row's label switches between the modify and set wording
 * based on the matching flag in YjmUserModel.
 */
package com.torvara.yjm.act.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.model.user.YjmUserModel;

/**
 * 账号安全
 *
 */
public class SecurityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_security);
    }

    /**
     * Assigned in initViews and relabelled on every resume.
     */
    private TextView pwdView;
    private TextView payPwdView;

    @Override
    public void initViews() {
        pwdView = findViewById(R.id.pwd);
        payPwdView = findViewById(R.id.payPwd);
    }

    @Override
    public boolean onClick(View v) {
        if (super.onClick(v)) {
            return true;
        }
        int viewId = v.getId();
        if (viewId == R.id.loginPwdLayout) {
            Intent intent1 = new Intent(this, UpdatePwdActivity.class);
            startActivity(intent1);
            return true;
        } else if (viewId == R.id.payPwdLayout) {
            Intent intent2 = new Intent(this, PayPwdActivity.class);
            startActivity(intent2);
            return true;
        }
        return false;
    }

    @Override
    public String getPageName() {
        return "账号与安全";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done in onResume rather than initViews so the labels update when the user returns from
        // UpdatePwdActivity or PayPwdActivity. For example, after a password is first set, the row
        // changes from 设置 to 修改.
        if (YjmUserModel.passWordSeted()) {
            pwdView.setText("登录密码修改");
        } else {
            pwdView.setText("登录密码设置");
        }
        if (YjmUserModel.payPassWordSeted()) {
            payPwdView.setText("支付密码修改");
        } else {
            payPwdView.setText("支付密码设置");
        }
    }
}
