/*
 * Shows the user's transfer records in a RecyclerView, with a placeholder row when there are none.
 * Each item's type field picks the layout: 1 for a transfer row, 99 for the shared empty row, and
 * anything else goes to the base adapter. When the list is null or empty, addEmptyItem appends a
 * type-99 item created by createEmptyItem. Only transfer rows are bound, showing the recipient
 * mobile, the amount and the time.
 */
package com.torvara.yjm.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.R;
import com.torvara.yjm.adapter.ListEmptyViewHolder;
import com.torvara.yjm.adapter.MyBaseRecyclerAdapter;
import com.torvara.yjm.model.my.MyTransferModel;

import java.util.ArrayList;
import java.util.List;

public class MyTransferListAdapter extends MyBaseRecyclerAdapter<MyTransferModel> {
    public MyTransferListAdapter(Context context, List<MyTransferModel> items) {
        super(context, items, true);

    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is treated as an ordinary transfer row (type 1).
        MyTransferModel model = items.get(position);
        if (model == null) return 1;
        return model.getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View v = LayoutInflater.from(context).inflate(R.layout.list_my_transfer_item, parent, false);
            return new MyTransferViewHolder(v);
        } else if (viewType == 99) {//空
            View v = LayoutInflater.from(context).inflate(R.layout.list_common_empty_item, parent, false);
            return new ListEmptyViewHolder(v);
        } else {
            // Unknown view types are created by the base adapter, and onBindViewHolder leaves them
            // unbound.
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only MyTransferViewHolder is bound; the empty row keeps whatever text its layout
        // defines.
        MyTransferModel item = items.get(position);
        if (holder instanceof MyTransferViewHolder) {
            MyTransferViewHolder transferViewHolder = (MyTransferViewHolder) holder;
            transferViewHolder.mobileView.setText(item.getToMobile());
            // The amount is always shown as an outgoing value, so a transfer number of 5 reads
            // "-5".
            transferViewHolder.transfeNumView.setText("-" + item.getTransfeNum());
            transferViewHolder.timeView.setText(item.getCreatedOnStr());
        }
    }

    public static class MyTransferViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView mobileView;
        public TextView transfeNumView;
        public TextView timeView;

        public MyTransferViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;

            this.mobileView = itemView.findViewById(R.id.mobile);
            this.transfeNumView = itemView.findViewById(R.id.transfeNum);
            this.timeView = itemView.findViewById(R.id.time);
        }
    }

    @Override
    protected void addEmptyItem() {
        // Creates the list if it is null, then appends the placeholder only when there is nothing
        // else to show.
        if (items == null || items.size() == 0) {
            if (this.items == null) {
                this.items = new ArrayList<MyTransferModel>();
            }
            this.items.add(createEmptyItem("暂无内容"));
            setItemsWithNoNotify(this.items);
        }
    }

    /**
     * The tip argument is ignored; only the type is set to 99 so getItemViewType picks the empty
     * layout.
     */
    public MyTransferModel createEmptyItem(String emptyTip) {
        MyTransferModel model = new MyTransferModel();
        model.setType(99);//空
        return model;
    }
}
