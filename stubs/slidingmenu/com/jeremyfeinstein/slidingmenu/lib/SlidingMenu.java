// Stand-in for the SlidingMenu library: a minimal working sliding menu written for this app's callers.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the menu (behind) and the content (above). Opening the menu slides the content to the
 * right until only the behind offset of it is still visible.
 */
public class SlidingMenu extends FrameLayout {

	/** A horizontal swipe anywhere on the content opens or closes the menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private static final int ANIMATION_DURATION = 250;

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private final Paint mFadePaint = new Paint();

	private int mBehindOffset;
	private int mShadowWidth;
	private Drawable mShadowDrawable;
	private float mFadeDegree;
	private int mTouchModeAbove;

	private boolean mMenuShowing;
	private ValueAnimator mAnimator;

	private final int mTouchSlop;
	private final int mMinFlingVelocity;
	private VelocityTracker mVelocityTracker;
	private float mDownX;
	private float mDownY;
	private float mDownTranslation;
	private boolean mDragging;

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new FrameLayout(context);
		mAbove = new FrameLayout(context);
		TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		Drawable background = a.getDrawable(0);
		a.recycle();
		if (background != null) {
			mAbove.setBackgroundDrawable(background);
		} else {
			mAbove.setBackgroundColor(Color.WHITE);
		}
		mBehind.setVisibility(View.INVISIBLE);
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mFadePaint.setColor(Color.BLACK);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
		setWillNotDraw(false);
	}

	/** Replaces the content shown above the menu. */
	public void setContent(View view) {
		mAbove.removeAllViews();
		mAbove.addView(view, matchParent(view));
	}

	/** Replaces the menu shown behind the content. */
	public void setMenu(View view) {
		mBehind.removeAllViews();
		mBehind.addView(view, matchParent(view));
	}

	private static ViewGroup.LayoutParams matchParent(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		return params;
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = ContextCompat.getDrawable(getContext(), resId);
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setFadeDegree(float degree) {
		if (degree < 0f || degree > 1f) {
			throw new IllegalArgumentException("The fade degree must be between 0.0 and 1.0");
		}
		mFadeDegree = degree;
		invalidate();
	}

	/**
	 * Any mode is stored without a check, unlike the library, which throws for a value that is not
	 * one of its touch modes. Here every mode other than TOUCHMODE_FULLSCREEN stops swipes from
	 * starting a drag, whereas the library's margin mode still lets a swipe open the menu from the
	 * edge.
	 */
	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		mMenuShowing = true;
		slideTo(getOpenOffset());
	}

	public void showContent() {
		mMenuShowing = false;
		slideTo(0);
	}

	private int getOpenOffset() {
		return Math.max(0, getWidth() - mBehindOffset);
	}

	private void slideTo(float target) {
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
		if (getWidth() == 0) {
			// Not laid out yet: onLayout places the content once the width is known.
			return;
		}
		float start = mAbove.getTranslationX();
		if (start == target) {
			setAboveTranslation(target);
			return;
		}
		mAnimator = ValueAnimator.ofFloat(start, target);
		mAnimator.setDuration(ANIMATION_DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setAboveTranslation((Float) animation.getAnimatedValue());
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (mAnimator == animation) {
					mAnimator = null;
				}
			}
		});
		mAnimator.start();
	}

	private void setAboveTranslation(float x) {
		mAbove.setTranslationX(x);
		mBehind.setVisibility(x > 0 ? View.VISIBLE : View.INVISIBLE);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		mBehind.getLayoutParams().width = Math.max(0, width - mBehindOffset);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAnimator == null && !mDragging) {
			setAboveTranslation(mMenuShowing ? getOpenOffset() : 0);
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean result = super.drawChild(canvas, child, drawingTime);
		int openOffset = getOpenOffset();
		if (child == mBehind && mFadeDegree > 0f && openOffset > 0) {
			float fraction = Math.min(1f, mAbove.getTranslationX() / openOffset);
			int alpha = (int) (mFadeDegree * (1f - fraction) * 255);
			if (alpha > 0) {
				mFadePaint.setAlpha(alpha);
				canvas.drawRect(0, 0, mAbove.getLeft() + mAbove.getTranslationX(), getHeight(), mFadePaint);
			}
		}
		return result;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float x = mAbove.getLeft() + mAbove.getTranslationX();
		if (mShadowDrawable != null && mShadowWidth > 0 && mAbove.getTranslationX() > 0) {
			mShadowDrawable.setBounds((int) x - mShadowWidth, 0, (int) x, getHeight());
			mShadowDrawable.draw(canvas);
		}
	}

	private boolean isOnContent(float x) {
		return x >= mAbove.getLeft() + mAbove.getTranslationX();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownTranslation = mAbove.getTranslationX();
			mDragging = false;
			// While the menu is open, a touch on the visible strip of content belongs to the menu.
			return mMenuShowing && isOnContent(mDownX);
		case MotionEvent.ACTION_MOVE:
			if (mTouchModeAbove != TOUCHMODE_FULLSCREEN) {
				return false;
			}
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			boolean towardsChange = mMenuShowing ? dx < 0 : dx > 0;
			if (towardsChange && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
				startDrag(ev);
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	private void startDrag(MotionEvent ev) {
		mDragging = true;
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
		mDownX = ev.getX();
		mDownTranslation = mAbove.getTranslationX();
		getParent().requestDisallowInterceptTouchEvent(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownTranslation = mAbove.getTranslationX();
			return mMenuShowing && isOnContent(mDownX) || mTouchModeAbove == TOUCHMODE_FULLSCREEN;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				if (mTouchModeAbove != TOUCHMODE_FULLSCREEN) {
					return true;
				}
				float dx = ev.getX() - mDownX;
				if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
					startDrag(ev);
				}
			}
			if (mDragging) {
				float x = mDownTranslation + ev.getX() - mDownX;
				setAboveTranslation(Math.max(0, Math.min(getOpenOffset(), x)));
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocity = mVelocityTracker.getXVelocity();
				boolean open;
				if (Math.abs(velocity) > mMinFlingVelocity) {
					open = velocity > 0;
				} else {
					open = mAbove.getTranslationX() > getOpenOffset() / 2f;
				}
				mDragging = false;
				if (open) {
					showMenu();
				} else {
					showContent();
				}
			} else if (mMenuShowing && isOnContent(ev.getX())) {
				showContent();
			}
			recycleVelocityTracker();
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				if (mMenuShowing) {
					showMenu();
				} else {
					showContent();
				}
			}
			recycleVelocityTracker();
			return true;
		default:
			return true;
		}
	}

	private void recycleVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
}
