/*
 * Static helpers that play short View animations for showing and hiding a view. They slide it in
 * or out from any edge, scale it in or out, or build rotate, fade and zoom animations for the
 * caller to start. Translations use RELATIVE_TO_SELF, so 1.0f means one full width or height of
 * the view. The short overloads fill in defaults, 150 ms and no delay, and pass on to a fuller
 * version. Entering helpers make the view VISIBLE, leaving helpers make it GONE, and three helpers
 * report the end through OnCustomAnmiationEnd.
 */
package com.melsatro.insurance.widget.behavior;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {
    /**
     * Callback run from onAnimationEnd by downIn, downInRelativeSelf and stretchIn; null is
     * allowed and means no callback.
     */
    public interface OnCustomAnmiationEnd {
        void onAnmiationEnd();
    }


    public static void leftIn (View v) {
        leftIn(v, 0);
    }

    /**
     * fromWidth is a fraction of the view's own width. For example, 0.5f starts half a width to
     * the left and slides into place in 150 ms.
     */
    public static void leftInRelativeSelf(final View view, float fromWidth) {
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -fromWidth,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF,
                0);
        anim.setDuration(150);
        anim.setInterpolator(new AccelerateInterpolator());
        view.startAnimation(anim);
        // The view is made visible as soon as the animation starts, so it is seen through the
        // whole slide; every entering helper does the same.
        view.setVisibility(View.VISIBLE);
    }

    /**
     * fromHeight is a fraction of the view's own height, and positive values start below the
     * resting place: 1.0f starts one full height lower.
     */
    public static void downInRelativeSelf(final View view, final OnCustomAnmiationEnd onCustomAnmiationEnd, float fromHeight) {
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromHeight,
                Animation.RELATIVE_TO_SELF,
                0);
        anim.setDuration(150);
        anim.setInterpolator(new AccelerateInterpolator());
        view.startAnimation(anim);
        view.setVisibility(View.VISIBLE);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (onCustomAnmiationEnd != null)
                    onCustomAnmiationEnd.onAnmiationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public static void leftIn (View v, int delay) {
        // Starts one full width to the left (-1.0f) and slides to offset 0.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF,
                0);
        anim.setDuration(150);
        // delay is in milliseconds; the view becomes visible at once, even while the animation
        // waits out its offset.
        anim.setStartOffset(delay);
        anim.setInterpolator(new AccelerateInterpolator());
        v.startAnimation(anim);
        v.setVisibility(View.VISIBLE);
    }

    public static void rightIn (View v) {
        rightIn(v, 0);
    }

    public static void rightIn (View v, int delay) {
        // Mirror of leftIn: the view starts one full width to the right.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF,
                0);
        anim.setDuration(150);
        anim.setStartOffset(delay);
        anim.setInterpolator(new AccelerateInterpolator());
        v.startAnimation(anim);
        v.setVisibility(View.VISIBLE);
    }

    public static void leftOut (View v) {
        leftOut(v, 0);
    }

    /**
     * toWidth is the fraction of the view's width to slide left; 1.0f moves it fully past its own
     * left edge.
     */
    public static void leftOutRelativeSelf(final View view, float toWidth) {
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -toWidth,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF,
                0);
        anim.setDuration(150);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden only after the slide ends, and clearAnimation drops the
                // finished animation from it; leftOut instead hides the view at the start.
                view.setVisibility(View.GONE);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(anim);
    }

    public static void leftOut (View v, int delay) {
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF,
                0);
        anim.setDuration(150);
        anim.setStartOffset(delay);
        anim.setInterpolator(new AccelerateInterpolator());


        v.startAnimation(anim);
        // Set to GONE right after the animation starts, without waiting for it to end; rightOut,
        // downOut, upOut, shrinkOut and stretchOut do the same.
        v.setVisibility(View.GONE);
    }

    public static void rightOut (View v) {
        rightOut(v, 0);
    }

    public static void rightOut (View v, int delay) {
        // Slides from rest to one full width to the right.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF,
                0);
        anim.setDuration(150);
        anim.setStartOffset(delay);
        anim.setInterpolator(new AccelerateInterpolator());


        v.startAnimation(anim);
        v.setVisibility(View.GONE);
    }

    public static void downIn(final View view) {
        // Trace: downIn(view) calls downIn(view, 150, 0), then downIn(view, 150, 0, null), then
        // downIn(view, 150, 0, null, 1.0f), which slides the view up from one full height below
        // over 150 ms.
        downIn(view, 150, 0);
    }

    /**
     * Same as downIn with no delay; the overload with a listener also reports the end.
     */
    public static void downInWithDuration(final View view, int duration) {
        downIn(view, duration, 0, null);
    }

    public static void downInWithDuration(final View view, int duration, OnCustomAnmiationEnd listener) {
        downIn(view, duration, 0, listener);
    }


    public static void downIn(final View view, int duration, int delay) {
        downIn(view, duration, delay, null);
    }


    public static void downIn(final View view, int duration, int delay, final OnCustomAnmiationEnd onCustomAnmiationEnd) {
        downIn(view, duration, delay, onCustomAnmiationEnd, 1.0f);
    }


    /**
     * relatetoSelf is the starting y offset as a fraction of the view's height: 1.0f starts one
     * height below, 0.5f half a height below.
     */
    public static void downIn(final View view, int duration, int delay, final OnCustomAnmiationEnd onCustomAnmiationEnd, float relatetoSelf) {
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, relatetoSelf,
                Animation.RELATIVE_TO_SELF,
                0);
        // Duration and delay, both in milliseconds, are chosen by the caller here, unlike the
        // fixed 150 ms of the left, right and up helpers.
        anim.setDuration(duration);
        anim.setStartOffset(delay);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (onCustomAnmiationEnd != null)
                    onCustomAnmiationEnd.onAnmiationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(anim);
        view.setVisibility(View.VISIBLE);
    }

    public static void upIn (View v) {
        upIn(v, 0);
    }

    public static void upIn (View v, int delay) {
        // Starts one full height above (-1.0f) and slides down into place.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF,
                0);
        anim.setDuration(150);
        anim.setStartOffset(delay);
        anim.setInterpolator(new AccelerateInterpolator());
        v.startAnimation(anim);
        v.setVisibility(View.VISIBLE);
    }

    public static void downOut(View v) {
        downOut(v, 150, 0);
    }

    public static void downOutWithDuration(View v, int duration) {
        downOut(v, duration, 0);
    }


    public static void downOut(View v, int duration, int delay) {
        // Ends one full height below the resting place.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF,
                1.0f);
        anim.setDuration(duration);
        anim.setStartOffset(delay);
        anim.setInterpolator(new AccelerateInterpolator());


        v.startAnimation(anim);
        v.setVisibility(View.GONE);
    }

    public static void upOut(View v) {
        upOut(v, 0);
    }


    public static void upOut(View v, int delay) {
        // Ends one full height above the resting place, the reverse of upIn.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF,
                -1.0f);
        anim.setDuration(150);
        anim.setStartOffset(delay);
        anim.setInterpolator(new AccelerateInterpolator());


        v.startAnimation(anim);
        v.setVisibility(View.GONE);
    }

    /**
     * pivotX, pivotY 代表中心点
     */

    public static void stretchIn(View view, float pivotX, float pivotY, int duration, final OnCustomAnmiationEnd listener) {
        // Grows from zero to full size. pivotX and pivotY are fractions of the view's own size, so
        // 0.5f, 0.5f grows from the centre and 0, 0 from the top-left corner.
        ScaleAnimation anim = new ScaleAnimation(
                0.0f, 1.0f,
                0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, pivotX,
                Animation.RELATIVE_TO_SELF, pivotY);
        anim.setDuration(duration);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null)
                    listener.onAnmiationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(anim);
        view.setVisibility(View.VISIBLE);
    }

    public static void shrinkOut(View view, float pivotX, float pivotY, int duration) {
        // Reverse of stretchIn: shrinks from full size to nothing around the given pivot, with no
        // end callback.
        ScaleAnimation anim = new ScaleAnimation(
                1.0f, 0.0f,
                1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, pivotX,
                Animation.RELATIVE_TO_SELF, pivotY);
        anim.setDuration(duration);
        anim.setInterpolator(new AccelerateInterpolator());


        view.startAnimation(anim);
        view.setVisibility(View.GONE);
    }

    public static void shrinkIn(View view, int duration) {
        // Starts at double size around the centre and shrinks back to normal size.
        ScaleAnimation anim = new ScaleAnimation(
                2.0f, 1.0f,
                2.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(duration);
        anim.setInterpolator(new AccelerateInterpolator());
        view.startAnimation(anim);
        view.setVisibility(View.VISIBLE);
    }


    public static void stretchOut(View view, int duration) {
        // Grows from normal to double size around the centre while the view is hidden.
        ScaleAnimation anim = new ScaleAnimation(
                1.0f, 2.0f,
                1.0f, 2.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(duration);
        anim.setInterpolator(new AccelerateInterpolator());

        view.startAnimation(anim);
        view.setVisibility(View.GONE);
    }



    /**
     * 旋转动画
     */
    public static RotateAnimation getRotateAnimation(long duration) {
        // One full turn around the view's centre at constant speed. The animation is only built,
        // so the caller has to start it and set any repeat count.
        RotateAnimation ra = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        ra.setFillAfter(true);
        ra.setDuration(duration);
        ra.setInterpolator(new LinearInterpolator());
        return ra;
    }

    /**
     * 渐显动画
     */
    public static AlphaAnimation getAlphaAnimation(long duration) {
        // Fades from fully transparent to fully opaque; like the other getters, it is returned
        // without being started.
        AlphaAnimation aa = new AlphaAnimation(0, 1.0f);
        aa.setDuration(duration);
        // fillAfter keeps the last frame applied, so the view stays opaque instead of returning to
        // its state before the fade.
        aa.setFillAfter(true);
        aa.setInterpolator(new AccelerateInterpolator());
        return aa;
    }

    /**
     * 放大
     */
    public static ScaleAnimation getZoomInAnimation(long duration) {
        // Scales from 0 to 1 around the centre of the view.
        ScaleAnimation sa = new ScaleAnimation(0, 1.0f, 0, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        sa.setDuration(duration);
        sa.setFillAfter(true);
        sa.setInterpolator(new AccelerateInterpolator());
        return sa;
    }

    public static ScaleAnimation getZoomOutAnimation(long duration) {
        ScaleAnimation sa = new ScaleAnimation(1.0f, 0, 1.0f, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        sa.setDuration(duration);
        // fillAfter keeps the view at zero scale after the end; without it the view would jump
        // back to full size.
        sa.setFillAfter(true);
        sa.setInterpolator(new AccelerateInterpolator());
        return sa;
    }


    public static void bgAlpha(final View view, int time, float alpha) {
        // With one value, ObjectAnimator animates the view's alpha from its current value to the
        // target. Example: a current alpha of 1.0 with alpha 0.5 and time 300 fades to half
        // opacity over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", alpha);
        animator.setDuration(time);
        animator.start();

        // Only an exact 0 hides the view, once the fade has ended; any other alpha shows it when
        // the fade starts.
        if (alpha == 0) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                }
            });
        } else {
            view.setVisibility(View.VISIBLE);
        }

    }
}
