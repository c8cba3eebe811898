/*
 * Runs a daily check-in screen. initData records the push-click receipt from the launching intent
 * and then posts a request, tagged 4001, for the user's check-in summary. httpReqSuccess unwraps
 * the ObjInfo payload, fills in the gold-bean total and the cumulative and consecutive day counts,
 * sets the button from the check flag, and rebuilds the reward-rule rows. Tapping the button sends
 * the sign-in request, and its callback asks for the summary again so the counts refresh. The
 * handlers use the view fields that initViews assigns, so they rely on initViews having run first.
 */
package com.torvara.yjm.act.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.http.ReqApi;
import com.torvara.yjm.http.UserApiReqManager;
import com.torvara.yjm.model.base.ObjInfo;
import com.torvara.yjm.model.user.CheckRuleInfo;
import com.torvara.yjm.model.user.UserCheckInfo;
import com.torvara.yjm.service.PushV2Utils;
import com.torvara.yjmbaselibrary.listener.YksCallback;
import com.torvara.yjmbaselibrary.model.RespDataBase;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class DailySignActivity extends BaseActivity {

    private TextView goldenBeanNumView;
    private TextView checkDaysView;
    private TextView pileCheckDaysView;
    private LinearLayout ruleLayout;
    private Button signBtn;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_daily_sign);
    }

    @Override
    public String getPageName() {
        return "签到";
    }

    /**
     * Clears the rows before adding new ones, so a second response (for example the refresh after
     * signing in) replaces the list instead of appending duplicates. A null or empty list leaves
     * the layout empty, and null entries are skipped without adding a row.
     */
    private void initRuleLayout(List<CheckRuleInfo> rules) {
        ruleLayout.removeAllViews();
        if (rules == null || rules.size() == 0) {
            return;
        }
        for (CheckRuleInfo rule : rules) {
            if (rule == null) {
                continue;
            }
            View ruleView = View.inflate(this, R.layout.list_sign_rule_item, null);
            TextView pileCheckDaysNumView = ruleView.findViewById(R.id.pileCheckDaysNum);
            TextView rewardView = ruleView.findViewById(R.id.reward);
            ruleLayout.addView(ruleView);
            pileCheckDaysNumView.setText("连续签到 " + rule.getCheckDay() + "天");
            rewardView.setText("赠 " + rule.getGoldenBeans() + "个 金豆");
        }
    }

    @Override
    public void initData() {
        PushV2Utils.geTuiClickReceipt(getIntent());
        reqDayCheckInfo();
    }

    /**
     * Only responses carrying this tag are handled in httpReqSuccess; any other tag is ignored
     * there.
     */
    private final static int REQ_TAG_GET_USER_DAY_CHECK = 4001;

    private void reqDayCheckInfo() {
        // The anonymous TypeToken subclass keeps the full nested generic type at runtime, so the
        // response can be parsed as RespDataBase<ObjInfo<UserCheckInfo>> despite type erasure.
        Type type = new TypeToken<RespDataBase<ObjInfo<UserCheckInfo>>>() {
        }.getType();
        doPost(false, ReqApi.User.GET_USER_DAY_CHECK, null, type, REQ_TAG_GET_USER_DAY_CHECK);
    }

    @Override
    public void httpReqSuccess(RespDataBase responseData, boolean isCache, int requestTag) {
        if (requestTag == REQ_TAG_GET_USER_DAY_CHECK) {
            // If any layer of the response is missing, the method returns early and every view
            // keeps its previous text.
            if (responseData == null || responseData.getDatas() == null || ((ObjInfo) responseData.getDatas()).getObj() == null) {
                return;
            }
            UserCheckInfo ucInfo = (UserCheckInfo) ((ObjInfo) responseData.getDatas()).getObj();
            goldenBeanNumView.setText(ucInfo.getTotalCheckGolden() + "个");
            checkDaysView.setText("累签  " + ucInfo.getCheckDays() + "天");
            pileCheckDaysView.setText("连签  " + ucInfo.getPileCheckDays() + "天");
            // A true check flag means today's check-in is already done, so the button is disabled;
            // otherwise it is enabled for signing in.
            if (ucInfo.getCheckFlag()) {
                signBtn.setText("明日来打卡签到");
                signBtn.setEnabled(false);
            } else {
                signBtn.setText("今日打卡签到");
                signBtn.setEnabled(true);
            }
            initRuleLayout(ucInfo.getCheckDaysConfigDOList());
        }
    }

    @Override
    public void initViews() {
        goldenBeanNumView = findViewById(R.id.goldenBeanNum);
        checkDaysView = findViewById(R.id.checkDays);
        pileCheckDaysView = findViewById(R.id.pileCheckDays);
        signBtn = findViewById(R.id.signBtn);
        ruleLayout = findViewById(R.id.ruleLayout);
    }

    @Override
    public boolean onClick(View v) {
        // The base class handles the click first, and a true result means it has already consumed
        // it.
        if (super.onClick(v)) {
            return true;
        }
        int vId = v.getId();
        if (vId == R.id.signBtn) {
            // The button is disabled right away inside the callback, and the follow-up summary
            // request then sets it again from the server's check flag.
            UserApiReqManager.reReqUserSignIn(new YksCallback() {
                @Override
                public void callback(Object tag) {
                    DialogUtils.showToast("签到成功");
                    signBtn.setText("明日来打卡签到");
                    signBtn.setEnabled(false);
                    reqDayCheckInfo();
                }
            });
        } else {
            // Returning false reports that this click was not handled here.
            return false;
        }
        return true;
    }
}
