/*
 * Keeps the row list and a parallel list of Boolean flags for RecyclerView adapters; setDataList
 * replaces both and refreshes everything, while addAll appends to both and notifies only the
 * inserted range.
 */
package com.melsatro.insurance.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base for list adapters: holds the rows in mDataList; subclasses create and bind the holders.
 */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> mDataList = new ArrayList<>();

    /**
     * One flag a row (PlayMusicListAdapter marks the playing row); kept the same length as mDataList.
     */
    protected List<Boolean> isClicks = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Returns the live list; changes made through it skip isClicks and all notifications.
     */
    public List<T> getmDataList() {
        return mDataList;
    }

    /**
     * Replaces all rows.
     */
    public void setDataList(Collection<T> list) {
        this.mDataList.clear();
        this.mDataList.addAll(list);
        this.isClicks.clear();
        addFlags(list.size());
        notifyDataSetChanged();
    }

    /**
     * Appends rows after the current ones.
     */
    public void addAll(Collection<T> list) {
        int lastIndex = this.mDataList.size();
        // ArrayList.addAll returns false for an empty collection, so nothing is flagged or
        // notified; e.g. 10 rows plus 5 notifies positions 10 to 14.
        if (this.mDataList.addAll(list)) {
            addFlags(list.size());
            notifyItemRangeInserted(lastIndex, list.size());
        }
    }

    private void addFlags(int count) {
        for (int i = 0; i < count; i++) {
            isClicks.add(false);
        }
    }
}
