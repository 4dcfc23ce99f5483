/*
 * Subclass of the support design TabLayout with the three standard constructors and no behaviour
 * of its own, so it can be named in layouts under this package.
 */
package com.melsatro.insurance.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 课程详情页的锚点 Tab（inside_tab / outside_tab）；Tab 与 OnTabSelectedListener 继承自 design TabLayout。
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
