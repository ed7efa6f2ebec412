/*
 * Turns a downward drag at the top of the list into a pull-to-refresh gesture on a header row
 * built in code. init measures the header once and hides it with a negative top padding.
 * onTouchEvent keeps startY and isPulling across DOWN, MOVE and UP/CANCEL events, sizes the header
 * through setHeaderVisibleHeight and moves state between IDLE, PULLING and RELEASE_TO_REFRESH. A
 * release in RELEASE_TO_REFRESH calls refresh, which pins the header open and stays in REFRESHING,
 * ignoring drags, until onRefreshComplete runs; when no listener is set, that happens at once.
 */
package com.beldetia.wms.common_utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with one header row (position 0, so item positions start at 1). The header is hidden
 * until the list, scrolled to its top, is pulled down. Releasing it after pulling past its full
 * height shows "Refreshing..." and calls the OnRefreshListener; onRefreshComplete hides it again.
 */
public class PullToRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Gesture states. setState also rewrites the header label and spinner for each one, so the
     * state and the header text always change together.
     */
    private static final int IDLE = 0;
    private static final int PULLING = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;

    /**
     * Finger travel is divided by this value, so a 120 px drag opens 60 px of header.
     */
    private static final float PULL_RESISTANCE = 2f;

    private OnRefreshListener onRefreshListener;
    private LinearLayout header;
    private TextView tvRefreshLabel;
    private ProgressBar pbRefreshing;
    private int headerPadding;
    private int headerHeight;
    private int state = IDLE;
    /**
     * Y of the event the current pull is measured from. It is -1 when no pull can start, because a
     * refresh is running or the list is not at its top.
     */
    private float startY = -1;
    /**
     * Becomes true once a MOVE commits to pulling. From then on the list's own scrolling receives
     * no moves until the finger is lifted.
     */
    private boolean isPulling = false;

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        headerPadding = (int) (12 * density);

        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        header.setPadding(headerPadding, headerPadding, headerPadding, headerPadding);

        pbRefreshing = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        pbRefreshing.setIndeterminate(true);
        pbRefreshing.setVisibility(View.GONE);
        LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pbParams.rightMargin = (int) (8 * density);
        header.addView(pbRefreshing, pbParams);

        tvRefreshLabel = new TextView(context);
        tvRefreshLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvRefreshLabel.setText("Pull to refresh");
        header.addView(tvRefreshLabel, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The header is measured with no limits before it is attached, so headerHeight (padding
        // included) is known before the first layout. It is both the hidden offset and the pull
        // distance needed to arm a refresh.
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = header.getMeasuredHeight();

        // Added as not selectable, so taps on it give no item clicks. It takes adapter position 0.
        addHeaderView(header, null, false);
        setHeaderDividersEnabled(false);
        setHeaderVisibleHeight(0);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * Hides the header and makes the list ready for the next pull.
     */
    public void onRefreshComplete() {
        setState(IDLE);
        setHeaderVisibleHeight(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isPulling = false;
                // A pull can only begin from a touch that lands while the list is at its top and
                // no refresh is running.
                startY = (state != REFRESHING && isAtTop()) ? ev.getY() : -1;
                break;

            case MotionEvent.ACTION_MOVE:
                if (state == REFRESHING) {
                    break;
                }
                // The touch started mid-list. Once scrolling brings the list to its top, the
                // current point becomes the origin.
                if (startY < 0) {
                    if (isAtTop()) {
                        startY = ev.getY();
                    }
                    break;
                }
                float pull = (ev.getY() - startY) / PULL_RESISTANCE;
                if (!isPulling) {
                    // Upward or zero movement, or leaving the top, moves the origin instead of
                    // pulling, so normal scrolling keeps working.
                    if (pull <= 0 || !isAtTop()) {
                        startY = isAtTop() ? ev.getY() : -1;
                        break;
                    }
                    isPulling = true;
                    // The list gets a copy of this event marked ACTION_CANCEL, so it drops its own
                    // scroll and press tracking before the header takes over.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                int visible = (int) Math.max(0, pull);
                setHeaderVisibleHeight(visible);
                // With headerHeight 60 px, a 100 px drag shows 50 px (PULLING) and a 130 px drag
                // shows 65 px (RELEASE_TO_REFRESH).
                setState(visible >= headerHeight ? RELEASE_TO_REFRESH : PULLING);
                // Returning true without calling super keeps the list still while the header is
                // pulled.
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                if (isPulling) {
                    isPulling = false;
                    // A CANCEL, or a release short of headerHeight, collapses the header instead
                    // of refreshing.
                    if (state == RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        refresh();
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void refresh() {
        setState(REFRESHING);
        setHeaderVisibleHeight(headerHeight);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        } else {
            // Without a listener nothing else would end REFRESHING, so the refresh is closed at
            // once.
            onRefreshComplete();
        }
    }

    private boolean isAtTop() {
        if (getFirstVisiblePosition() != 0) {
            return false;
        }
        // The list is at its top when the header row is first and not scrolled above the list's
        // top padding. An empty list counts as at top.
        return getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop();
    }

    private void setHeaderVisibleHeight(int visible) {
        // The top padding is headerPadding + visible - headerHeight. A value of 0 hides the
        // header, headerHeight shows all of it, and values in between reveal it from the bottom.
        header.setPadding(header.getPaddingLeft(), headerPadding + visible - headerHeight,
                header.getPaddingRight(), headerPadding);
    }

    private void setState(int newState) {
        state = newState;
        switch (newState) {
            case RELEASE_TO_REFRESH:
                pbRefreshing.setVisibility(View.GONE);
                tvRefreshLabel.setText("Release to refresh");
                break;
            case REFRESHING:
                pbRefreshing.setVisibility(View.VISIBLE);
                tvRefreshLabel.setText("Refreshing...");
                break;
            default:
                pbRefreshing.setVisibility(View.GONE);
                tvRefreshLabel.setText("Pull to refresh");
                break;
        }
    }
}
