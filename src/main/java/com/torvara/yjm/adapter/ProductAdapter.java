/*
 * Shows a list of products in a RecyclerView, choosing each row's layout from the item's type: 1
 * or a null item gives a product row, and 99 gives a single empty-state row. When the list is null
 * or empty, addEmptyItem puts in one type-99 placeholder so the list shows a tip instead of
 * nothing. A product row shows the main image, the name, the price views filled by MoneyUtils and
 * the sales count. A tap on the row or on its cart icon opens the product detail screen with the
 * product's ID.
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
import com.torvara.yjm.act.product.ProductDetailActivity;
import com.torvara.yjm.model.product.ProductInfo;
import com.torvara.yjm.utils.MoneyUtils;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.YXImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends MyBaseRecyclerAdapter<ProductInfo> {

    public ProductAdapter(Context context, List<ProductInfo> items) {
        super(context, items, true);
    }

    private void bindEmptyViewHolder(ListEmptyViewHolder viewHolder, ProductInfo item) {
        viewHolder.tipView.setText("暂无商品");
    }

    private void bindProductViewHolder(ProductViewHolder viewHolder, final ProductInfo item) {
        YXImageUtils.loadImage(viewHolder.imgView, item.getMainImg());
        viewHolder.titleView.setText(item.getProductName());
        // The five money layouts and the item go to MoneyUtils together, which fills them from the
        // item; the holder keeps them as plain Views and leaves their content to that helper.
        MoneyUtils.initMoneyLayout(viewHolder.deprecatedMoneyLayout, viewHolder.moneyLayout, viewHolder.minMaxMoneyLayout, viewHolder.minMoneyLayout, viewHolder.maxMoneyLayout, item);
        viewHolder.salesVolumeView.setText("销量：" + item.getTotalSales());
        // The cart icon opens the same detail screen as a tap on the row, under the same extra key
        // productID. No cart request is made from this list.
        viewHolder.addToCartImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("productID",item.getProductID());
                AppUtils.startActivity(intent);
            }
        });
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("productID",item.getProductID());
                AppUtils.startActivity(intent);
            }
        });
    }

    /**
     * Only the type is set, to 99, which getItemViewType returns and onCreateViewHolder maps to
     * the empty layout. Every other field keeps its default.
     */
    public ProductInfo createEmptyItem(String tip) {
        ProductInfo item = new ProductInfo();
        item.setType(99);
        return item;
    }

    @Override
    protected void addEmptyItem() {
        // The placeholder is added only when there are no items, so repeated calls never stack
        // empty rows. A null list is replaced first, then handed to the base class with
        // setItemsWithNoNotify.
        if (items == null || items.size() == 0) {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.add(createEmptyItem("暂无内容"));
            setItemsWithNoNotify(items);
        }
    }

    @Override
    public int getItemViewType(int position) {
        ProductInfo item = items.get(position);
        // Null entries are shown as product rows. For example, a list holding only null reports
        // type 1.
        if (item == null) {
            return 1;
        }
        // A real product must report type 1 to get a product row. Any type other than 1 or 99
        // falls through to the base class in onCreateViewHolder.
        return item.getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductInfo item = items.get(position);
        // Binding dispatches on the holder's class, so it stays matched to whatever
        // onCreateViewHolder built for the position.
        if (holder instanceof ProductViewHolder) {
            ProductViewHolder viewHolder = (ProductViewHolder) holder;
            bindProductViewHolder(viewHolder, item);
        } else if (holder instanceof ListEmptyViewHolder) {
            ListEmptyViewHolder viewHolder = (ListEmptyViewHolder) holder;
            bindEmptyViewHolder(viewHolder, item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_product_common_item, parent, false);
            return new ProductViewHolder(view);
        } else if (viewType == 99) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_common_empty_item, parent, false);
            return new ListEmptyViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Looks up each child view once, when the row is created, so that binding a recycled row
     * repeats no findViewById calls.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView imgView;
        public View deprecatedMoneyLayout;
        public View moneyLayout;
        public View minMaxMoneyLayout;
        public View minMoneyLayout;
        public View maxMoneyLayout;
        public TextView titleView;
        public TextView deprecatedPriceView;
        public TextView priceView;
        public TextView salesVolumeView;
        public ImageView addToCartImgView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            imgView = itemView.findViewById(R.id.img);
            deprecatedMoneyLayout = itemView.findViewById(R.id.deprecatedMoneyLayout);
            moneyLayout = itemView.findViewById(R.id.moneyLayout);
            minMaxMoneyLayout = itemView.findViewById(R.id.minMaxMoneyLayout);
            minMoneyLayout = itemView.findViewById(R.id.minMoneyLayout);
            maxMoneyLayout = itemView.findViewById(R.id.maxMoneyLayout);
            titleView = itemView.findViewById(R.id.title);
            deprecatedPriceView = itemView.findViewById(R.id.deprecatedPrice);
            priceView = itemView.findViewById(R.id.price);
            salesVolumeView = itemView.findViewById(R.id.salesVolume);
            addToCartImgView = itemView.findViewById(R.id.addToCartImg);
        }
    }
}
