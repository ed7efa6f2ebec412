// Stand-in for the MaterialDateRangePicker library: a minimal working time range picker dialog written for this app's callers.
package com.borax12.materialdaterangepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.ScrollView;
import android.widget.TimePicker;

/**
 * Picks a start and an end time. In single-time mode only the start picker is shown and the end
 * equals the start. OK delivers both times and the request code to the listener.
 */
public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int hourOfDayEnd, int minuteEnd,
                       int requestCode);
    }

    private static final String KEY_HOUR = "hour";
    private static final String KEY_MINUTE = "minute";
    private static final String KEY_24_HOUR = "is_24_hour";
    private static final String KEY_SINGLE_TIME = "single_time";
    private static final String KEY_REQUEST_CODE = "request_code";

    private OnTimeSetListener mCallback;
    private RadialPickerLayout mTimePicker;

    public TimePickerDialog() {
    }

    public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute,
                                               boolean is24HourMode, boolean singleTime, int requestCode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.mCallback = callback;
        Bundle args = new Bundle();
        args.putInt(KEY_HOUR, hourOfDay);
        args.putInt(KEY_MINUTE, minute);
        args.putBoolean(KEY_24_HOUR, is24HourMode);
        args.putBoolean(KEY_SINGLE_TIME, singleTime);
        args.putInt(KEY_REQUEST_CODE, requestCode);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        // Times are chosen on platform TimePicker widgets inside an AlertDialog here, whereas the
        // library shows its own dialog with a radial clock face for hours and minutes.
        mTimePicker = new RadialPickerLayout(getActivity(), args.getInt(KEY_HOUR), args.getInt(KEY_MINUTE),
                args.getBoolean(KEY_24_HOUR), args.getBoolean(KEY_SINGLE_TIME));

        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(mTimePicker);

        return new AlertDialog.Builder(getActivity())
                .setView(scroll)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyOnTimeSet(args.getInt(KEY_REQUEST_CODE));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void notifyOnTimeSet(int requestCode) {
        if (mCallback == null) {
            return;
        }
        TimePicker start = mTimePicker.mStartPicker;
        TimePicker end = mTimePicker.mEndPicker != null ? mTimePicker.mEndPicker : start;
        start.clearFocus();
        end.clearFocus();
        mCallback.onTimeSet(mTimePicker, start.getCurrentHour(), start.getCurrentMinute(),
                end.getCurrentHour(), end.getCurrentMinute(), requestCode);
    }
}
