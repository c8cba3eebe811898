/*
 * Lists GroupsUserInfo entries and shows a placeholder when the list is empty. The view type comes
 * from the avatar: a null item or a null avatar gives 99, and anything else gives 1. Type 99 is
 * inflated here as the shared empty layout with ListEmptyViewHolder. Type 1 is handed to the base
 * adapter's onCreateViewHolder. addEmptyItem inserts a freshly constructed GroupsUserInfo into a
 * null or empty list and returns the list through setItemsWithNoNotify.
 */
package com.torvara.yjm.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.R;
import com.torvara.yjm.adapter.ListEmptyViewHolder;
import com.torvara.yjm.adapter.MyBaseRecyclerAdapter;
import com.torvara.yjm.model.my.GroupsUserInfo;

import java.util.ArrayList;
import java.util.List;

public class MyGroupUserListAdapter extends MyBaseRecyclerAdapter<GroupsUserInfo> {
    public MyGroupUserListAdapter(Context context, List<GroupsUserInfo> items) {
        super(context, items, false);
    }

    @Override
    protected void addEmptyItem() {
        // Runs only when there are no entries; a null list is replaced by a new ArrayList before
        // the placeholder is added.
        if(items==null || items.size()==0){
            if(items==null){
                items=new ArrayList<>();
            }
            items.add(createEmptyItem("暂无记录"));
            setItemsWithNoNotify(items);
        }
    }

    /**
     * The placeholder is a default GroupsUserInfo; it gets the empty layout only if its avatar is
     * null, because that is what getItemViewType checks.
     */
    public GroupsUserInfo createEmptyItem(String tip) {
        return new GroupsUserInfo();
    }

    @Override
    public int getItemViewType(int position) {
        GroupsUserInfo model=items.get(position);
        // The placeholder is told apart from real entries by the avatar alone, so a real entry
        // with a null avatar also gets the empty layout.
        if(model==null || model.getAvater()==null){
            return 99;
        }else{
            return 1;
        }
    }

    public static class MyGroupUserListViewHolder extends RecyclerView.ViewHolder{
        public View rootView;
        public Button ticketBtn;
        public Button payBtn;

        public MyGroupUserListViewHolder(View itemView) {
            super(itemView);
            this.rootView=itemView;
            this.ticketBtn=itemView.findViewById(R.id.button);
            this.payBtn=itemView.findViewById(R.id.button);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 99) {
                View itemView = LayoutInflater.from(this.context).inflate(R.layout.list_common_empty_item, parent, false);
                ListEmptyViewHolder viewHolder=new ListEmptyViewHolder(itemView);
                return viewHolder;
            } else {
                // Everything except type 99 is created by the base adapter.
                return super.onCreateViewHolder(parent, viewType);
            }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        final GroupsUserInfo model=items.get(position);
        if(holder1 instanceof MyGroupUserListViewHolder){
            MyGroupUserListViewHolder holder=(MyGroupUserListViewHolder) holder1;
        }
    }
}
