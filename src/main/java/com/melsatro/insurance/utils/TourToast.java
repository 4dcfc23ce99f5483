/*
 * Builds a system toast and swaps its view for a custom layout that holds the given text and an
 * icon.
 */
package com.melsatro.insurance.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsatro.insurance.R;

public class TourToast extends Toast {
    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public TourToast(Context context) {
        super(context);
    }

    public static Toast makeText(Context context, String text, int res,int duration) {
        /* 初始化系统自带Toast */
        @SuppressLint("ShowToast")
        Toast result = Toast.makeText(context, text, duration);
        result.setDuration(duration);
        // Centered and moved 200 px upward.
        result.setGravity(Gravity.CENTER,0,-200);

        /* 找到并改变自定义Toast */
        @SuppressLint("InflateParams")
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_custom, null, false);
        TextView tv_content = (TextView) layout.findViewById(R.id.tv_toast_content);
        final ImageView icon_toast_iv = (ImageView) layout.findViewById(R.id.icon_toast_iv);
        tv_content.setText(text);
        // res is a drawable id, and the 0 that ToastUtil passes for text-only toasts leaves the
        // icon without an image.
        icon_toast_iv.setImageResource(res);
        result.setView(layout);
        return result;
    }

}
