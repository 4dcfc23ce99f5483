/*
 * Row of page-indicator dots. Each call to updatePageLayout rebuilds the row from scratch: every
 * dot gets the normal background, then the selected dot is switched to the highlight background.
 * Both backgrounds, and two colours, are read from the PageControlView styled attributes, with
 * built-in drawables and colours as defaults.
 */
package com.melsatro.insurance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melsatro.insurance.R;

public class PageControlView extends LinearLayout {


    private int mSelectColor;
    private int mNormalColor;
    private int mSelectDrawable;
    private int mNormalDrawable;

    public PageControlView(Context context) {
        // Passes null attributes, so every value falls back to the defaults in init.
        this(context, null);
    }

    public PageControlView(Context context, AttributeSet attr) {
        super(context, attr);
        TypedArray a = context.obtainStyledAttributes(attr, R.styleable.PageControlView, 0, 0);
        init(a);
        // The TypedArray is recycled as soon as init has copied its values out, and must not be
        // read after that.
        a.recycle();
        this.context = context;
    }

    public PageControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageControlView, defStyleAttr, 0);
        init(a);
        a.recycle();
    }

    private void init(TypedArray a) {
        mSelectColor = a.getColor(R.styleable.PageControlView_activeColor, getResources().getColor(android.R.color.white));
        mNormalColor = a.getColor(R.styleable.PageControlView_inactiveColor, getResources().getColor(android.R.color.holo_red_light));
        mSelectDrawable = a.getResourceId(R.styleable.PageControlView_selectDrawable, R.drawable.circle_corner_3_blue);
        mNormalDrawable = a.getResourceId(R.styleable.PageControlView_unselectDrawable, R.drawable.circle_corner_3_red);
    }

    /**
     * Context used to create the dots; each constructor sets it, in the two-argument one after
     * init, which does not read it.
     */
    private Context context;


    public void updatePageLayout(int total_pages, int sel_page) {
        removeAllViews();
        // The old dots are removed before the input is checked, so an invalid call leaves the row
        // empty. Example: total_pages 3 with sel_page 3 is out of range and shows no dots.
        if (total_pages <= 0 || sel_page < 0 || sel_page >= total_pages) {
            return;
        }
        // With a single page no dots are drawn at all.
        if (total_pages > 1) {

            for (int i = 0; i < total_pages; i++) {
                if (i != 0) {
                    // Sizes and margins are raw pixels, not dp: each dot is 20x20, and every dot
                    // after the first is 10 px from its neighbour.
                    LayoutParams params = new LayoutParams(20, 20);
                    params.setMargins(10, 0, 0, 0);
                    PageItemImageView dot = new PageItemImageView(this.context);
                    addView(dot, params);
                } else {
                    LayoutParams params = new LayoutParams(20, 20);
                    params.setMargins(0, 0, 0, 0);
                    PageItemImageView dot = new PageItemImageView(this.context);
                    addView(dot, params);
                }
            }

            // Example: total_pages 3 with sel_page 1 adds three dots and gives the middle one
            // mSelectDrawable.
            getChildAt(sel_page).setBackgroundResource(mSelectDrawable);
        }
    }

    /**
     * An inner, non-static class, so it can read the enclosing view's mNormalDrawable; it can only
     * be built through an outer instance.
     */
    public class PageItemImageView extends AppCompatImageView {
        public PageItemImageView(Context context) {
            super(context);
            this.setBackgroundResource(mNormalDrawable);
        }

    }
}
