package com.beldetia.wms.common_utils.circullar_progress;

/**
 * Receives the events of a CircularProgressView. Every callback does nothing unless overridden.
 */
public abstract class CircularProgressViewAdapter {

    /**
     * Called while a determinate progress change is animated, with the value drawn now.
     */
    public void onProgressUpdate(float currentProgress) {
    }

    /**
     * Called when a determinate progress change has been animated to its end value.
     */
    public void onProgressUpdateEnd(float endValueTemp) {
    }

    /**
     * Called when startAnimation restarts the animation.
     */
    public void onAnimationReset() {
    }

    /**
     * Called with the new mode when the view switches between indeterminate and determinate.
     */
    public void onModeChanged(boolean isIndeterminate) {
    }
}
