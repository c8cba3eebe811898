/*
 * Lists SignScoreModel growth-value records. Each row shows its creation time and a label built
 * from the source count, and a single placeholder appears when the list is empty. The model's type
 * field is the view type: 1 selects the score layout, 99 the shared empty layout, and any other
 * value goes to the base adapter. addEmptyItem inserts the type-99 placeholder into a null or
 * empty list and hands the list back through setItemsWithNoNotify. At bind time the placeholder's
 * tip text is replaced with a fixed message.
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
import com.torvara.yjm.model.my.SignScoreModel;

import java.util.ArrayList;
import java.util.List;

public class MyScoreListAdapter extends MyBaseRecyclerAdapter<SignScoreModel> {

    public MyScoreListAdapter(Context context, List<SignScoreModel> items) {
        super(context, items, true);
    }

    @Override
    protected void addEmptyItem() {
        // Adds the placeholder only when no real records exist; a null list is first replaced by a
        // new ArrayList.
        if(items==null || items.size()==0){
            if(items==null){
                items=new ArrayList<>();
            }
            items.add(createEmptyItem("暂无内容"));
            setItemsWithNoNotify(items);
        }
    }

    /**
     * Builds the placeholder row: a blank SignScoreModel whose type of 99 picks the empty layout.
     */
    public SignScoreModel createEmptyItem(String tip){
        SignScoreModel item =new SignScoreModel();
        item.setType(99);
        return item;
    }


    @Override
    public int getItemViewType(int position) {
        // A null entry is treated as a score row (type 1); otherwise the model's own type decides
        // which layout is used.
        SignScoreModel item = items.get(position);
        if (item == null) {
            return 1;
        } else {
            return item.getType();
        }
    }


    public static class ScoreViewHolder extends RecyclerView.ViewHolder{
        public View rootView;
        public TextView typeView;
        public TextView remarkView;
        public TextView timeView;
        public ImageView imgView;

        public ScoreViewHolder(View itemView) {
            super(itemView);
            this.rootView=itemView;
            this.typeView =itemView.findViewById(R.id.type);
            this.remarkView =itemView.findViewById(R.id.remark);
            this.timeView =itemView.findViewById(R.id.time);
            this.imgView = itemView.findViewById(R.id.img);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) {
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.list_my_score_item, parent, false);
            ScoreViewHolder viewHolder = new ScoreViewHolder(itemView);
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
        final SignScoreModel model=items.get(position);
        if(viewHolder1 instanceof ScoreViewHolder) {
            ScoreViewHolder viewHolder = (ScoreViewHolder) viewHolder1;
            viewHolder.timeView.setText(model.getCreatedOnStr());
            // A null count is shown as 1. The count is placed between a fixed prefix and suffix,
            // e.g. 5 gives the prefix, then 5, then the suffix.
            Integer remarkCount=model.getSourceInCount();
            if(remarkCount==null){
                remarkCount=1;
            }
            viewHolder.remarkView.setText("成长值 "+remarkCount+"分");
        }else if(viewHolder1 instanceof ListEmptyViewHolder){
            ListEmptyViewHolder viewHolder=(ListEmptyViewHolder)viewHolder1;
            // The empty row's tip is set here at bind, so every placeholder in this list shows
            // this fixed text rather than the layout's default.
            viewHolder.tipView.setText("当前月份暂无成长值");
        }
    }

}
