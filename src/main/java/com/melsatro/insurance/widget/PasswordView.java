/*
 * Custom view that collects a fixed number of digits from the soft keyboard and draws them in
 * evenly spaced cells. Touching the view takes focus and opens the keyboard.
 * onCreateInputConnection asks for a numeric keyboard, and key presses then arrive in onKeyDown.
 * onKeyDown fills or clears the password array, moves index and notifies the listener. onDraw only
 * reads the array below index, so index alone decides which cells show a digit, while mode picks
 * the cell outline.
 */
package com.melsatro.insurance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

/**
 * 验证码输入框：固定位数的格子，用软键盘输入数字，填满时回调 passwordComplete。
 * 格子样式由 Mode 决定：UNDERLINE 只画下划线，RECT 画方框。
 */
public class PasswordView extends View {

    /**
     * Number of cells; it is also the size of the password array and the count that triggers
     * passwordComplete.
     */
    private static final int PASSWORD_LENGTH = 4;
    private static final int BORDER_COLOR = 0xFFE2D8CB;
    private static final int TEXT_COLOR = 0xFF382D07;

    private Mode mode = Mode.UNDERLINE;
    /**
     * Positions below index hold one digit string each; positions at or above index are null.
     */
    private final String[] password = new String[PASSWORD_LENGTH];
    /** Number of digits entered so far, which is also the index of the next cell. */
    private int index = 0;
    private PasswordListener passwordListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private float density;
    private InputMethodManager inputManager;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        paint.setTextSize(24 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        // Schedules a redraw so the new cell style appears on the next frame.
        postInvalidate();
    }

    public void setPasswordListener(PasswordListener passwordListener) {
        this.passwordListener = passwordListener;
    }

    /**
     * Joins only the entered digits, so a view holding 2 digits returns a two-character string and
     * an empty view returns an empty string.
     */
    public String getPassword() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < index; i++) {
            sb.append(password[i]);
        }
        return sb.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width always takes whatever the parent offers; height falls back to 50 dp unless the
        // parent gives an exact size.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (50 * density);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float gap = 10 * density;
        float stroke = 1 * density;
        // The cells share the width left after three 10 dp gaps; at 400 px wide and density 2 the
        // gaps take 60 px and each cell is 85 px.
        float cellWidth = (getWidth() - gap * (PASSWORD_LENGTH - 1)) / PASSWORD_LENGTH;
        // The bottom edge is raised by one stroke width so the line stays inside the view.
        float bottom = getHeight() - stroke;
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            float left = i * (cellWidth + gap);
            // Colour is reset for each cell because drawing the previous digit left the paint in
            // the text colour and fill style.
            paint.setColor(BORDER_COLOR);
            paint.setStrokeWidth(stroke);
            if (mode == Mode.RECT) {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(left + stroke, stroke, left + cellWidth - stroke, bottom, paint);
            } else {
                canvas.drawLine(left, bottom, left + cellWidth, bottom, paint);
            }
            if (i < index) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(TEXT_COLOR);
                paint.getTextBounds(password[i], 0, 1, textBounds);
                // CENTER alignment centres the digit horizontally, and adding half the measured
                // glyph height to the middle of the view centres it vertically.
                canvas.drawText(password[i], left + cellWidth / 2, getHeight() / 2f + textBounds.height() / 2f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            requestFocus();
            inputManager.showSoftInput(this, InputMethodManager.SHOW_FORCED);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Reporting a text editor lets the input method manager accept this plain View as a target
        // for the soft keyboard.
        return true;
    }

    /**
     * A non-editor connection makes the keyboard deliver its keys as KeyEvents to onKeyDown.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        return new BaseInputConnection(this, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delete removes the last digit, if there is one, and reports it with isDelete true; on an
        // empty view it does nothing but still consumes the key.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (index > 0) {
                index--;
                String deleted = password[index];
                password[index] = null;
                postInvalidate();
                if (passwordListener != null) {
                    passwordListener.passwordChange(deleted, true);
                }
            }
            return true;
        }
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            if (index < PASSWORD_LENGTH) {
                // The key codes for 0 to 9 are consecutive, so subtracting KEYCODE_0 yields the
                // digit; KEYCODE_7 gives "7".
                String added = String.valueOf(keyCode - KeyEvent.KEYCODE_0);
                password[index++] = added;
                postInvalidate();
                if (passwordListener != null) {
                    passwordListener.passwordChange(added, false);
                    // passwordComplete fires only from the key that fills the last cell, right
                    // after its passwordChange; further digits are ignored until one is deleted.
                    if (index == PASSWORD_LENGTH) {
                        passwordListener.passwordComplete(getPassword());
                    }
                }
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (passwordListener != null) {
                // Enter passes the current digits and whether all cells are filled, however many
                // digits have been entered.
                passwordListener.keyEnterPress(getPassword(), index == PASSWORD_LENGTH);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 格子样式。
     */
    public enum Mode {
        UNDERLINE,
        RECT
    }

    public interface PasswordListener {
        /**
         * @param changeText the digit just added or removed
         * @param isDelete   true when it was removed
         */
        void passwordChange(String changeText, boolean isDelete);

        /** All cells are filled. */
        void passwordComplete(String password);

        /**
         * The keyboard's enter key was pressed.
         */
        void keyEnterPress(String password, boolean isComplete);
    }
}
