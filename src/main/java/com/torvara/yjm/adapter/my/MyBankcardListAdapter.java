/*
 * Binds BankcardModel rows into cards showing the bank name, the account's opening-bank name and
 * the account number in the display form from BankUtils.convertShowBankStr. Tapping a card's edit
 * area opens MyBankCardAddActivity with that row's model under the "bank" extra. One layout and
 * one holder type serve every row, and addEmptyItem adds nothing, so an empty list shows no
 * placeholder.
 */
package com.torvara.yjm.adapter.my;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.R;
import com.torvara.yjm.act.my.bankcard.MyBankCardAddActivity;
import com.torvara.yjm.adapter.MyBaseRecyclerAdapter;
import com.torvara.yjm.model.my.BankcardModel;
import com.torvara.yjm.utils.BankUtils;
import com.torvara.yjmbaselibrary.utils.AppUtils;

import java.util.List;

public class MyBankcardListAdapter extends MyBaseRecyclerAdapter<BankcardModel> {

    public MyBankcardListAdapter(Context context, List<BankcardModel> items) {
        super(context, items, false);
    }


    /**
     * Caches the row's views once per holder; rootView is the whole item view.
     */
    public static class BankcardViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView bankView;
        public TextView applyCardBankView;
        public TextView cardNoView;
        public View editLayout;

        public BankcardViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.editLayout=itemView.findViewById(R.id.editLayout);
            this.bankView = itemView.findViewById(R.id.bank);
            this.applyCardBankView = itemView.findViewById(R.id.applyCardBank);
            this.cardNoView = itemView.findViewById(R.id.cardNo);
        }
    }

    /**
     * Inflates the bank card layout for every viewType, attached to nothing but sized by the
     * parent.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.list_my_bank_card_item, parent, false);
            BankcardViewHolder viewHolder = new BankcardViewHolder(itemView);
            return viewHolder;
    }

    @Override
    protected void addEmptyItem() {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder1, int position) {
        // The model is final so the edit click listener can capture it; a recycled holder gets a
        // new listener bound to its new model.
        final BankcardModel model = items.get(position);
        if (viewHolder1 instanceof BankcardViewHolder) {
            BankcardViewHolder viewHolder = (BankcardViewHolder) viewHolder1;
            viewHolder.bankView.setText(model.getBankName());
            viewHolder.applyCardBankView.setText(model.getAccountBankOpenName());
            String cardNo=model.getAccountNo();
            // The raw account number goes only to the conversion helper; the text view shows the
            // helper's result.
            viewHolder.cardNoView.setText(BankUtils.convertShowBankStr(cardNo));
            viewHolder.editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built on the application context from AppUtils and started through AppUtils
                    // rather than the adapter's own context.
                    Intent intent = new Intent(AppUtils.getContext(), MyBankCardAddActivity.class);
                    intent.putExtra("bank",model);
                    AppUtils.startActivity(intent);
                }
            });
        }
    }
}
