/*
 * Lists product evaluations in a RecyclerView using two row types: 1 for an evaluation row and 99
 * for the shared empty layout. Each item's getType picks the row, and a null item counts as type
 * 1. An empty or null list is given a single type 99 placeholder by addEmptyItem.
 */
package com.torvara.yjm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.R;
import com.torvara.yjm.model.product.ProductEvaluationInfo;

import java.util.ArrayList;
import java.util.List;

public class ProductEvaluationAdapter extends MyBaseRecyclerAdapter<ProductEvaluationInfo> {

    public ProductEvaluationAdapter(Context context, List<ProductEvaluationInfo> items) {
        super(context, items, false);
    }

    public static class EvaluationViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public EvaluationViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

        }
    }

    /**
     * Acts only when the list is null or empty, so a list with entries is left unchanged. The
     * placeholder's type 99 makes onCreateViewHolder inflate the common empty layout.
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
     * Type 99 is the value getItemViewType and onCreateViewHolder use for the empty layout.
     */
    public ProductEvaluationInfo createEmptyItem(String titleTip) {
        ProductEvaluationInfo item = new ProductEvaluationInfo();
        item.setType(99);
        return item;
    }


    @Override
    public int getItemViewType(int position) {
        ProductEvaluationInfo item = items.get(position);
        if (item == null) {
            return 1;
        } else {
            return item.getType();
        }
    }

    /**
     * Dispatches on the holder's class, so the holder created for the item's type decides which
     * bind method runs.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ProductEvaluationInfo item = items.get(position);
        if (viewHolder instanceof EvaluationViewHolder) {
            bindEvaluationViewHolder((EvaluationViewHolder) viewHolder, item);
        } else if (viewHolder instanceof ListEmptyViewHolder) {
            bindEmptyViewHolder((ListEmptyViewHolder) viewHolder, item);
        }
    }

    /**
     * Types other than 1 and 99 are left to the base class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_product_evaluation_item, viewGroup, false);
            return new EvaluationViewHolder(view);
        }  else if (viewType == 99) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_common_empty_item, viewGroup, false);
            return new ListEmptyViewHolder(view);
        }
        return super.onCreateViewHolder(viewGroup, viewType);
    }


    private void bindEvaluationViewHolder(EvaluationViewHolder viewHolder, final ProductEvaluationInfo evaluationInfo) {

    }

    private void bindEmptyViewHolder(ListEmptyViewHolder viewHolder, ProductEvaluationInfo item) {
    }
}
