/*
 * Shows a custom-drawn toast and stretches it to a requested length. show builds the view and
 * shows the toast, then re-shows it every 3 s until duration has passed and cancels it when
 * duration ends. All timing runs on a main-looper Handler, so each call to show sets up its own
 * re-show loop and cancel.
 */
package com.beldetia.wms.common_utils.custom_toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast with a rounded dark background that stays on screen for a given number of milliseconds
 * instead of the platform's short or long duration.
 */
public class SuperToast {

    private final Context context;
    private final String text;
    private final int duration;
    private Toast toast;

    private SuperToast(Context context, String text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    /**
     * Builds a toast showing text for duration milliseconds. Call show() to display it.
     */
    public static SuperToast create(Context context, String text, int duration) {
        return new SuperToast(context, text, duration);
    }

    public void show() {
        float density = context.getResources().getDisplayMetrics().density;

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC333333"));
        background.setCornerRadius(20 * density);

        TextView tvMessage = new TextView(context);
        tvMessage.setText(text);
        tvMessage.setTextColor(Color.WHITE);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvMessage.setGravity(Gravity.CENTER);
        int horizontal = (int) (16 * density);
        int vertical = (int) (10 * density);
        tvMessage.setPadding(horizontal, vertical, horizontal, vertical);
        tvMessage.setBackgroundDrawable(background);

        // Uses the application context when there is one, and the given context otherwise.
        toast = new Toast(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        toast.setView(tvMessage);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (64 * density));
        // Picks the nearest platform length: 2000 ms or less uses LENGTH_SHORT, anything longer
        // uses LENGTH_LONG.
        toast.setDuration(duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();

        final Handler handler = new Handler(Looper.getMainLooper());
        // The deadline uses the uptime clock, which wall-clock changes do not move.
        final long end = SystemClock.uptimeMillis() + duration;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // For 7000 ms, the toast is re-shown at 3 s and 6 s, and the check at 9 s ends the
                // loop.
                if (SystemClock.uptimeMillis() < end) {
                    toast.show();
                    handler.postDelayed(this, 3000);
                }
            }
        }, 3000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Ends the toast at the requested time, even when the latest show would last
                // longer.
                toast.cancel();
            }
        }, duration);
    }
}
