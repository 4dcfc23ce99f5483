/*
 * Modal waiting dialog that shows an optional title above a frame-by-frame animation. The
 * animation is built once when the dialog is created, started each time the dialog starts and
 * stopped when it stops, so it runs only while the dialog is on screen.
 */
package com.melsatro.insurance.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsatro.insurance.R;

/**
 * 基本对话框。
 */
public class LoadingDialog extends Dialog {
    private TextView titleTxt;
    private Context mContext;
    private ImageView iv;
    private AnimationDrawable animationDrawable;

    public LoadingDialog(Context context) {
        super(context, R.style.Widget_LazyOrder_WaitDialog);
        // mContext must be set before initDialog, which reads it to load the animation.
        mContext = context;
        initDialog();
    }

    private void initDialog() {
        @SuppressLint("InflateParams") View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_wait_dialog, null);
        titleTxt = (TextView) v.findViewById(R.id.title);
        iv = (ImageView) v.findViewById(R.id.imageview);
        // The drawable resource must be an animation-list, or this cast throws ClassCastException.
        animationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.progress_alert_layout);
        iv.setImageDrawable(animationDrawable);


        setContentView(v);
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null title hides the text view instead of leaving an empty line.
        titleTxt.setVisibility(title != null ? View.VISIBLE : View.GONE);
        titleTxt.setText(title);
    }

    @Override
    public void setTitle(@StringRes int titleResId) {
        // Unlike the CharSequence overload, a resource id always makes the title visible.
        titleTxt.setVisibility(View.VISIBLE);
        titleTxt.setText(titleResId);
    }

    @Override
    protected void onStart() {

        animationDrawable.start();
        super.onStart();
    }

    @Override
    protected void onStop() {
        animationDrawable.stop();
        super.onStop();
    }
}
