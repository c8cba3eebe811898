/*
 * Shows the user's score, gold-bean and diamond balances and links to bills, score details, cash
 * withdrawal and transfers. The balances come from a UserAccountDO passed in the intent. If none
 * is passed, or TransferActivity flags this page for reload after a transfer, they are fetched
 * from the user-info endpoint instead. Withdrawal and transfer open only through the pay-password
 * check.
 */
package com.torvara.yjm.act.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvara.yjm.R;
import com.torvara.yjm.YjmApplication;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.act.my.MyBillActivity;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.model.user.GetUserInfoResp;
import com.torvara.yjm.model.user.UserAccountDO;
import com.torvara.yjm.model.user.YjmUserModel;
import com.torvara.yjm.utils.BMAppUtils;
import com.torvara.yjm.utils.YjmPasswordUtils;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MyWalletActivity extends BaseActivity {


    private TextView scoreView;
    private TextView goldbeanView;
    private TextView diamondView;

    /**
     * Balances shown on screen, taken from the intent extra or from the latest user-info response.
     */
    private UserAccountDO accountDO;

    /**
     * Does nothing while accountDO is null. It relies on initViews having set the three TextView
     * fields first.
     */
    private void initAccountInfo() {
        if (this.accountDO != null) {
            this.scoreView.setText(this.accountDO.getTotalSourceInStr());
            this.goldbeanView.setText(this.accountDO.getTotalGoldenStr());
            this.diamondView.setText(this.accountDO.getTotalMasonryStr());
        }
    }

    /**
     * The only request this screen sends, so httpReqSuccess does not check actionId.
     */
    private void reqUserInfo() {
        Type reqType = new TypeToken<RespDataBase<GetUserInfoResp>>() {}.getType();
        doPost(ReqApi.User.GET_USER_INFO, null, reqType);
    }

    @Override
    public void httpReqSuccess(RespDataBase resp, boolean isCache, int actionId) {
        // Stores the returned user record through YjmUserModel.saveExt before refreshing the
        // balances from the account part of the same response.
        GetUserInfoResp infoResp = (GetUserInfoResp) resp.getDatas();
        YjmUserModel.saveExt(infoResp.getUserDO());
        this.accountDO = infoResp.getUserAccountDO();
        this.initAccountInfo();
    }

    @Override
    public void initData() {
        Intent data = this.getIntent();
        if (data != null) {
            // A caller can pass an already loaded account as the "accountDO" extra to skip the
            // network round trip.
            this.accountDO   = (UserAccountDO) data.getSerializableExtra("accountDO");
            this.initAccountInfo();
        }
        // Also covers an intent without that extra, where the cast yields null.
        if (this.accountDO == null) {
            this.reqUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A transfer marks this page for reload; the balances are then requested again.
        if (((YjmApplication) getApplication()).reloadReloadPage(MyWalletActivity.class)) {
            this.reqUserInfo();
        }
    }

    @Override
    public void initViews() {
        TextView rightView = findViewById(R.id.rightView);
        rightView.setText("账单");

        this.scoreView = findViewById(R.id.score);
        this.goldbeanView = findViewById(R.id.goldbean);
        this.diamondView = findViewById(R.id.diamond);
    }

    @Override
    public boolean onClick(View view) {
        if (super.onClick(view)) {
            return true;
        }
        int viewId = view.getId();
        // The title bar's right-hand item opens the full bill list with no business type. The
        // growth row opens the same screen with a businessType extra.
        if (viewId == R.id.right_layout || viewId == R.id.rightView) {
            BMAppUtils.startActivity(MyBillActivity.class);
            return true;
        }

        if (viewId == R.id.growthLayout) { // 经验明细
            Intent intent = new Intent(this, MyBillActivity.class);
            intent.putExtra("businessType", MyBillActivity.BILL_TYPE_CHENG_ZHANG_ZHI);
            BMAppUtils.startActivity(intent);
            return true;
        }

        if (viewId == R.id.scoreDetail) { // 积分明细
            Intent intent = new Intent(this, MyScoreQueryActivity.class);
            this.startActivity(intent);
            return true;
        }

        if (viewId == R.id.getCashLayout) { // 提现
            // Withdrawal and transfer start only from the Runnable passed to checkPayPassWord.
            // Their activities are therefore not opened directly from the click.
            YjmPasswordUtils.checkPayPassWord(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(MyWalletActivity.this, GetCashActivity.class);
                    MyWalletActivity.this.startActivity(intent);
                }
            });
            return true;
        }

        if (viewId == R.id.transferLayout) { // 转账
            YjmPasswordUtils.checkPayPassWord(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(MyWalletActivity.this, TransferActivity.class);
                    MyWalletActivity.this.startActivity(intent);
                }
            });
            return true;
        }

        // Returning false leaves unhandled ids to the caller.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_wallet);

    }

    @Override
    public String getPageName() {
        return "我的钱包";
    }
}
