/*
 * Binds AddressModel rows into swipeable address cards showing a default badge, tag, receiver,
 * mobile and full address. Tapping a card reports its model to the AddressClickListener. The edit
 * area opens MyAddrAddActivity with the model under the "address" extra. The swipe menu's delete
 * button confirms through a dialog, then removes the row and tells the listener. The swipeEnable
 * flag is applied to every row on each bind, and addEmptyItem adds nothing, so an empty list shows
 * no placeholder row.
 */
package com.torvara.yjm.adapter.my;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.my.address.MyAddrAddActivity;
import com.torvara.yjm.adapter.MyBaseRecyclerAdapter;
import com.torvara.yjm.model.my.AddressModel;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.DialogUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class MyAddressListAdapter extends MyBaseRecyclerAdapter<AddressModel> {
    /**
     * Receives row taps and deletions; it may be null, and each callback checks for that before
     * calling it.
     */
    private AddressClickListener listener;
    /**
     * Read on every bind, so changing it affects only rows bound afterwards; rows already on
     * screen keep their old setting until they are rebound.
     */
    private boolean swipeEnable=true;

    public MyAddressListAdapter(Context context, List<AddressModel> items, AddressClickListener listener) {
        super(context, items, false);
        this.listener=listener;
    }

    /**
     * Looks up each row view once when the holder is built so binds can reuse them. rootView is
     * the rootLayout child, not the item view itself, so taps outside that child do not reach the
     * row click.
     */
    public static class AddressViewHolder extends RecyclerView.ViewHolder{
        public View rootView;
        public SwipeMenuLayout swipeMenuLayout;
        public Button deleteBtn;
        public View selectedView;
        public View defaultFlagView;
        public View editLayout;
        public TextView tagView;
        public TextView nameView;
        public TextView phoneView;
        public TextView addrView;

        public AddressViewHolder(View itemView) {
            super(itemView);
            this.rootView=itemView.findViewById(R.id.rootLayout);
            this.swipeMenuLayout=itemView.findViewById(R.id.swipeMenuLayout);
            this.deleteBtn=itemView.findViewById(R.id.delete);
            this.selectedView=itemView.findViewById(R.id.selected);
            this.defaultFlagView=itemView.findViewById(R.id.defaultFlag);
            this.editLayout=itemView.findViewById(R.id.editLayout);
            this.nameView=itemView.findViewById(R.id.name);
            this.tagView=itemView.findViewById(R.id.tag);
            this.phoneView=itemView.findViewById(R.id.phone);
            this.addrView=itemView.findViewById(R.id.addr);
        }
    }

    /**
     * Inflates the address item layout for any viewType. It passes the parent for layout params
     * but does not attach, as RecyclerView requires.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.list_my_address_item, parent, false);
        AddressViewHolder viewHolder = new AddressViewHolder(itemView);
        return viewHolder;
    }

    @Override
    protected void addEmptyItem() {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder1, int position) {
        // Fetched before the holder check and captured by the three click listeners below, so each
        // listener acts on the model this row had when it was bound.
        final AddressModel model=items.get(position);
        if(viewHolder1 instanceof AddressViewHolder){
            final AddressViewHolder viewHolder=(AddressViewHolder) viewHolder1;
            // Set on every bind because a recycled holder would otherwise keep the previous row's
            // swipe setting.
            viewHolder.swipeMenuLayout.setSwipeEnable(swipeEnable);
            // The null check comes first because the flag is unboxed for the comparison. Only a
            // value of exactly 1 shows the badge; null, 0 or any other value hides it.
            if(model.getDefaultFlag()!=null && model.getDefaultFlag()==1){
                viewHolder.defaultFlagView.setVisibility(View.VISIBLE);
            }else{
                viewHolder.defaultFlagView.setVisibility(View.GONE);
            }
            viewHolder.tagView.setText(model.getTags());
            viewHolder.nameView.setText(model.getReceiver());
            viewHolder.phoneView.setText(model.getMobile());
            viewHolder.addrView.setText(model.getFullAddrDetail());

            // Starts the edit screen from the application context through AppUtils and passes the
            // row's model as the "address" extra.
            viewHolder.editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AppUtils.getContext(), MyAddrAddActivity.class);
                    intent.putExtra("address",model);
                    AppUtils.startActivity(intent);
                }
            });

            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.addrItemClick(model);
                    }
                }
            });
            // Shows a two-button confirmation dialog; the Runnable passed last performs the
            // removal.
            viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showDialog("提示", "是否删除当前地址", "取消", "确定", null, new Runnable() {
                        @Override
                        public void run() {
                            // The position is read when the dialog callback runs, not at bind, so
                            // it reflects moves made while the dialog was open. NO_POSITION (-1)
                            // fails the check below.
                            int position = viewHolder.getAdapterPosition();
                            if(position>=0 && (position-1) < MyAddressListAdapter.this.items.size()){
                                // Removes list index position-1 and notifies adapter position,
                                // e.g. adapter position 3 removes items[2] and animates row 3 out.
                                MyAddressListAdapter.this.items.remove(position - 1);
                                MyAddressListAdapter.this.notifyItemRemoved(position);
                                if(listener!=null){
                                    // The listener gets the model captured at bind time, not one
                                    // looked up again by position.
                                    listener.delAddrItem(model);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Callbacks to the screen that owns the list: one for a tap on a card, one after a row has
     * been removed locally.
     */
    public interface AddressClickListener{
        public void addrItemClick(AddressModel model);
        public void delAddrItem(AddressModel model);
    }

    public AddressClickListener getListener() {
        return listener;
    }

    public void setListener(AddressClickListener listener) {
        this.listener = listener;
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    /**
     * Takes effect only when rows are next bound; no notify call is made here.
     */
    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }
}
