/*
 * Shows a list of InfoBean entries in a RecyclerView: each row has an image, a title and a
 * shortened publish date, and tapping a row opens InfoDetailActivity for that entry. The type read
 * from each item picks the layout. Type 1 builds an InfoViewHolder and 99 builds the shared empty
 * row, and onBindViewHolder dispatches on the holder's class. The constructor passes false, so the
 * base class adds no placeholder on its own.
 */
package com.torvara.yjm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.info.InfoDetailActivity;
import com.torvara.yjm.model.info.InfoBean;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.YXImageUtils;

import java.util.ArrayList;
import java.util.List;

public class InfoAdapter extends MyBaseRecyclerAdapter<InfoBean> {
    public InfoAdapter(Context context, List<InfoBean> items) {
        super(context, items,false);
    }

    /**
     * Each bind replaces the row's click listener with one that captures this item, so a recycled
     * holder opens the entry it was last bound to.
     */
    private void bindInfoViewHolder(InfoViewHolder holder, final InfoBean item) {
        YXImageUtils.loadImage(holder.imgView,item.getPictureURL(),true);
        holder.contentView.setText(item.getInfoTitle());
        // Keeps only the first ten characters of the publish date string; the string must have at
        // least ten characters or substring throws.
        holder.timeView.setText(item.getPublishDateStr().substring(0,10));
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, InfoDetailActivity.class);
                intent.putExtra("infoID", item.getInfoID());
                AppUtils.startActivity(intent);
            }
        });
    }

    @Override
    protected void addEmptyItem() {
        if (this.items == null || this.items.size() == 0) {
            if(this.items == null){
                this.items = new ArrayList<>();
            }
            this.items.add(createEmptyItem("暂无内容"));
            this.setItemsWithNoNotify(this.items);
        }
    }
    public InfoBean createEmptyItem(String message) {
        InfoBean item = new InfoBean();
        item.setType(99);
        return item;
    }
    @Override
    public int getItemViewType(int position) {
        InfoBean item = this.items.get(position);
        if (item == null) {
            return 1;
        }

        return item.getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InfoBean item = this.items.get(position);
        if (holder instanceof InfoViewHolder) {
            bindInfoViewHolder((InfoViewHolder)holder, item);
        } else if (holder instanceof ListEmptyViewHolder) {
            bindEmptyViewHolder((ListEmptyViewHolder)holder, item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.list_info_v2_item, parent, false);
            return new InfoViewHolder(view);
        } else if(viewType == 99) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.list_common_empty_item, parent, false);
            return new ListEmptyViewHolder(view);
        }

        return super.onCreateViewHolder(parent, viewType);
    }
    private void bindEmptyViewHolder(ListEmptyViewHolder holder, InfoBean item) {
    }
    /**
     * Caches the row's views, looked up by ID once when the holder is created, so binding does not
     * search the layout again.
     */
    public static class InfoViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public ImageView imgView;
        public TextView contentView;
        public TextView timeView;
        public InfoViewHolder(View view) {
            super(view);
            rootView = view;
            imgView = view.findViewById(R.id.img);
            contentView = view.findViewById(R.id.content);
            timeView = view.findViewById(R.id.time);
        }
    }
}
