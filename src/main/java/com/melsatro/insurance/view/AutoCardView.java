/*
 * Plain CardView subclass with only the inflation constructor, so it can be created from layout
 * XML but not from code with a context alone.
 */
package com.melsatro.insurance.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

/**
 * CardView that BaseActivity/BaseActivity2 inflate in place of "android.support.v7.widget.CardView".
 */
public class AutoCardView extends CardView {

    public AutoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
