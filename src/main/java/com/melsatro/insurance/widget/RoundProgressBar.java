/*
 * Circular progress indicator drawn entirely in onDraw: a full ring in the light colour, with an
 * arc in the dark colour on top. The arc's sweep is the fraction progress over max of a full turn.
 * setMax and setProgress only store their values and request a redraw, so nothing is animated.
 */
package com.melsatro.insurance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环，进度从 12 点方向顺时针画出。max 与 progress 单位相同（播放时为毫秒）。
 */
public class RoundProgressBar extends View {

    private static final int RING_COLOR = 0xFFE2D8CB;
    private static final int PROGRESS_COLOR = 0xFF382D07;
    /** Ring width in dp. */
    private static final float RING_WIDTH_DP = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float ringWidth;
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringWidth = RING_WIDTH_DP * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is reduced by half the stroke so the ring stays inside the smaller side; at
        // density 2 a 100 px view gets a 4 px ring and radius 48.
        float radius = Math.min(getWidth(), getHeight()) / 2f - ringWidth / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(RING_COLOR);
        canvas.drawCircle(cx, cy, radius, paint);

        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(PROGRESS_COLOR);
        // Starting at -90 degrees puts zero at 12 o'clock; progress 25 of max 100 sweeps 90
        // degrees to 3 o'clock, and the float math keeps fractional sweeps.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
    }

    /**
     * A max of 0 or less (the player's duration while it prepares) is ignored.
     */
    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            postInvalidate();
        }
    }

    /**
     * A value over max is taken as max.
     */
    public void setProgress(int progress) {
        // Clamping uses the max in force at this call, so when both values change, setMax has to
        // be called first.
        this.progress = progress > max ? max : progress;
        postInvalidate();
    }
}
