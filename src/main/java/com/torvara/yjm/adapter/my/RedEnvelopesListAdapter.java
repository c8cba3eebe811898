/*
 * Lists the user's red envelopes in a RecyclerView, with separate layouts for unreceived (1),
 * received (2) and expired (3) envelopes and a shared empty row for 99. getItemViewType uses the
 * receive type when it is positive and 99 otherwise. createEmptyItem stamps 99 on the placeholder
 * that addEmptyItem adds to a null or empty list. Binding shows the golden-bean amount and the
 * expiry date, and gives the button a per-type action. An unreceived envelope is claimed through
 * RedEnvelopesClickListener, and a received one opens the shop tab of IndexActivity.
 */
package com.torvara.yjm.adapter.my;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.IndexActivity;
import com.torvara.yjm.adapter.ListEmptyViewHolder;
import com.torvara.yjm.adapter.MyBaseRecyclerAdapter;
import com.torvara.yjm.model.my.RedEnvelopesInfo;
import com.torvara.yjm.utils.BMAppUtils;
import com.torvara.yjmbaselibrary.utils.AppUtils;
import com.torvara.yjmbaselibrary.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class RedEnvelopesListAdapter extends MyBaseRecyclerAdapter<RedEnvelopesInfo> {
    private int currentRedEnvelopesOrderType;


    public RedEnvelopesListAdapter(Context context, List<RedEnvelopesInfo> items) {
        super(context, items, true);
    }

    @Override
    public int getItemViewType(int position) {
        final RedEnvelopesInfo item = items.get(position);
        // A non-positive receive type falls back to 99, the empty layout.
        if (item.getReceiveType() > 0) return item.getReceiveType();
        return 99;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {//未领取
            View v = LayoutInflater.from(context).inflate(R.layout.list_red_envelopes_unreceived_item, parent, false);
            // The three envelope layouts share one holder class, so each must provide the ids that
            // holder looks up.
            return new OrderViewHolder(v);
        } else if (viewType == 2) {//已领取
            View v = LayoutInflater.from(context).inflate(R.layout.list_red_envelopes_received_item, parent, false);
            return new OrderViewHolder(v);
        } else if (viewType == 3) {//过期
            View v = LayoutInflater.from(context).inflate(R.layout.list_red_envelopes_expired_item, parent, false);
            return new OrderViewHolder(v);
        } else if (viewType == 99) {//空
            View v = LayoutInflater.from(context).inflate(R.layout.list_common_empty_item, parent, false);
            return new ListEmptyViewHolder(v);
        } else {
            // Other receive types are created by the base adapter and are left unbound by
            // onBindViewHolder.
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RedEnvelopesInfo tudo = items.get(position);
        // Dispatch is on the holder class; bindEmptyViewHolder does nothing, so the empty row
        // shows only its layout's content.
        if (holder instanceof OrderViewHolder) {
            bindOrderViewHolder((OrderViewHolder) holder, tudo);
        } else if (holder instanceof ListEmptyViewHolder) {
            bindEmptyViewHolder((ListEmptyViewHolder) holder, tudo);
        }
    }

    private void bindEmptyViewHolder(ListEmptyViewHolder holder, RedEnvelopesInfo tudo) {

    }

    /**
     * Caches the envelope row's views. findViewById yields null for any id missing from the
     * inflated layout, which bindOrderViewHolder tolerates for the price view.
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {

        public View rootView;//可点击的-主体view
        public ImageView iconImgView;//图标
        public TextView priceView;//金额
        public TextView dateView;//有效期至
        public Button button;//按钮

        public OrderViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;

            this.iconImgView = itemView.findViewById(R.id.icon);
            this.priceView = itemView.findViewById(R.id.price);
            this.dateView = itemView.findViewById(R.id.date);
            this.button = itemView.findViewById(R.id.button);
        }
    }

    private void bindOrderViewHolder(OrderViewHolder holder, final RedEnvelopesInfo item) {

        // Guarded because not every envelope layout is assumed to contain a price view.
        if (holder.priceView != null) {
            holder.priceView.setText(NumberUtils.commonPriceFormat(item.getGoldenNum()));
        }
        // The line break puts the expiry date under its label.
        holder.dateView.setText("有效期至\n" + item.getEndValidDateStr());

        Integer receiveType = item.getReceiveType();
        // Each type gets its own layout, so a holder is only recycled for the same receive type
        // and its listener stays valid.
        if (receiveType == 1) {//未领取
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Claiming is delegated to the listener; if none has been set, the tap does
                    // nothing.
                    if (listener != null) {
                        listener.receiveRedEnvelopes(item);
                    }
                }
            });
        }
        if (receiveType == 2) {//已领取
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到首页
                    Intent intent = new Intent(AppUtils.getContext(), IndexActivity.class);
                    intent.putExtra("tab", IndexActivity.TAB_SHOP);
                    BMAppUtils.startActivity(intent);
                }
            });
        }
        if (receiveType == 3) {//已过期

        }
    }

    @Override
    protected void addEmptyItem() {
        // Creates the list if it is null, and adds a placeholder only when there are no envelopes.
        if (items == null || items.size() == 0) {
            if (this.items == null) {
                this.items = new ArrayList<RedEnvelopesInfo>();
            }
            this.items.add(createEmptyItem("暂无内容"));
            setItemsWithNoNotify(this.items);
        }
    }

    /**
     * The tip text is not used; the type of 99 alone routes the item to the empty layout.
     */
    public RedEnvelopesInfo createEmptyItem(String emptyTip) {
        RedEnvelopesInfo tudo = new RedEnvelopesInfo();
        tudo.setReceiveType(99);//空
        return tudo;
    }

    public void setCurrentRedEnvelopesOrderType(int currentRedEnvelopesOrderType) {
        this.currentRedEnvelopesOrderType = currentRedEnvelopesOrderType;
    }

    /**
     * Implemented by the hosting screen to claim an unreceived envelope.
     */
    public interface RedEnvelopesClickListener {
        /**
         * 领取红包
         *
         * @param envelopes
         */
        void receiveRedEnvelopes(RedEnvelopesInfo envelopes);

    }

    /**
     * Null until setListener is called; the unreceived button checks it before claiming.
     */
    private RedEnvelopesClickListener listener;

    public void setListener(RedEnvelopesClickListener listener) {
        this.listener = listener;
    }
}
