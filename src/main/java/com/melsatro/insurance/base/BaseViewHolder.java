/*
 * Adds nothing to RecyclerView.ViewHolder; it only wraps the row view passed in.
 */
package com.melsatro.insurance.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one row, handed to ItemViewDelegate.convert.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
