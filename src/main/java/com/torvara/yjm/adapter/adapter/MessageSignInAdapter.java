/*
 * Backs a RecyclerView of MessageInfo sign-in entries and takes each item's type as its view type.
 * Type 1, or a null item, inflates the sign-in detail row; type 99 inflates the common empty row;
 * other types go to MyBaseRecyclerAdapter. A null or empty list gets one type-99 placeholder from
 * addEmptyItem. Binding puts no item data on a sign-in row and only makes a tap open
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
 * 签到消息
 */
public class MessageSignInAdapter
        extends MyBaseRecyclerAdapter<MessageInfo> {
    public MessageSignInAdapter(Context context
            , List<MessageInfo> subscribeInfos) {
        super(context, subscribeInfos, false);
    }

    /***********************************************************************************************
     *                                       签 到
     **********************************************************************************************/
    public static class MessageSignInViewHolder extends RecyclerView.ViewHolder {
        /**
         * Same view as itemView; the tap handler is set on it.
         */
        public View rootView;

        public MessageSignInViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;

        }
    }

    private void bindSignInViewHolder(MessageSignInViewHolder signInViewHolder, MessageInfo signInInfo) {

        // The intent is built from the adapter's context and the activity class alone, carrying no
        // extras, so every sign-in row opens the same detail screen with nothing about the tapped
        // item.
        signInViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.startActivity(new Intent(context, SysMsgDetailActivity.class));
            }
        });


    }


    @Override
    protected void addEmptyItem() {
        // Only a null or empty list gets the placeholder. A null list is first swapped for a new
        // ArrayList, so add never runs on null.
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
        // Type 99 is the value onCreateViewHolder matches to inflate the empty row.
        MessageInfo emptyInfo = new MessageInfo();
        emptyInfo.setType(99);
        return emptyInfo;
    }

    @Override
    public int getItemViewType(int position) {
        // position must lie within items. A null entry is reported as type 1 and is given a
        // sign-in row.
        MessageInfo info = items.get(position);
        if (info == null)
            return 1;
        return info.getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageInfo signInInfo = items.get(position);
        // Which bind step runs depends on the holder's class. Holders the base class creates for
        // types other than 1 and 99 are left unbound here.
        if (holder instanceof MessageSignInViewHolder) {
            MessageSignInViewHolder viewHolder = (MessageSignInViewHolder) holder;
            bindSignInViewHolder(viewHolder, signInInfo);

        } else if (holder instanceof ListEmptyViewHolder) {
            ListEmptyViewHolder viewHolder = (ListEmptyViewHolder) holder;
            bindEmptyViewHolder(viewHolder, signInInfo);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only types 1 and 99 are inflated here; anything else is created by the base class.
        if (viewType == 1) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.list_message_sign_in_detail_item, parent, false);
            return new MessageSignInViewHolder(view);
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
