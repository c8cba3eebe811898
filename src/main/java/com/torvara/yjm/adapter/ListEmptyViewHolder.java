/*
 * Holds the row view used for empty-list placeholders and keeps its tip text view, found by ID.
 */
package com.torvara.yjm.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvara.yjm.R;

public class ListEmptyViewHolder extends RecyclerView.ViewHolder {
    public TextView tipView;

    public ListEmptyViewHolder(View view) {
        super(view);

        this.tipView = view.findViewById(R.id.tip);
    }
}
