/*
 * Converts pixels to dp for the current display density.
 */
package com.melsatro.insurance.utils.bootpage;

import android.content.Context;

/**
 * 单位换算
 */
public class ConvertUtils {

    /**
     * 像素转为 dp
     */
    public static int toDp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest value: 5 px at density 2 gives 3.
        return (int) (px / density + 0.5f);
    }
}
