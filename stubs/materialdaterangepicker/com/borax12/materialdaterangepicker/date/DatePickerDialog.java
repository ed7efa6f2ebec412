// Stand-in for the MaterialDateRangePicker library: a minimal working date range picker dialog written for this app's callers.
package com.borax12.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Picks a start and an end date (months 0-based, as in Calendar). In single-date mode only the
 * start picker is shown and the end equals the start. OK delivers both dates and the request code
 * to the listener.
 */
public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd, int requestCode);
    }

    private static final String KEY_YEAR = "year";
    private static final String KEY_MONTH = "month";
    private static final String KEY_DAY = "day";
    private static final String KEY_YEAR_END = "year_end";
    private static final String KEY_MONTH_END = "month_end";
    private static final String KEY_DAY_END = "day_end";
    private static final String KEY_SINGLE_DATE = "single_date";
    private static final String KEY_REQUEST_CODE = "request_code";

    private OnDateSetListener mCallBack;
    private DatePicker mStartPicker;
    private DatePicker mEndPicker;

    public DatePickerDialog() {
    }

    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear,
                                               int dayOfMonth, int yearEnd, int monthOfYearEnd,
                                               int dayOfMonthEnd, boolean singleDate, int requestCode) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.mCallBack = callBack;
        Bundle args = new Bundle();
        args.putInt(KEY_YEAR, year);
        args.putInt(KEY_MONTH, monthOfYear);
        args.putInt(KEY_DAY, dayOfMonth);
        args.putInt(KEY_YEAR_END, yearEnd);
        args.putInt(KEY_MONTH_END, monthOfYearEnd);
        args.putInt(KEY_DAY_END, dayOfMonthEnd);
        args.putBoolean(KEY_SINGLE_DATE, singleDate);
        args.putInt(KEY_REQUEST_CODE, requestCode);
        dialog.setArguments(args);
        return dialog;
    }

    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear,
                                               int dayOfMonth, boolean singleDate, int requestCode) {
        return newInstance(callBack, year, monthOfYear, dayOfMonth, year, monthOfYear, dayOfMonth,
                singleDate, requestCode);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final boolean singleDate = args.getBoolean(KEY_SINGLE_DATE);

        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);

        // Dates are chosen on platform DatePicker widgets inside an AlertDialog, with one picker
        // per From/To button in range mode, whereas the library draws its own Material header,
        // month day grid and year list.
        mStartPicker = new DatePicker(getActivity());
        mStartPicker.init(args.getInt(KEY_YEAR), args.getInt(KEY_MONTH), args.getInt(KEY_DAY), null);

        if (singleDate) {
            content.addView(mStartPicker);
        } else {
            mEndPicker = new DatePicker(getActivity());
            mEndPicker.init(args.getInt(KEY_YEAR_END), args.getInt(KEY_MONTH_END), args.getInt(KEY_DAY_END), null);

            LinearLayout tabs = new LinearLayout(getActivity());
            tabs.setOrientation(LinearLayout.HORIZONTAL);
            final Button startTab = new Button(getActivity());
            startTab.setText("From");
            final Button endTab = new Button(getActivity());
            endTab.setText("To");
            tabs.addView(startTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            tabs.addView(endTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            content.addView(tabs);

            FrameLayout pages = new FrameLayout(getActivity());
            pages.addView(mStartPicker);
            pages.addView(mEndPicker);
            content.addView(pages);

            View.OnClickListener tabListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean showStart = v == startTab;
                    mStartPicker.setVisibility(showStart ? View.VISIBLE : View.GONE);
                    mEndPicker.setVisibility(showStart ? View.GONE : View.VISIBLE);
                    startTab.setAlpha(showStart ? 1f : 0.5f);
                    endTab.setAlpha(showStart ? 0.5f : 1f);
                }
            };
            startTab.setOnClickListener(tabListener);
            endTab.setOnClickListener(tabListener);
            tabListener.onClick(startTab);
        }

        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(content);

        return new AlertDialog.Builder(getActivity())
                .setView(scroll)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyOnDateSet(singleDate, args.getInt(KEY_REQUEST_CODE));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void notifyOnDateSet(boolean singleDate, int requestCode) {
        if (mCallBack == null) {
            return;
        }
        mStartPicker.clearFocus();
        DatePicker end = mStartPicker;
        if (!singleDate) {
            mEndPicker.clearFocus();
            end = mEndPicker;
        }
        mCallBack.onDateSet(this, mStartPicker.getYear(), mStartPicker.getMonth(), mStartPicker.getDayOfMonth(),
                end.getYear(), end.getMonth(), end.getDayOfMonth(), requestCode);
    }
}
