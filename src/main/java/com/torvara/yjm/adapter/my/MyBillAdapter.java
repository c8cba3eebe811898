/*
 * Shows BillInfo records as rows with an icon, remark, time and signed amount, and shows a single
 * placeholder row when there are none. The item's type field is the view type: 1 selects the bill
 * layout, 99 the shared empty layout with ListEmptyViewHolder, and any other value falls back to
 * the base adapter. addEmptyItem puts a type-99 item into a null or empty list and hands it back
 * through setItemsWithNoNotify. onBindViewHolder then routes each holder by its class.
 */
package com.torvara.yjm.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.R;
import com.torvara.yjm.adapter.ListEmptyViewHolder;
import com.torvara.yjm.adapter.MyBaseRecyclerAdapter;
import com.torvara.yjm.model.BillInfo;
import com.torvara.yjmbaselibrary.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MyBillAdapter extends MyBaseRecyclerAdapter<BillInfo> {
     public MyBillAdapter(Context context, List<BillInfo> items) {
        super(context, items, true);
    }

    @Override
    protected void addEmptyItem() {
        // The placeholder is added only when there are no real rows, so it never sits beside
        // bills. A null list is first replaced by a new ArrayList so there is something to add to.
        if(items==null || items.size()==0){
            if(items==null){
                items=new ArrayList<>();
            }
            items.add(createEmptyItem("暂无内容"));
            // Gives the possibly new list back to the base adapter, since items may now point to a
            // different object.
            setItemsWithNoNotify(items);
        }
    }

    /**
     * Builds the placeholder row: a blank BillInfo whose type of 99 makes getItemViewType and
     * onCreateViewHolder pick the common empty layout.
     */
    public BillInfo createEmptyItem(String tip) {
        BillInfo item = new BillInfo();
        item.setType(99);
        return item;
    }

    public static class BillViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView imgView;
        public TextView nameView;
        public TextView timeView;
        public TextView numberView;

        public BillViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.imgView = itemView.findViewById(R.id.img);
            this.nameView = itemView.findViewById(R.id.name);
            this.timeView = itemView.findViewById(R.id.time);
            this.numberView = itemView.findViewById(R.id.number);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is treated as a normal bill row (type 1). Otherwise the model's own type is
        // the view type, so real rows need type 1 to get the bill layout.
        BillInfo item = items.get(position);
        if (item == null) {
            return 1;
        } else {
            return item.getType();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) {
            // 主要内容列表
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.list_my_bill_item, parent, false);
            BillViewHolder viewHolder = new BillViewHolder(itemView);
            return viewHolder;
        } else if (viewType == 99) {
            // 空数据显示列表
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.list_common_empty_item, parent, false);
            ListEmptyViewHolder viewHolder = new ListEmptyViewHolder(itemView);
            return viewHolder;
        } else {
            // Types other than 1 and 99 are left to the base adapter to create.
            return super.onCreateViewHolder(parent, viewType);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder1, int position) {
        // Routes by holder class rather than by view type, so the holder the base adapter creates
        // for another type is left unbound here.
        final BillInfo model = items.get(position);
        if (viewHolder1 instanceof BillViewHolder) {
            bindBillViewHolder((BillViewHolder) viewHolder1, model);
        } else if (viewHolder1 instanceof ListEmptyViewHolder) {
            bindEmptyViewHolder((ListEmptyViewHolder) viewHolder1, model);
        }
    }

    private void bindBillViewHolder(BillViewHolder viewHolder, BillInfo model) {
        // Picks the icon from the business type: 1, 2 or 4, and 3 each map to a mipmap. A null or
        // other value sets no icon, so a recycled view keeps whatever it showed before.
        Integer businessType = model.getBusinessType();
        if (businessType != null) {
            if (businessType == 1) {
                viewHolder.imgView.setImageResource(R.mipmap.ic_chengzhangzhi);
            } else if (businessType == 2 || businessType == 4) {
                viewHolder.imgView.setImageResource(R.mipmap.ic_me_golden_bean);
            } else if (businessType == 3) {
                viewHolder.imgView.setImageResource(R.mipmap.ic_me_diamond);
            }
        }
        viewHolder.nameView.setText(model.getRemark());
        viewHolder.timeView.setText(model.getCreatedOnStr());
        // A positive charge shows in red with a "+" prefix; zero or a negative value shows in
        // gray10 as-is. For example, 5 gives "+" followed by the formatted text, and -3 gives the
        // formatted text unchanged.
        Double chargeNum = model.getChargeNum();
        if (chargeNum > 0) {
            viewHolder.numberView.setTextColor(AppUtils.getColor(R.color.red));
        } else {
            viewHolder.numberView.setTextColor(AppUtils.getColor(R.color.gray10));
        }
        if (chargeNum > 0) {
            viewHolder.numberView.setText("+" + model.getChargeNumStr());
        } else {
            viewHolder.numberView.setText(model.getChargeNumStr());
        }

        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void bindEmptyViewHolder(ListEmptyViewHolder viewHolder, BillInfo model) {

    }
}
