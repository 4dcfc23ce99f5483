// Stand-in for AutoLayout (com.zhy:autolayout, not served): design size and how the screen width is measured.
// The class name keeps the library's spelling.
package com.zhy.autolayout.config;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class AutoLayoutConifg {

    /** Design drafts are 750px wide. */
    public static final int DESIGN_WIDTH = 750;

    private static final AutoLayoutConifg sInstance = new AutoLayoutConifg();

    private boolean useDeviceSize;

    public static AutoLayoutConifg getInstance() {
        return sInstance;
    }

    /** Measure the whole device screen (navigation bar included) instead of the app's area. */
    public void useDeviceSize() {
        useDeviceSize = true;
    }

    public int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (useDeviceSize && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.widthPixels;
    }
}
