// Stand-in for AutoLayout (com.zhy:autolayout, not served): scales a freshly inflated view, whose sizes are
// written in design px (750 wide), to the screen: layout size, margins, padding and text size, children included.
package com.zhy.autolayout.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.autolayout.config.AutoLayoutConifg;

public class AutoUtils {

    public static void autoSize(View view) {
        int screenWidth = AutoLayoutConifg.getInstance().getScreenWidth(view.getContext());
        scale(view, screenWidth);
    }

    private static void scale(View view, int screenWidth) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.width = px(lp.width, screenWidth);
            lp.height = px(lp.height, screenWidth);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = px(mlp.leftMargin, screenWidth);
                mlp.topMargin = px(mlp.topMargin, screenWidth);
                mlp.rightMargin = px(mlp.rightMargin, screenWidth);
                mlp.bottomMargin = px(mlp.bottomMargin, screenWidth);
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(px(view.getPaddingLeft(), screenWidth), px(view.getPaddingTop(), screenWidth),
                px(view.getPaddingRight(), screenWidth), px(view.getPaddingBottom(), screenWidth));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * screenWidth / AutoLayoutConifg.DESIGN_WIDTH);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scale(group.getChildAt(i), screenWidth);
            }
        }
    }

    // MATCH_PARENT / WRAP_CONTENT (negative) stay as they are; a non-zero size never drops to 0.
    private static int px(int designPx, int screenWidth) {
        if (designPx <= 0) {
            return designPx;
        }
        return Math.max(1, designPx * screenWidth / AutoLayoutConifg.DESIGN_WIDTH);
    }
}
