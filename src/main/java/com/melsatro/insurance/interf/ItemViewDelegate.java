/*
 * Describes one item view type for a list: its layout id, a test of whether an item at a given
 * position uses it, and the binding of that item into a BaseViewHolder.
 */
package com.melsatro.insurance.interf;

import com.melsatro.insurance.base.BaseViewHolder;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(BaseViewHolder holder, T t, int position);
}
