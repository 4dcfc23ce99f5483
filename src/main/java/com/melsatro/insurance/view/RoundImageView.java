/*
 * Clips everything the ImageView paints to a rounded rectangle that covers the whole view. The
 * clip path is rebuilt in onSizeChanged whenever the size changes. onDraw applies that path around
 * the normal image drawing, which cuts away the corners.
 */
package com.melsatro.insurance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose content is clipped to a rectangle with rounded corners.
 */
public class RoundImageView extends ImageView {

    /** Corner radius in dp. */
    private static final float RADIUS_DP = 5;

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts the dp radius to pixels once, at construction; at a density of 3 the 5 dp
        // radius becomes 15 px.
        mRadius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRect.set(0, 0, w, h);
        mPath.reset();
        // The path holds one rounded rectangle matching the new size, so it always covers the
        // whole view.
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        // Restoring to the saved count removes the clip again, so it does not affect drawing done
        // after this view.
        canvas.restoreToCount(save);
    }
}
