/*
 * A scroll view built on ObservableScrollView that narrows its scroll callback to the vertical
 * position alone.
 */
package com.melsatro.insurance.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.melsatro.insurance.widget.maodian.ObservableScrollView;
import com.melsatro.insurance.widget.maodian.ScrollViewListener;

/**
 * 滚动时回调当前的 scrollY
 */
public class MyScrollView extends ObservableScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Wraps onScrollListener in a ScrollViewListener that forwards only y, dropping x and the old
     * positions. onScrollListener must be non-null, since it is called on every scroll change.
     */
    public void setOnScrollListener(final OnScrollListener onScrollListener) {
        setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                onScrollListener.onScroll(y);
            }
        });
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
