/*
 * Message center screen that lists every stored message in a vertical RecyclerView with divider
 * lines, plus a right-hand header button that marks them all read. initViews must run before
 * initData, because initData hands the adapter to the recyclerView assigned there. The list comes
 * straight from MsgDataV2Helper, and the read-all click writes back through the same helper.
 */
package com.torvara.yjm.act.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.BaseActivity;
import com.torvara.yjm.adapter.RecycleViewCommonDivider;
import com.torvara.yjm.adapter.adapter.MessageAdapter;
import com.torvara.yjm.db.MsgDataV2Helper;
import com.torvara.yjm.model.MsgInfo;
import com.torvara.yjmbaselibrary.utils.AppUtils;

import java.util.List;

public class MyMessageCenterActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private MessageAdapter adapter;

    @Override
    public String getPageName() {
        return "消息中心";
    }

    @Override
    public void initData() {
        // The list is read once, when initData runs.
        List<MsgInfo> list = MsgDataV2Helper.getAllMsgList();
        adapter = new MessageAdapter(this, list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initViews() {
        TextView rightView = findViewById(R.id.rightView);
        rightView.setText("全部已读");
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppUtils.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Dividers use the default background colour and the line_height_5 dimension between
        // vertical items.
        RecycleViewCommonDivider itemDecoration = new RecycleViewCommonDivider(getResources(), R.color.default_bg, R.dimen.line_height_5, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_message_center);
    }

    @Override
    public boolean onClick(View v) {
        if (super.onClick(v)) {
            return true;
        }
        int vid = v.getId();
        if (vid == R.id.rightView || vid == R.id.right_layout) {
            // The store is updated first, and then the adapter is told to rebind every row.
            MsgDataV2Helper.updateAllReaded();
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }
}
