/*
 * RecyclerView decoration that spaces grid cells by giving each item left, right and top offsets.
 * The offsets are computed from the item's adapter position and the grid's span count. Any other
 * layout manager counts as one column, which gives no side offsets and only the gap above each
 * row.
 */
package com.melsatro.insurance.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid spacing: one gap of {@code space} px between neighbouring columns (split over the two
 * cells) and the same gap above every row but the first. No gap on the outer edges.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        // The column is the position modulo the span count, which matches the layout when every
        // item has span size 1.
        int column = position % spanCount;
        // With 2 columns: the left cell gets space/2 on its right, the right cell space/2 on its left.
        outRect.left = column * space / spanCount;
        // With 3 columns and space 30, the left/right offsets are 0/20, 10/10 and 20/0, so each
        // inner gap adds up to 30 and the outer edges get 0.
        outRect.right = space - (column + 1) * space / spanCount;
        if (position >= spanCount) {
            outRect.top = space;
        }
    }
}
