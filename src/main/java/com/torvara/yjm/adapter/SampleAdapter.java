/*
 * A template adapter over plain strings, with an info row and an empty row. The empty placeholder
 * is the string "暂无内容" itself, so getItemViewType tells it apart by its text; any real item with
 * that same text would also get the empty layout.
 */
package com.torvara.yjm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.R;

import java.util.ArrayList;
import java.util.List;

public class SampleAdapter extends MyBaseRecyclerAdapter<String> {
    public SampleAdapter(Context context, List<String> items) {
        super(context, items, false);
    }

    public static class InfoViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public InfoViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

        }
    }

    /**
     * Returns the tip unchanged. The placeholder is recognised later purely by this text, so the
     * tip passed in must be "暂无内容" for the empty layout to appear.
     */
    public String createEmptyItem(String textTip) {
        return textTip;
    }

    /**
     * Adds the placeholder only to a null or empty list, creating the list when it is null, then
     * stores it through setItemsWithNoNotify.
     */
    @Override
    protected void addEmptyItem() {
        if (items == null || items.size() == 0) {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.add(createEmptyItem("暂无内容"));
            setItemsWithNoNotify(items);
        }
    }

    /**
     * The "暂无内容" placeholder maps to 99, the empty layout. Any other item, null included, maps
     * to 1, the info row.
     */
    @Override
    public int getItemViewType(int position) {
        String item = items.get(position);
        if ("暂无内容".equals(item)) {
            return 99;
        } else {
            return 1;
        }
    }

    /**
     * Dispatches on the holder's class, which follows from the type getItemViewType gave this
     * position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        String item = items.get(position);
        if (viewHolder instanceof InfoViewHolder) {
            bindInfoViewHolder((InfoViewHolder) viewHolder, item);
        } else if (viewHolder instanceof ListEmptyViewHolder) {
            bindEmptyViewHolder((ListEmptyViewHolder) viewHolder, item);
        }
    }

    /**
     * Inflates the two types that getItemViewType returns, 1 and 99.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_info_v2_item, viewGroup, false);
            return new InfoViewHolder(view);
        }  else if (viewType == 99) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_common_empty_item, viewGroup, false);
            return new ListEmptyViewHolder(view);
        }
        return super.onCreateViewHolder(viewGroup, viewType);
    }

    private void bindInfoViewHolder(InfoViewHolder viewHolder, String item) {

    }

    private void bindEmptyViewHolder(ListEmptyViewHolder viewHolder, String item) {
    }
}
