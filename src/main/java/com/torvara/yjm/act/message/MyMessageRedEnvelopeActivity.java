/*
 * Points-center screen that shows a fixed list of three default MessageInfo entries in a vertical
 * RecyclerView with dividers; nothing is loaded from storage or the network. A smsLogin view in
 * the layout opens the SMS login screen. initData depends on initViews having already found
 * recyclerView.
 */
package com.torvara.yjm.act.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.act.user.SmsLoginActivity;
import com.torvara.yjm.adapter.RecycleViewCommonDivider;
import com.torvara.yjm.adapter.adapter.MessageRedEnvelopeAdapter;
import com.torvara.yjm.model.message.MessageInfo;
import com.torvara.yjmbaselibrary.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MyMessageRedEnvelopeActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private MessageRedEnvelopeAdapter adapter;

    @Override
    public String getPageName() {
        return "积分中心";
    }

    @Override
    public void initData() {
        // Three default-constructed entries give the adapter exactly three rows, whatever their
        // fields hold.
        List<MessageInfo> messageInfos = new ArrayList<MessageInfo>();

        messageInfos.add(new MessageInfo());

        messageInfos.add(new MessageInfo());

        messageInfos.add(new MessageInfo());

        adapter = new MessageRedEnvelopeAdapter(this, messageInfos);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppUtils.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Divider colour and thickness come from the default background colour and line_height_5
        // resources.
        RecycleViewCommonDivider itemDecoration = new RecycleViewCommonDivider(getResources(), R.color.default_bg, R.dimen.line_height_5, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_message_red_envelope);
    }

    @Override
    public boolean onClick(View v) {
        // Base clicks are handled first; returning true there stops this screen from acting on the
        // same click.
        if (super.onClick(v)) {
            return true;
        }
        int vid = v.getId();
        if (vid == R.id.smsLogin) {
            // A plain explicit intent with no extras starts SmsLoginActivity on top of this
            // screen.
            Intent intent = new Intent(this, SmsLoginActivity.class);
            startActivity(intent);
            return true;
        }
        return false;
    }
}
