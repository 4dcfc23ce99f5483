/*
 * Builds support-library AlertDialog.Builder instances. Every method returns the builder without
 * showing it, so callers can add settings before calling show().
 */
package com.melsatro.insurance.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * 对话框构造，返回 Builder 由调用方 show()
 */
public class DialogHelper {

    public static AlertDialog.Builder getDialog(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * 带标题的确认框，onPositive 在点击 positiveText 时执行，negativeText 只关闭对话框
     */
    public static AlertDialog.Builder CustomConfirm(Context context, String title, String positiveText, String negativeText,
                                                    String message, DialogInterface.OnClickListener onPositive) {
        // The negative button has no listener, so clicking it only closes the dialog, as
        // AlertDialog does after any button.
        return getDialog(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, onPositive)
                .setNegativeButton(negativeText, null);
    }

    /**
     * 确定/取消 确认框，onOk 在点击“确定”时执行
     */
    public static AlertDialog.Builder getConfirmDialog(Context context, String message, DialogInterface.OnClickListener onOk) {
        // The button captions are fixed Chinese text, not string resources, so they do not follow
        // the device language.
        return getDialog(context)
                .setMessage(message)
                .setPositiveButton("确定", onOk)
                .setNegativeButton("取消", null);
    }
}
