/*
 * Dialog whose theme and content layout are both fixed at construction, with the layout set before
 * the dialog is shown.
 */
package com.melsatro.insurance.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 自定义对话框：样式和布局由调用者传入，按钮由调用者 findViewById 后设置。
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }
}
