// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout, not served): hosts one content child.
// Dragging down while the content is at its top, past a threshold, calls onRefresh; dragging up while it is at
// its bottom (load more enabled) calls onLoadMore. A spinner shows in the gap until finishRefresh/finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Uses a bare spinner as header and footer and moves the content at a fixed half of the finger
 * distance, whereas SmartRefreshLayout by default shows a header and footer with status text and
 * damps the drag nonlinearly.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private final int touchSlop;
    private final int spinnerSize;
    /** Drag distance (content offset) that starts a refresh / load, and where the content rests meanwhile. */
    private final int threshold;
    private final ProgressBar header;
    private final ProgressBar footer;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private int state = IDLE;
    private float downY;
    private boolean dragging;
    private boolean pullingDown;
    private int offset;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        spinnerSize = (int) (30 * density);
        threshold = (int) (60 * density);
        header = new ProgressBar(context);
        footer = new ProgressBar(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        header.setVisibility(INVISIBLE);
        footer.setVisibility(INVISIBLE);
        addView(header, new LayoutParams(spinnerSize, spinnerSize, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        addView(footer, new LayoutParams(spinnerSize, spinnerSize, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    /**
     * Calls onRefresh at once while the header is still animating open, whereas SmartRefreshLayout
     * first animates the header open and calls onRefresh only once it arrives there.
     */
    @Override
    public void autoRefresh() {
        if (state == IDLE) {
            startRefresh();
        }
    }

    @Override
    public void finishRefresh() {
        // Starts closing right away, whereas SmartRefreshLayout first leaves the header open
        // briefly in a finished state and only then animates it shut; finishLoadMore below does
        // the same for the footer.
        if (state == REFRESHING) {
            state = IDLE;
            animateTo(0);
        }
    }

    @Override
    public void finishLoadMore() {
        if (state == LOADING) {
            state = IDLE;
            animateTo(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                return beginDrag(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || beginDrag(ev.getY() - downY)) {
                    // Half the finger distance, never past the start in the other direction.
                    int drag = (int) ((ev.getY() - downY) / 2);
                    moveTo(pullingDown ? Math.max(0, drag) : Math.min(0, drag));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= threshold) {
                        startRefresh();
                    } else if (offset <= -threshold) {
                        startLoadMore();
                    } else {
                        animateTo(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** A drag of dy px starts a pull when nothing runs yet and the content cannot scroll that way. */
    private boolean beginDrag(float dy) {
        if (state != IDLE) {
            return false;
        }
        if (dy > touchSlop && !content.canScrollVertically(-1)) {
            pullingDown = true;
            downY += touchSlop;
        } else if (dy < -touchSlop && enableLoadMore && loadMoreListener != null && !content.canScrollVertically(1)) {
            pullingDown = false;
            downY -= touchSlop;
        } else {
            return false;
        }
        dragging = true;
        return true;
    }

    private void startRefresh() {
        state = REFRESHING;
        animateTo(threshold);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        state = LOADING;
        animateTo(-threshold);
        loadMoreListener.onLoadMore(this);
    }

    private void animateTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /** Shifts the content by offset px (positive: down) and centres the spinner in the gap it leaves. */
    private void moveTo(int offset) {
        this.offset = offset;
        content.setTranslationY(offset);
        header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        header.setTranslationY((offset - spinnerSize) / 2f);
        footer.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        footer.setTranslationY((offset + spinnerSize) / 2f);
    }
}
