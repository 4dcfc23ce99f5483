/*
 * Shows centered toasts with a custom text-and-icon layout. Every show overload ends in the
 * five-argument show, which calls init with the application context to build a new TourToast,
 * stores it in the static mToast, and then sets the duration and shows it. Each call builds a new
 * toast and overwrites mToast.
 */
package com.melsatro.insurance.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.melsatro.insurance.InsuranceApplication;

/**
 * Toast统一管理类
 *
 */
public class ToastUtil {

    /**
     * Private, so the class is used only through its static methods.
     */
    private ToastUtil(Context context) {
    }
    /**
     * Holds the toast made by the latest init call.
     */
    private static Toast mToast;
    public static Toast init(final Context context, final String msg,int resId) {

        if (context == null) {
            throw new IllegalArgumentException("Context should not be null!!!");
        }
        mToast = TourToast.makeText(context, msg, resId,Toast.LENGTH_SHORT);

        // TourToast already set center gravity with y offset -200, so reading the offset back and
        // reapplying center keeps the toast 200 px above center.
        yOffset = mToast.getYOffset();
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER,0,yOffset);
        mToast.setMargin(0, 0);

        return mToast;
    }

    public static void show(final String string) {
        show(string,Toast.LENGTH_SHORT);
    }
    public static void show(final String string,int duration) {
        // Uses the application instance, so it can be called without a Context.
        show(InsuranceApplication.getInstance(),string,Gravity.BOTTOM,0,duration);
    }
    public static void show(final Context context,int rid) {
        // Resolves the resource id to text first, and then takes the icon-free path with res 0.
        show(context,context.getResources().getString(rid));
    }
    public static void show(final Context context, final String msg) {
        show(context, msg, Gravity.CENTER);
    }
    public static void show(final Context context, final String msg, final int gravity) {
        show(context, msg, gravity, 0, Toast.LENGTH_SHORT);
    }
    public static void show(final Context context, final String msg, final int res, final int gravity) {
        show(context, msg, gravity, res, Toast.LENGTH_SHORT);
    }
    public static void showMsgAndIcon(final Context context, final String msg, final int image){
        show(context,msg,Gravity.CENTER,image,Toast.LENGTH_SHORT);
    }
    private static int yOffset;
    public static void show(final Context context, final String msg, final int gravity, final int res, final int duration) {
        // The application context is used so the toast keeps no reference to the caller's
        // activity.
        init(context.getApplicationContext(),msg,res);
        mToast.setDuration(duration);
        mToast.show();
    }

}
