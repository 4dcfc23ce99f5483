/*
 * RelativeLayout base whose three constructors each forward to the matching RelativeLayout
 * constructor and store the given Context in a public field. mInflater starts as null and is left
 * for subclasses to fill in.
 */
package com.melsatro.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * RelativeLayout基类
 */
public class XLibraryBaseRelativeLayout extends RelativeLayout {

    public LayoutInflater mInflater = null;
    public Context context = null;

    public XLibraryBaseRelativeLayout(Context context) {
        super(context);
        // The same assignment appears in all three constructors, so context is set on every
        // creation path.
        this.context = context;
    }

    public XLibraryBaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public XLibraryBaseRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }


}
