/*
 * Shows a single system notification passed in the launching intent as a MsgInfo: its message
 * text, its formatted creation time, and a jump button that hands the message URL to
 * AppSchemaUtils. initViews must bind the three text views before initData fills them.
 */
package com.torvara.yjm.act.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.model.MsgInfo;
import com.torvara.yjm.service.PushV2Utils;
import com.torvara.yjm.utils.AppSchemaUtils;
import com.torvara.yjm.utils.StringUtils;
import com.torvara.yjmbaselibrary.utils.MyTimeUtils;

public class SysMsgDetailActivity extends BaseActivity {

    private TextView contentView, jumpView, timeView;

    private MsgInfo msgInfo;

    @Override
    public String getPageName() {
        return "通知详情";
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        PushV2Utils.geTuiClickReceipt(intent);
        // A missing msgInfo leaves the views as the layout set them, and the jump click then does
        // nothing.
        msgInfo = (MsgInfo) intent.getSerializableExtra("msgInfo");
        if (msgInfo == null) {
            return;
        }
        String msgUrl = msgInfo.getUrl();
        if (!StringUtils.isEmpty(msgUrl) && !msgUrl.startsWith("yjm://text")
                && !msgUrl.startsWith("yjm://logout?userID=")
                && !msgUrl.startsWith("yjm://logout?userId=")) {
            jumpView.setVisibility(View.VISIBLE);
        } else {
            jumpView.setVisibility(View.GONE);
        }
        contentView.setText(msgInfo.getMessage());
        timeView.setText(MyTimeUtils.getTime(msgInfo.getCreatetime()));
    }

    @Override
    public void initViews() {
        contentView = findViewById(R.id.content);
        jumpView = findViewById(R.id.jump);
        timeView = findViewById(R.id.time);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sys_msg_detail);
    }

    @Override
    public boolean onClick(View v) {
        if (super.onClick(v)) {
            return true;
        }
        int vid = v.getId();
        if (vid == R.id.jump) {
            if (msgInfo == null) {
                return true;
            }
            // The raw URL is passed on unchanged.
            AppSchemaUtils.schemeHandle(msgInfo.getUrl());
            return true;
        }
        return false;
    }
}
