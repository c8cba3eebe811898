/*
 * Feeds a RecyclerView with ProductInfo rows and uses each item's type as its view type. Type 1,
 * or a null item, gets a product row; type 99 gets the shared empty-list row; any other type is
 * left to MyBaseRecyclerAdapter. When addEmptyItem runs on a null or empty list, it adds one
 * type-99 placeholder so the empty row is shown. Binding a product row writes no product fields to
 * it and only sets a tap that opens ProductDetailActivity.
 */
package com.torvara.yjm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.product.ProductDetailActivity;
import com.torvara.yjm.model.product.ProductInfo;
import com.torvara.yjmbaselibrary.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class WelfareProductAdapter extends MyBaseRecyclerAdapter<ProductInfo> {
    public WelfareProductAdapter(Context context, List<ProductInfo> items) {
        super(context, items, false);
    }

    /**
     * rootView is the same view as itemView and is where the row's tap is attached.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;

        }
    }

    /**
     * Sets a tap that opens ProductDetailActivity with an intent built from the adapter's context.
     * onBindViewHolder then sets another listener on the same view, and a view keeps only one
     * click listener, so this one is replaced.
     */
    private void bindProductViewHolder(ProductViewHolder viewHolder, ProductInfo productInfo) {
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.startActivity(new Intent(context, ProductDetailActivity.class));
            }
        });

    }


    @Override
    protected void addEmptyItem() {
        // A null list is replaced by a new one before the placeholder goes in, so items.get(0)
        // then returns the type-99 item. A list that already has items is left untouched.
        if (this.items == null || this.items.size() == 0) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            ProductInfo emptyItem = createEmptyItem("暂无内容");
            this.items.add(emptyItem);
            setItemsWithNoNotify(this.items);
        }
    }

    // 创建默认item
    public ProductInfo createEmptyItem(String content) {
        ProductInfo emptyInfo = new ProductInfo();
        emptyInfo.setType(99);
        return emptyInfo;
    }

    @Override
    public int getItemViewType(int position) {
        // position must be within items. A null entry is reported as type 1, so it gets a product
        // row.
        ProductInfo productInfo = items.get(position);
        if (productInfo == null)
            return 1;
        return productInfo.getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProductInfo productInfo = items.get(position);
        if (holder instanceof ProductViewHolder) {
            ProductViewHolder viewHolder = (ProductViewHolder) holder;
            bindProductViewHolder(viewHolder, productInfo);
            viewHolder.rootView.setClickable(true);

            // This is the listener left on the row, so a tap goes through AppUtils.startActivity
            // with only the activity class.
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.startActivity(ProductDetailActivity.class);
                }
            });


        } else if (holder instanceof ListEmptyViewHolder) {
            ListEmptyViewHolder viewHolder = (ListEmptyViewHolder) holder;
            bindEmptyViewHolder(viewHolder, productInfo);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.list_welfare_product_item, parent, false);
            return new ProductViewHolder(view);
        } else if (viewType == 99) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_common_empty_item
                    , parent, false);
            return new ListEmptyViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    private void bindEmptyViewHolder(ListEmptyViewHolder viewHolder,
                                     ProductInfo emptyInfo) {
    }


}
