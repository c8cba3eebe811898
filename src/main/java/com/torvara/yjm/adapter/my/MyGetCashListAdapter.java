/*
 * Lists GetCashModel withdrawal records. Each row shows the golden count, the time, the amount,
 * the fee and an audit state, and a single placeholder row appears when there are no records. The
 * model's type field drives the view type: 1 selects the withdrawal layout, 99 the shared empty
 * layout, and any other value goes to the base adapter. addEmptyItem inserts the type-99
 * placeholder into a null or empty list and hands the list back through setItemsWithNoNotify.
 */
package com.torvara.yjm.adapter.my;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.R;
import com.torvara.yjm.adapter.ListEmptyViewHolder;
import com.torvara.yjm.adapter.MyBaseRecyclerAdapter;
import com.torvara.yjm.model.my.GetCashModel;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class MyGetCashListAdapter extends MyBaseRecyclerAdapter<GetCashModel> {

    public MyGetCashListAdapter(Context context,List<GetCashModel> items) {
        super(context, items, true);
    }

    @Override
    protected void addEmptyItem() {
        // Adds the placeholder only when no real records exist. A null list is first replaced by a
        // new ArrayList so the add has a target.
        if(items==null || items.size()==0){
            if(items==null){
                items=new ArrayList<>();
            }
            items.add(createEmptyItem("暂无内容"));
            setItemsWithNoNotify(items);
        }
    }

    /**
     * Builds the placeholder: a blank GetCashModel typed 99 so that it gets the empty layout.
     */
    public GetCashModel createEmptyItem(String tip){
        GetCashModel item =new GetCashModel();
        item.setType(99);
        return item;
    }


    @Override
    public int getItemViewType(int position) {
        // A null entry counts as a normal record (type 1). Otherwise the model's type is returned
        // as-is, so real records need type 1 to get the withdrawal layout.
        GetCashModel item = items.get(position);
        if (item == null) {
            return 1;
        } else {
            return item.getType();
        }
    }


    /**
     * Holds the row's five text fields, looked up once so that binds can reuse them.
     */
    public static class GetCashViewHolder extends RecyclerView.ViewHolder{
        public View rootView;
        public TextView drawAmountView;
        public TextView remarkView;
        public TextView timeView;
        public TextView feeView;
        public TextView stateView;
        public GetCashViewHolder(View itemView) {
            super(itemView);
            this.rootView=itemView;
            this.drawAmountView=itemView.findViewById(R.id.drawAmount);
            this.remarkView=itemView.findViewById(R.id.remark);
            this.timeView=itemView.findViewById(R.id.time);
            this.feeView = itemView.findViewById(R.id.fee);
            this.stateView = itemView.findViewById(R.id.state);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) {
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.list_my_getcash_item, parent, false);
            GetCashViewHolder viewHolder = new GetCashViewHolder(itemView);
            return viewHolder;
        } else if(viewType==99){
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.list_common_empty_item, parent, false);
            ListEmptyViewHolder viewHolder=new ListEmptyViewHolder(itemView);
            return viewHolder;
        }else{
            // Types other than 1 and 99 are left to the base adapter.
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder1, int position) {
        final GetCashModel model=items.get(position);
        // Only withdrawal holders are bound; the empty holder keeps its layout's default content.
        if(viewHolder1 instanceof GetCashViewHolder) {
            GetCashViewHolder viewHolder = (GetCashViewHolder) viewHolder1;
            viewHolder.remarkView.setText("金豆  "+ model.getGoldenNum());
            // Appending "" turns a null time into the text "null" instead of passing null to
            // setText.
            viewHolder.timeView.setText(model.getCreatedOnStr() + "");
            // Amount and fee both go through NumberUtils.commonPriceFormat. The amount gets a
            // currency prefix and the fee gets a leading minus sign inside the label.
            viewHolder.drawAmountView.setText("¥ "+ NumberUtils.commonPriceFormat(model.getDrawAmount()));
            viewHolder.feeView.setText("手续费 -" + NumberUtils.commonPriceFormat(model.getDrawFee()));

            // Audit states: 1 is shown in red, 2 in fixed green #0CB725, and 3 in gray. A null or
            // unlisted flag shows no state text.
            Integer auditFlag=model.getAuditFlag();
            // Cleared first because recycled holders would otherwise keep the previous record's
            // state text when this flag is null or unlisted.
            viewHolder.stateView.setText("");
            if(auditFlag!=null){
                if(auditFlag==1){
                    viewHolder.stateView.setText("申请中");
                    viewHolder.stateView.setTextColor(AppUtils.getColor(R.color.red));
                }else if(auditFlag==2){
                    viewHolder.stateView.setText("完    成");
                    viewHolder.stateView.setTextColor(Color.parseColor("#0CB725"));
                }else if(auditFlag==3){
                    viewHolder.stateView.setText("未通过");
                    viewHolder.stateView.setTextColor(AppUtils.getColor(R.color.grayb));
                }
            }
        }
    }

}
