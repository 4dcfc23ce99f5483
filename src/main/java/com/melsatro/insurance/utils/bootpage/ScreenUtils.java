/*
 * Reads the screen height in pixels from the context's current display metrics.
 */
package com.melsatro.insurance.utils.bootpage;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    /**
     * 屏幕高度（像素）
     */
    public static int heightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
