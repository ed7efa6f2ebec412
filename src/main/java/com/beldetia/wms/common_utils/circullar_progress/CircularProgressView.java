/*
 * Draws a circular progress arc shaped by three ValueAnimators. startAnimation cancels any running
 * animators. In indeterminate mode it then starts an endless 2 s rotation and a 1 s sweep that
 * grows from 15 to 270 degrees and back. In determinate mode it animates actualProgress from 0 to
 * the stored progress. setProgress stores the target in currentProgress, while animateProgressTo
 * moves the drawn value actualProgress toward it and reports each step to the registered
 * listeners. onSizeChanged fixes the arc's square bounds, and onDraw reads the animated fields.
 */
package com.beldetia.wms.common_utils.circullar_progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.beldetia.wms.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Circular progress arc in the accent colour. Indeterminate (the default) it spins an arc that
 * grows and shrinks; determinate it draws progress / maxProgress of the circle. The layout may set
 * android:indeterminate and android:max (default 100).
 */
public class CircularProgressView extends View {

    /**
     * Attributes are read straight from the android namespace of the layout XML, by name.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * Canvas angles run clockwise from 3 o'clock, so -90 puts the start of the arc at the top.
     */
    private static final float START_ANGLE = -90f;

    private final List<CircularProgressViewAdapter> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    private boolean isIndeterminate;
    private float maxProgress;
    /**
     * currentProgress is the requested target. actualProgress is the value drawn now, which
     * progressAnimator moves toward the target.
     */
    private float currentProgress;
    private float actualProgress;
    private float rotation;
    private float sweepAngle = 15f;
    private int thickness;

    private ValueAnimator progressAnimator;
    private ValueAnimator rotationAnimator;
    private ValueAnimator sweepAnimator;

    public CircularProgressView(Context context) {
        super(context);
        init(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Without an AttributeSet, as from the one-argument constructor, the view is indeterminate
        // with a max of 100.
        isIndeterminate = attrs == null || attrs.getAttributeBooleanValue(ANDROID_NS, "indeterminate", true);
        maxProgress = attrs == null ? 100 : attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
        // A zero or negative max falls back to 100, so onDraw never divides by it.
        if (maxProgress <= 0) {
            maxProgress = 100;
        }
        // The 4 dp stroke width. onSizeChanged shrinks the arc's box by this amount so the stroke
        // stays inside the view.
        thickness = (int) (4 * getResources().getDisplayMetrics().density);
        paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(thickness);
    }

    public void addListener(CircularProgressViewAdapter listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public boolean isIndeterminate() {
        return isIndeterminate;
    }

    public float getProgress() {
        return currentProgress;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    /**
     * Sets the progress, kept between 0 and maxProgress. In determinate mode the arc is animated
     * from the value drawn now to the new one.
     */
    public void setProgress(float progress) {
        // The value is clamped: with max 100, 150 becomes 100 and -5 becomes 0. In indeterminate
        // mode it is only stored.
        currentProgress = Math.max(0, Math.min(progress, maxProgress));
        if (!isIndeterminate) {
            animateProgressTo(currentProgress);
        }
    }

    /**
     * Restarts the animation: the spinning arc when indeterminate, otherwise the arc filling from
     * zero to the current progress.
     */
    public void startAnimation() {
        // All animators are cancelled first, so repeated calls never stack animations.
        stopAnimators();
        for (CircularProgressViewAdapter listener : listeners) {
            listener.onAnimationReset();
        }
        if (isIndeterminate) {
            rotation = 0;
            sweepAngle = 15f;

            // One turn takes 2 s. The reversing 1 s sweep also takes 2 s for one grow-and-shrink
            // cycle, so both repeat together.
            rotationAnimator = ValueAnimator.ofFloat(0f, 360f);
            rotationAnimator.setDuration(2000);
            rotationAnimator.setInterpolator(new LinearInterpolator());
            rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    rotation = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });

            sweepAnimator = ValueAnimator.ofFloat(15f, 270f);
            sweepAnimator.setDuration(1000);
            sweepAnimator.setInterpolator(new DecelerateInterpolator());
            sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
            sweepAnimator.setRepeatMode(ValueAnimator.REVERSE);
            sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    sweepAngle = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });

            rotationAnimator.start();
            sweepAnimator.start();
        } else {
            // A determinate restart always fills from an empty circle.
            actualProgress = 0;
            animateProgressTo(currentProgress);
        }
        invalidate();
    }

    private void animateProgressTo(final float endValue) {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        // The animation starts from actualProgress, the value drawn now, so a new target set
        // mid-animation continues from where the arc is instead of jumping.
        progressAnimator = ValueAnimator.ofFloat(actualProgress, endValue);
        progressAnimator.setDuration(400);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                actualProgress = (Float) animation.getAnimatedValue();
                for (CircularProgressViewAdapter listener : listeners) {
                    listener.onProgressUpdate(actualProgress);
                }
                invalidate();
            }
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            // This flag is kept per animator. A cancelled animator still reaches onAnimationEnd,
            // and the flag stops it from reporting an end value that was never drawn.
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    for (CircularProgressViewAdapter listener : listeners) {
                        listener.onProgressUpdateEnd(endValue);
                    }
                }
            }
        });
        progressAnimator.start();
    }

    private void stopAnimators() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
        if (sweepAnimator != null) {
            sweepAnimator.cancel();
            sweepAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the endless animators so they stop updating and invalidating once the view
        // leaves the window.
        stopAnimators();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = w - getPaddingLeft() - getPaddingRight();
        int height = h - getPaddingTop() - getPaddingBottom();
        // The square fits the shorter padded side less one stroke width, so half the stroke stays
        // inside on each edge. For a 48 px view with a 4 px stroke, the box is 44 px and starts 2
        // px in.
        float size = Math.min(width, height) - thickness;
        float left = getPaddingLeft() + (width - size) / 2f;
        float top = getPaddingTop() + (height - size) / 2f;
        bounds.set(left, top, left + size, top + size);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is 48 dp per side unless the parent requires an exact size or allows less.
        int defaultSize = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec),
                resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing before the first onSizeChanged, or when the padding leaves no room.
        if (bounds.width() <= 0) {
            return;
        }
        if (isIndeterminate) {
            canvas.drawArc(bounds, START_ANGLE + rotation, sweepAngle, false, paint);
        } else {
            // With actualProgress 25 of max 100, the sweep is 90 degrees, from the top round to 3
            // o'clock.
            canvas.drawArc(bounds, START_ANGLE, 360f * actualProgress / maxProgress, false, paint);
        }
    }
}
