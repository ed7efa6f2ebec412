// Stand-in for the SlidingDrawer custom view: a minimal working slide-open panel written for this app's callers.
package com.github.ali.android.client.customview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical panel that opens and closes below a handle. In XML, an ImageView placed as the
 * first child is the handle; otherwise a handle bar is added at the top. All other children make
 * up the panel, which starts closed. A tap on the handle opens or closes it.
 */
public class SlidingDrawer extends LinearLayout {

    public enum PanelState {
        OPEN, CLOSED
    }

    public interface OnInteractListener {
        void onOpened();

        void onClosed();
    }

    private static final int ANIMATION_DURATION = 250;

    private View mHandle;
    private TextView mHandleLabel;
    private final LinearLayout mPanel;
    private PanelState mState = PanelState.CLOSED;
    private OnInteractListener mListener;
    private ValueAnimator mAnimator;

    public SlidingDrawer(Context context) {
        this(context, null);
    }

    public SlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPanel = new LinearLayout(context);
        mPanel.setOrientation(VERTICAL);
        mPanel.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        View first = count > 0 ? getChildAt(0) : null;
        View[] children = new View[count];
        for (int i = 0; i < count; i++) {
            children[i] = getChildAt(i);
        }
        removeAllViews();

        int start;
        if (first instanceof ImageView) {
            mHandle = first;
            start = 1;
        } else {
            mHandleLabel = new TextView(getContext());
            mHandleLabel.setGravity(Gravity.CENTER);
            mHandleLabel.setTextColor(Color.BLACK);
            mHandleLabel.setBackgroundColor(Color.parseColor("#DDDDDD"));
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            mHandleLabel.setPadding(padding, padding, padding, padding);
            mHandle = mHandleLabel;
            mHandle.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            start = 0;
        }
        addView(mHandle);
        for (int i = start; i < count; i++) {
            mPanel.addView(children[i]);
        }
        addView(mPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mHandle.setClickable(true);
        mHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mState == PanelState.OPEN) {
                    closeDrawer();
                } else {
                    openDrawer();
                }
            }
        });
        updateHandleLabel();
    }

    public void setOnInteractListener(OnInteractListener listener) {
        mListener = listener;
    }

    private void openDrawer() {
        if (mState == PanelState.OPEN) {
            return;
        }
        mState = PanelState.OPEN;
        updateHandleLabel();
        mPanel.setVisibility(View.VISIBLE);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        mPanel.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        animatePanel(0, mPanel.getMeasuredHeight());
        if (mListener != null) {
            mListener.onOpened();
        }
    }

    public void closeDrawer() {
        if (mState == PanelState.CLOSED) {
            return;
        }
        mState = PanelState.CLOSED;
        updateHandleLabel();
        animatePanel(mPanel.getHeight(), 0);
        if (mListener != null) {
            mListener.onClosed();
        }
    }

    /**
     * Tells the drawer that the action the caller started while the panel was in the given state
     * is done: a slide still running is finished at once.
     */
    public void notifyActionFinished(PanelState state) {
        if (mAnimator != null) {
            mAnimator.end();
        }
    }

    private void updateHandleLabel() {
        if (mHandleLabel != null) {
            mHandleLabel.setText(mState == PanelState.OPEN ? "Search filters \u25B2" : "Search filters \u25BC");
        }
    }

    private void animatePanel(int from, int to) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        final ViewGroup.LayoutParams params = mPanel.getLayoutParams();
        mAnimator = ValueAnimator.ofInt(from, to);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = (Integer) animation.getAnimatedValue();
                mPanel.setLayoutParams(params);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animation) {
                    mAnimator = null;
                }
                if (mCancelled) {
                    return;
                }
                params.height = LayoutParams.WRAP_CONTENT;
                mPanel.setLayoutParams(params);
                mPanel.setVisibility(mState == PanelState.OPEN ? View.VISIBLE : View.GONE);
            }
        });
        mAnimator.start();
    }
}
