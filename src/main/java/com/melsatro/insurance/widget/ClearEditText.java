/*
 * Text field that shows a clear icon as its right compound drawable while it has focus and
 * contains text, and empties itself when a touch is released over that icon. The view registers
 * itself as its own focus listener and text watcher. Focus changes and text changes both recompute
 * the icon. Every text change also pushes the whole current text to the optional listener.
 */
package com.melsatro.insurance.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时在右侧显示清除图标，点它清空内容。
 * 每次内容变化都会把当前文字回调给 OnInputFinishListener。
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    /** The system clear icon, shown as the right compound drawable. */
    private Drawable mClearDrawable;
    /**
     * Copy of the last focus state from onFocusChange, so onTextChanged only shows the icon while
     * the field is focused.
     */
    private boolean hasFocus;
    private OnInputFinishListener mOnInputFinishListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables draws with the bounds already set on the drawable, so the icon is
        // given its intrinsic size here.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // The view is its own focus listener; a later outside call to setOnFocusChangeListener
        // would replace it and stop the icon updating on focus changes.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * A touch released over the clear icon empties the field.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit area runs from the left edge of the right drawable area to the start of the
            // right padding; for a 300 px field with 60 px total right padding and 10 px plain
            // padding, a release with x between 240 and 290 clears the text.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && (event.getX() < (getWidth() - getPaddingRight()));
            if (touchable) {
                // setText triggers onTextChanged, which hides the icon while the field is focused
                // and reports an empty string to the listener.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // The other three compound drawables are read back and passed through unchanged, so only
        // the right one is ever replaced.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
        if (mOnInputFinishListener != null) {
            mOnInputFinishListener.OnInputFinish(s.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void setOnInputFinishListener(OnInputFinishListener onInputFinishListener) {
        mOnInputFinishListener = onInputFinishListener;
    }

    /**
     * Receives the whole text after every change.
     */
    public interface OnInputFinishListener {
        void OnInputFinish(String text);
    }
}
