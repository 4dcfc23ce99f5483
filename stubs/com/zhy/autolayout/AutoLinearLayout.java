// Stand-in for AutoLayout (com.zhy:autolayout, not served): the container the app inflates in place of LinearLayout.
// Sizes are scaled by AutoUtils.autoSize; the container itself lays out like its base.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
