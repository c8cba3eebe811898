/*
 * Generic adapter base that owns the item list and context and offers list edits that notify the
 * RecyclerView. getItemCount and getItem treat a null list as empty, and adding items to a null
 * list first creates one or adopts the given list. Subclasses supply view creation, binding and
 * addEmptyItem. The three-argument constructor calls addEmptyItem when asked to and the list is
 * null or empty.
 */
package com.torvara.yjm.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class MyBaseRecyclerAdapter <T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> items;
    protected Context context;

    public MyBaseRecyclerAdapter(Context context, List<T> items, boolean addEmpty) {
        this.items = items;
        this.context = context;
        // This runs before any subclass constructor code, so addEmptyItem can rely only on items
        // and context set just above.
        if((items == null || items.size() == 0) && addEmpty) {
            addEmptyItem();
        }
    }
    public MyBaseRecyclerAdapter(Context context, List<T> items) {
        this.items = items;
        this.context = context;
    }
    protected abstract void addEmptyItem();
    /**
     * The caller must notify the adapter itself if the RecyclerView is already showing the old
     * list.
     */
    public void setItemsWithNoNotify(List<T> items) {
        this.items = items;
    }
    public void addItem(T item) {
        if (this.items == null) {
            this.items = new ArrayList<>();
            this.items.add(item);
        } else {
            this.items.add(item);
        }
        this.notifyDataSetChanged();
    }
    /**
     * An index past the end appends the item. For example, with 3 items and index 7, the item goes
     * to position 3 and realIndex becomes 3. A negative index throws in List.add. Rows from
     * realIndex to the end are rebound because their positions shifted.
     */
    public void addItem(T item, int index) {
        int realIndex = index;
        if (this.items == null) {
            this.items = new ArrayList<>();
            this.items.add(item);
        } else if(index > this.items.size() - 1) {
            realIndex = this.items.size();
            this.items.add(item);
        } else{
            this.items.add(index, item);
        }

        this.notifyItemInserted(realIndex);
        this.notifyItemRangeChanged(realIndex, this.items.size() - realIndex);
    }
    /**
     * When no list exists yet, the given list itself becomes the adapter's list, so later edits
     * here also change the caller's list.
     */
    public void addItems(List<T> items) {
        if (this.items == null) {
            this.items = items;
        } else {
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();
    }
    public T getItem(int position) {
        if(items != null && position < items.size()){
            return items.get(position);
        }
        return null;
    }
    @Override
    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }

        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
    /**
     * pos must lie within the list or List.remove throws. For example, with 5 items and pos 2,
     * four remain and the two rows from position 2 onward are rebound.
     */
    public void removeItem(int pos) {
        if (this.items == null || this.items.size() == 0) {
            return;
        }

        this.items.remove(pos);
        notifyItemRemoved(pos);
        notifyItemRangeChanged(pos, this.items.size() - pos);
    }


    public void setItems(List<T> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }
}
