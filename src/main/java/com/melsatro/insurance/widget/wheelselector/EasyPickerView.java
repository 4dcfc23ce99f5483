/*
 * Vertical wheel picker that draws a list of strings around a centre row and tracks its position
 * as curIndex plus a pixel offsetY. Dragging, flinging, snapping and moveTo all pass their
 * movement through scrollByOffset, which steps curIndex each time the offset passes half a row
 * and, outside recycle mode, stops at the ends. Fling and snap motion run on a Scroller polled in
 * computeScroll, where lastScrollerY turns absolute positions into deltas. A scroll that stops
 * between rows starts a short snap, and only a zero offset ends scrolling and fires
 * onScrollFinished.
 */
package com.melsatro.insurance.widget.wheelselector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * 滚轮选择器：竖直滚动的一列文字，中间一行为选中项。
 * 可拖动、惯性滑动，松手后对齐到最近一项；循环模式下首尾相接。
 */
public class EasyPickerView extends View {

    private static final int TEXT_COLOR = 0xFF333333;
    private static final int TEXT_COLOR_UNSELECTED = 0xFFAAAAAA;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    /**
     * Created on the first touch event and recycled on up or cancel, so it exists only during a
     * gesture.
     */
    private VelocityTracker velocityTracker;
    private final int minimumFlingVelocity;
    private final int maximumFlingVelocity;

    private ArrayList<String> dataList = new ArrayList<>();
    private int maxShowNum = 3;
    /**
     * In recycle mode indexes wrap modulo the list size, so the row after the last item is the
     * first item.
     */
    private boolean isRecycleMode = true;
    /**
     * Height of one row: the font's full line height plus 10 dp of padding above and 10 dp below.
     */
    private int itemHeight;
    /**
     * Added to a row's centre y to get the text baseline, so the glyphs sit vertically centred in
     * the row.
     */
    private float textBaselineOffset;

    private int curIndex = 0;
    /** Offset of the centre item from the centre line in px; positive is downwards. */
    private int offsetY = 0;
    private int lastTouchY;
    /**
     * Last absolute scroller position seen by computeScroll; it is reset to 0 before every
     * startScroll or fling, because they all start from 0.
     */
    private int lastScrollerY;
    /**
     * True from a release or moveTo until the rows come to rest exactly on a row; it lets
     * computeScroll tell a finished scroll apart from an idle view.
     */
    private boolean isScrolling = false;

    private OnScrollChangedListener onScrollChangedListener;

    public EasyPickerView(Context context) {
        this(context, null);
    }

    public EasyPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        itemHeight = (int) (fm.bottom - fm.top) + 2 * padding;
        // Ascent is negative, so minus half of ascent plus descent is the shift from the text's
        // centre down to its baseline.
        textBaselineOffset = -(fm.ascent + fm.descent) / 2;

        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setDataList(ArrayList<String> dataList) {
        // The items are copied into the view's own list, so later changes to the passed list do
        // not reach the picker; null leaves the picker empty, and the reset to index 0 fires no
        // callback.
        this.dataList.clear();
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
        curIndex = 0;
        offsetY = 0;
        invalidate();
    }

    /**
     * Number of rows shown at once; the middle one is the selected row.
     */
    public void setMaxShowNum(int maxShowNum) {
        this.maxShowNum = maxShowNum;
        // The row count changes the measured height when the height is not exact, so a layout pass
        // is requested rather than just a redraw.
        requestLayout();
    }

    public void setRecycleMode(boolean recycleMode) {
        this.isRecycleMode = recycleMode;
        invalidate();
    }

    public int getCurIndex() {
        return curIndex;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    /**
     * Scrolls smoothly to the given index; in recycle mode it takes the shorter way round.
     */
    public void moveTo(int index) {
        int size = dataList.size();
        int steps = index - curIndex;
        // In recycle mode the step count is folded to at most half the list size; with 10 items,
        // going from 1 to 9 gives 8 steps, which becomes -2.
        if (isRecycleMode) {
            if (steps > size / 2) steps -= size;
            else if (steps < -size / 2) steps += size;
        }
        scroller.forceFinished(true);
        lastScrollerY = 0;
        isScrolling = true;
        // The distance also cancels the current offsetY, so the scroll ends exactly on the target
        // row; a positive steps value moves the rows up, which matches scrollByOffset, where a
        // negative dy advances curIndex.
        scroller.startScroll(0, 0, 0, -steps * itemHeight - offsetY, 300);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : itemHeight * maxShowNum;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = dataList.size();
        if (size == 0) return;
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // One extra row above and below the visible ones is drawn so that rows sliding in at the
        // edges are already painted; with maxShowNum 3, i runs from -2 to 2.
        int half = maxShowNum / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = curIndex + i;
            if (isRecycleMode) {
                // The double modulo keeps negative indexes in range; with 5 items, index -1
                // becomes 4.
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + i * itemHeight + offsetY;
            // Rows fade out towards the edges.
            float distance = Math.abs(y - centerY) / (maxShowNum / 2f * itemHeight + itemHeight);
            // Only the row within half a row of the centre line gets the selected colour.
            textPaint.setColor(Math.abs(y - centerY) < itemHeight / 2f ? TEXT_COLOR : TEXT_COLOR_UNSELECTED);
            // setAlpha comes after setColor because setColor replaces the alpha with that of the
            // opaque colour constant.
            textPaint.setAlpha((int) (255 * Math.max(0f, 1f - distance)));
            canvas.drawText(dataList.get(index), centerX, y + textBaselineOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty list consumes no touches, so the parent views handle them instead.
        if (dataList.isEmpty()) return false;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                isScrolling = false;
                lastTouchY = (int) event.getY();
                // Keeps parents such as a ScrollView from taking over the vertical drag once it
                // has started here.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) event.getY();
                // Moving the finger down gives a positive dy, which moves the rows down towards
                // earlier items.
                scrollByOffset(y - lastTouchY);
                lastTouchY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The velocity is in px per second, capped at the system's maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                lastScrollerY = 0;
                isScrolling = true;
                // A fast release flings with no bounds and leaves the ends to scrollByOffset; a
                // slow release snaps back by -offsetY over 200 ms.
                if (Math.abs(velocityY) > minimumFlingVelocity) {
                    scroller.fling(0, 0, 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                } else {
                    scroller.startScroll(0, 0, 0, -offsetY, 200);
                }
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // The Scroller reports absolute positions starting from 0, so the difference from
            // lastScrollerY is the step to apply in this frame.
            scrollByOffset(y - lastScrollerY);
            lastScrollerY = y;
            invalidate();
        } else if (isScrolling) {
            // A fling can stop between rows; a second, short scroll removes the remaining offset,
            // and this branch runs again when that scroll ends.
            if (offsetY != 0) {
                // Settle on the nearest row.
                lastScrollerY = 0;
                scroller.startScroll(0, 0, 0, -offsetY, 200);
                invalidate();
            } else {
                // Reached only once the scroller is idle and offsetY is 0, so the finished
                // callback always reports a row sitting exactly at the centre.
                isScrolling = false;
                if (onScrollChangedListener != null) {
                    onScrollChangedListener.onScrollFinished(curIndex);
                }
            }
        }
    }

    /**
     * Moves the rows by dy px, stepping curIndex whenever a row passes half an item height.
     */
    private void scrollByOffset(int dy) {
        int size = dataList.size();
        int oldIndex = curIndex;
        offsetY += dy;
        // itemHeight / 2 is integer division; with 60 px rows, an offset of 31 moves to the
        // previous row and leaves -29.
        while (offsetY > itemHeight / 2) {
            if (!isRecycleMode && curIndex == 0) break;
            // Adding size before the modulo keeps index 0 from turning into -1 in recycle mode.
            curIndex = (curIndex - 1 + size) % size;
            offsetY -= itemHeight;
        }
        while (offsetY < -itemHeight / 2) {
            if (!isRecycleMode && curIndex == size - 1) break;
            curIndex = (curIndex + 1) % size;
            offsetY += itemHeight;
        }
        if (!isRecycleMode) {
            // The first and last rows cannot be pulled past the centre line.
            if (curIndex == 0 && offsetY > 0) {
                offsetY = 0;
                // Stopping the scroller at an end halts a fling at once; computeScroll then sees
                // offsetY at 0 and finishes the scroll.
                scroller.forceFinished(true);
            }
            if (curIndex == size - 1 && offsetY < 0) {
                offsetY = 0;
                scroller.forceFinished(true);
            }
        }
        // onScrollChanged fires at most once per call even when several rows were passed, and it
        // reports only the final index.
        if (oldIndex != curIndex && onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(curIndex);
        }
    }

    public interface OnScrollChangedListener {
        /** The row at the centre changed while scrolling. */
        void onScrollChanged(int curIndex);

        /** Scrolling stopped with curIndex at the centre. */
        void onScrollFinished(int curIndex);
    }
}
