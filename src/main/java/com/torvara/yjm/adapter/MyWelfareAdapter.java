/*
 * Shows product regions as rows with a logo and a name. Tapping a row opens FindGoodActivity with
 * the whole region list and the tapped region. The type from each item selects the layout: 1 gives
 * a region row and 99 the shared empty row. The constructor passes false, so no placeholder is
 * added at construction.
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
import com.torvara.yjm.act.product.FindGoodActivity;
import com.torvara.yjm.model.product.ProductRegionInfo;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.YXImageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyWelfareAdapter extends MyBaseRecyclerAdapter<ProductRegionInfo> {
    public MyWelfareAdapter(Context context, List<ProductRegionInfo> items) {
        super(context, items,false);
    }

    /**
     * The listener captures this region but reads the adapter's items field when tapped, so it
     * sends whatever list the adapter holds at that moment.
     */
    private void bindProductViewHolder(MyWelfareViewHolder holder, final ProductRegionInfo item) {
        holder.productRegionTextView.setText(item.getRegionName());
        YXImageUtils.loadImage(holder.productRegionImgView,item.getRegionLogo());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent intent = new Intent(context, FindGoodActivity.class);
                    // The list must be Serializable at runtime, such as an ArrayList, or this cast
                    // throws a ClassCastException.
                    intent.putExtra("productRegionList", (Serializable) items);
                    intent.putExtra("selProductRegion", item);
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
    public ProductRegionInfo createEmptyItem(String message) {
        ProductRegionInfo item = new ProductRegionInfo();
        item.setType(99);
        return item;
    }
    @Override
    public int getItemViewType(int position) {
        ProductRegionInfo item = this.items.get(position);
        if (item == null) {
            return 1;
        }

        return item.getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductRegionInfo item = this.items.get(position);
        if (holder instanceof MyWelfareViewHolder) {
            bindProductViewHolder((MyWelfareViewHolder)holder, item);
        } else if (holder instanceof ListEmptyViewHolder) {
            bindEmptyViewHolder((ListEmptyViewHolder)holder, item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.list_my_welfare_item, parent, false);
            return new MyWelfareViewHolder(view);
        } else if(viewType == 99) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.list_common_empty_item, parent, false);
            return new ListEmptyViewHolder(view);
        }

        return super.onCreateViewHolder(parent, viewType);
    }
    private void bindEmptyViewHolder(ListEmptyViewHolder holder, ProductRegionInfo item) {
    }
    /**
     * Caches the row root, logo image and name text, each found by ID once when the holder is
     * created.
     */
    public static class MyWelfareViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView productRegionImgView;
        public TextView productRegionTextView;

        public MyWelfareViewHolder(View view) {
            super(view);
            rootView = view;
            productRegionImgView = view.findViewById(R.id.productRegionImg);
            productRegionTextView = view.findViewById(R.id.productRegionText);
        }
    }
}
