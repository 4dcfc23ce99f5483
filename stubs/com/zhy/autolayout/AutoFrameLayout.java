// Stand-in for AutoLayout (com.zhy:autolayout, not served): the container the app inflates in place of FrameLayout.
// Sizes are scaled by AutoUtils.autoSize; the container itself lays out like its base.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AutoFrameLayout extends FrameLayout {

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
