/*
 * Lists MessageInfo items in a RecyclerView. An item of type 1, or a null item, gets the
 * red-envelope row layout; type 99 gets the shared empty-list row; other types fall to
 * MyBaseRecyclerAdapter. addEmptyItem puts one type-99 placeholder into a null or empty list. A
 * red-envelope row is not filled from its item; binding only sets a tap that opens
 * SysMsgDetailActivity.
 */
package com.torvara.yjm.adapter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.message.SysMsgDetailActivity;
import com.torvara.yjm.adapter.ListEmptyViewHolder;
import com.torvara.yjm.adapter.MyBaseRecyclerAdapter;
import com.torvara.yjm.model.message.MessageInfo;
import com.torvara.yjmbaselibrary.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包消息
 */
public class MessageRedEnvelopeAdapter
        extends MyBaseRecyclerAdapter<MessageInfo> {
    public MessageRedEnvelopeAdapter(Context context
            , List<MessageInfo> subscribeInfos) {
        super(context, subscribeInfos, false);
    }

    /**
     * rootView is itemView itself and receives the row's tap.
     */
    public static class MessageRedEnvelopeViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public MessageRedEnvelopeViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;

        }
    }

    private void bindRedEnvelopeViewHolder(MessageRedEnvelopeViewHolder redEnvelopeViewHolder, MessageInfo redEnvelopeInfo) {

        // The intent holds only the adapter's context and the target class, with no extras, so the
        // detail screen gets nothing about the tapped item.
        redEnvelopeViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.startActivity(new Intent(context, SysMsgDetailActivity.class));
            }
        });


    }


    @Override
    protected void addEmptyItem() {
        // A null list is created first so the placeholder has a list to go into. A non-empty list
        // is left unchanged.
        if (this.items == null || this.items.size() == 0) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            MessageInfo emptyItem = createEmptyItem("暂无内容");
            this.items.add(emptyItem);
            setItemsWithNoNotify(this.items);
        }

    }

    // 创建默认item
    public MessageInfo createEmptyItem(String content) {
        // Type 99 sends this item to the list_common_empty_item layout in onCreateViewHolder.
        MessageInfo emptyInfo = new MessageInfo();
        emptyInfo.setType(99);
        return emptyInfo;
    }

    @Override
    public int getItemViewType(int position) {
        // position must be in range. A null entry is treated as type 1 and gets a red-envelope
        // row.
        MessageInfo info = items.get(position);
        if (info == null)
            return 1;
        return info.getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageInfo redEnvelopeInfo = items.get(position);
        // The holder's class picks the bind step. Holders the base class makes for other types are
        // not bound here.
        if (holder instanceof MessageRedEnvelopeViewHolder) {
            MessageRedEnvelopeViewHolder viewHolder = (MessageRedEnvelopeViewHolder) holder;
            bindRedEnvelopeViewHolder(viewHolder, redEnvelopeInfo);

        } else if (holder instanceof ListEmptyViewHolder) {
            ListEmptyViewHolder viewHolder = (ListEmptyViewHolder) holder;
            bindEmptyViewHolder(viewHolder, redEnvelopeInfo);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.list_message_red_envelope_item, parent, false);
            return new MessageRedEnvelopeViewHolder(view);
        } else if (viewType == 99) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_common_empty_item
                    , parent, false);
            return new ListEmptyViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    private void bindEmptyViewHolder(ListEmptyViewHolder viewHolder,
                                     MessageInfo emptyInfo) {
    }


}
