/*
 * Abstract LinearLayout base whose three constructors each pass their arguments to the matching
 * LinearLayout constructor and keep the given Context in a public field. Subclasses also get a
 * Handler and a DbManager slot. mInflater stays null until a subclass assigns it.
 */
package com.melsatro.base;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import org.xutils.DbManager;

/**
 * LinearLayout基类
 */
public abstract class XLibraryBaseLinearLayout extends LinearLayout {

    public LayoutInflater mInflater = null;
    public Context context = null;

    public XLibraryBaseLinearLayout(Context context) {
        super(context);
        // Every constructor stores the Context, so subclasses can read the field no matter how the
        // view was inflated or created.
        this.context = context;
    }

    public XLibraryBaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public XLibraryBaseLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
    public Handler mHandler = new Handler();
    public DbManager db = null;//数据库操作对象

}
