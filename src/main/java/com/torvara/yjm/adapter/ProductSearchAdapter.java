/*
 * Shows product search results in a RecyclerView. Type 1 items get the search result row and type
 * 99 the common empty layout, with a null item counted as type 1. Tapping a result row opens
 * ProductDetailActivity. When the list is null or empty, addEmptyItem adds one type 99
 * placeholder.
 */
package com.torvara.yjm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.product.ProductDetailActivity;
import com.torvara.yjm.model.product.ProductInfo;
import com.torvara.yjmbaselibrary.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchAdapter extends MyBaseRecyclerAdapter<ProductInfo> {

    public ProductSearchAdapter(Context context, List<ProductInfo> items) {
        super(context, items, false);
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public ProductViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

        }
    }

    /**
     * Leaves a list with entries alone. Otherwise it creates the list if it is null, adds the type
     * 99 placeholder and stores the list through setItemsWithNoNotify.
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
     * Type 99 is what getItemViewType returns for this item, which selects the empty layout.
     */
    public ProductInfo createEmptyItem(String titleTip) {
        ProductInfo productInfo = new ProductInfo();
        productInfo.setType(99);
        return productInfo;
    }


    @Override
    public int getItemViewType(int position) {
        ProductInfo item = items.get(position);
        if (item == null) {
            return 1;
        } else {
            return item.getType();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ProductInfo item = items.get(position);
        if (viewHolder instanceof ProductViewHolder) {
            // bindProductViewHolder sets a click listener first. The one set right after replaces
            // it, because a View holds a single click listener, so taps go through
            // AppUtils.startActivity with the activity class rather than with an Intent.
            bindProductViewHolder((ProductViewHolder) viewHolder, item);

            ((ProductViewHolder) viewHolder).rootView.setClickable(true);
            ((ProductViewHolder) viewHolder).rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.startActivity(ProductDetailActivity.class);
                }
            });
        } else if (viewHolder instanceof ListEmptyViewHolder) {
            bindEmptyViewHolder((ListEmptyViewHolder) viewHolder, item);
        }
    }

    /**
     * Types other than 1 and 99 fall to the base class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_search_result_item, viewGroup, false);
            return new ProductViewHolder(view);
        }  else if (viewType == 99) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_common_empty_item, viewGroup, false);
            return new ListEmptyViewHolder(view);
        }
        return super.onCreateViewHolder(viewGroup, viewType);
    }

    private void bindProductViewHolder(ProductViewHolder viewHolder, final ProductInfo productInfo) {
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.startActivity(new Intent(context, ProductDetailActivity.class));
            }
        });
    }

    private void bindEmptyViewHolder(ListEmptyViewHolder viewHolder, ProductInfo item) {
    }
}
