/*
 * Shows a parcel tracking timeline in a RecyclerView. Each PostalTrace is a row with a dot, a
 * time, status text and connecting lines, and the empty case shows a "暂无物流信息" message. Rows of
 * type TYPE_CURR use the trace layout and type 99 the common empty layout; a null item counts as
 * TYPE_CURR. The newest entry is highlighted in red, and the last row's lines are hidden so the
 * timeline ends there.
 */
package com.torvara.yjm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.R;
import com.torvara.yjm.model.PostalTrace;

import java.util.ArrayList;
import java.util.List;

public class TraceAdapter extends MyBaseRecyclerAdapter<PostalTrace> {

    /**
     * View type for a trace row; the empty placeholder uses 99.
     */
    private final static int TYPE_CURR = 1;


    public TraceAdapter(Context context, List<PostalTrace> items) {
        super(context, items, true);
    }


    /**
     * Only a null or empty list gets the placeholder, so the empty message appears exactly when
     * there are no traces.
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


    public PostalTrace createEmptyItem(String titleTip) {
        PostalTrace address = new PostalTrace();
        address.setType(99);
        return address;
    }

    @Override
    public int getItemViewType(int position) {
        PostalTrace item = items.get(position);
        if (item == null) {
            return TYPE_CURR;
        } else {
            return item.getType();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PostalTrace item = items.get(position);
        if (viewHolder instanceof TraceViewHolder) {
            bindTraceViewHolder((TraceViewHolder) viewHolder, item, position);
        } else if (viewHolder instanceof ListEmptyViewHolder) {
            bindEmptyViewHolder((ListEmptyViewHolder) viewHolder, item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_CURR) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_trace_item, viewGroup, false);
            return new TraceViewHolder(view);
        }  else if (viewType == 99) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_common_empty_item, viewGroup, false);
            return new ListEmptyViewHolder(view);
        }
        return super.onCreateViewHolder(viewGroup, viewType);
    }


    /**
     * Reads the trace again from items by position; it is the same object that onBindViewHolder
     * passed in as mTrace.
     */
    private void bindTraceViewHolder(TraceViewHolder viewHolder, PostalTrace mTrace, int position) {
        PostalTrace trace = items.get(position);
        // A getIsNew of 1 gives red text and a red dot; any other value gives gray text and a
        // black dot. Both branches set both views because recycled holders keep the previous row's
        // colors.
        if (trace.getIsNew() == 1) {// 最新
            viewHolder.acceptStationTv.setTextColor(Color.parseColor("#cc0033"));
            viewHolder.dotIv.setImageResource(R.mipmap.dot_red);
        } else {
            viewHolder.acceptStationTv.setTextColor(context.getResources().getColor(R.color.gray6));
            viewHolder.dotIv.setImageResource(R.mipmap.dot_black);
        }
        viewHolder.acceptTimeTv.setText(trace.getTime());
        viewHolder.acceptStationTv.setText(trace.getStatus());

        // With three traces, only position 2 hides its lines. INVISIBLE, unlike GONE, keeps their
        // space in the layout, and the else branch restores them on recycled holders.
        if (position == items.size() - 1) {// 最后一条
            viewHolder.timeLineView.setVisibility(View.INVISIBLE);
            viewHolder.dividerLineView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.timeLineView.setVisibility(View.VISIBLE);
            viewHolder.dividerLineView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Overrides the empty layout's tip with a tracking-specific message.
     */
    private void bindEmptyViewHolder(ListEmptyViewHolder viewHolder, PostalTrace address) {

        viewHolder.tipView.setText("暂无物流信息");
    }


    public class TraceViewHolder extends RecyclerView.ViewHolder {

        private TextView acceptTimeTv;
        private TextView acceptStationTv;
        private ImageView dotIv;
        private View timeLineView;//线
        private View dividerLineView;//分隔线


        public TraceViewHolder(View view) {
            super(view);
            acceptTimeTv = view.findViewById(R.id.accept_time_tv);
            acceptStationTv = view.findViewById(R.id.accept_station_tv);
            dotIv = view.findViewById(R.id.dot_iv);
            dividerLineView = view.findViewById(R.id.divider_line_view);
            timeLineView = view.findViewById(R.id.time_line_view);
        }

    }
}
