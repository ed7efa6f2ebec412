// Stand-in for the MaterialDateRangePicker library: the time picker view written for this app's callers.
package com.borax12.materialdaterangepicker.time;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TimePicker;

/**
 * Holds the start time picker and, in range mode, an end time picker with From/To tabs that
 * switch between them.
 */
public class RadialPickerLayout extends LinearLayout {

    final TimePicker mStartPicker;
    final TimePicker mEndPicker;

    RadialPickerLayout(Context context, int hourOfDay, int minute, boolean is24HourMode, boolean singleTime) {
        // This is a vertical LinearLayout of platform TimePicker widgets, whereas the library's
        // RadialPickerLayout is a FrameLayout that draws a touch-driven clock face.
        super(context);
        setOrientation(VERTICAL);
        mStartPicker = createPicker(context, hourOfDay, minute, is24HourMode);
        if (singleTime) {
            mEndPicker = null;
            addView(mStartPicker);
            return;
        }
        mEndPicker = createPicker(context, hourOfDay, minute, is24HourMode);

        LinearLayout tabs = new LinearLayout(context);
        tabs.setOrientation(HORIZONTAL);
        final Button startTab = new Button(context);
        startTab.setText("From");
        final Button endTab = new Button(context);
        endTab.setText("To");
        tabs.addView(startTab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        tabs.addView(endTab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(tabs);
        addView(mStartPicker);
        addView(mEndPicker);

        OnClickListener tabListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean showStart = v == startTab;
                mStartPicker.setVisibility(showStart ? VISIBLE : GONE);
                mEndPicker.setVisibility(showStart ? GONE : VISIBLE);
                startTab.setAlpha(showStart ? 1f : 0.5f);
                endTab.setAlpha(showStart ? 0.5f : 1f);
            }
        };
        startTab.setOnClickListener(tabListener);
        endTab.setOnClickListener(tabListener);
        tabListener.onClick(startTab);
    }

    private static TimePicker createPicker(Context context, int hourOfDay, int minute, boolean is24HourMode) {
        TimePicker picker = new TimePicker(context);
        picker.setIs24HourView(is24HourMode);
        picker.setCurrentHour(hourOfDay);
        picker.setCurrentMinute(minute);
        return picker;
    }
}
