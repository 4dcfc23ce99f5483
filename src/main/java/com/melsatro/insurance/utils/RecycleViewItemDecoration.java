/*
 * Passes space unchanged to SpaceItemDecoration and adds no behaviour of its own.
 */
package com.melsatro.insurance.utils;

import com.melsatro.insurance.widget.SpaceItemDecoration;

/**
 * 竖直列表的条目间距：除第一条外，每条上方留 space 像素（单列的 SpaceItemDecoration）
 */
public class RecycleViewItemDecoration extends SpaceItemDecoration {

    public RecycleViewItemDecoration(int space) {
        super(space);
    }
}
