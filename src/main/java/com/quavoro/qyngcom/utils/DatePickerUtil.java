/*
 * Shows a system date dialog for "yyyy-MM-dd" text and reports the choice, or a cancel, through a
 * callback.
 */
package com.quavoro.qyngcom.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker of the filter screens; dates are "yyyy-MM-dd".
 */
public class DatePickerUtil {

    public interface OnDateSelectLisener {
        void onSelect(String date);

        void onCancle();
    }

    /**
     * Opens a date dialog at date (today when empty), limited to minDate..maxDate where given.
     * OK reports the picked date, cancel reports onCancle.
     */
    public static void createDatePicker(Context context, String date, String minDate, String maxDate,
                                        final OnDateSelectLisener lisener) {
        Calendar calendar = Calendar.getInstance();
        // Text that does not parse (null from toDate) leaves the calendar at the current date.
        Date current = MyTimeUtils.toDate(date, "yyyy-MM-dd");
        if (current != null) {
            calendar.setTime(current);
        }
        // A one-element array lets the anonymous listeners share a flag that is set once a date
        // has been reported.
        final boolean[] selected = {false};
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                selected[0] = true;
                Calendar picked = Calendar.getInstance();
                // The month from the picker is zero-based, matching Calendar.set.
                picked.set(year, month, dayOfMonth);
                lisener.onSelect(MyTimeUtils.toString(picked.getTime(), "yyyy-MM-dd"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        Date min = MyTimeUtils.toDate(minDate, "yyyy-MM-dd");
        if (min != null) {
            dialog.getDatePicker().setMinDate(min.getTime());
        }
        Date max = MyTimeUtils.toDate(maxDate, "yyyy-MM-dd");
        if (max != null) {
            // The max date parses to the start of its day; adding 86,400,000 ms minus 1 moves the
            // limit to the last millisecond of that day, so the day itself stays selectable.
            dialog.getDatePicker().setMaxDate(max.getTime() + 24L * 60 * 60 * 1000 - 1);
        }
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // A cancel after a reported date does not also report onCancle.
                if (!selected[0]) {
                    lisener.onCancle();
                }
            }
        });
        dialog.show();
    }
}
