/*
 * Date and time dialogs that read a starting value into a Calendar, let the user change it, and
 * hand the result back as a string in the same format. In each dialog a one-element boolean array
 * is shared by the set listener and the dismiss listener from cancelOnDismiss, so closing without
 * a pick reports onCancle and a pick does not. The combined picker chains the date dialog into
 * showTimePicker on the same Calendar, so the picked date carries into the final string.
 * Formatting and parsing use a new SimpleDateFormat with a fixed locale on each call.
 */
package com.quavoro.jsbridge.utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The pickers of biz.util.datepicker: a date ("yyyy-MM-dd"), a time ("HH:mm") or a date then a
 * time ("yyyy-MM-dd HH:mm"), starting at the page's value (now when it is empty or unreadable).
 * The pick goes to onSelect in the same format; closing a picker without a pick to onCancle.
 */
public class DatePickerUtil {

    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String TIME_FORMAT = "HH:mm";

    public static void createDatePickerDialog(Context context, String defaultDate, final OnDateSelectLisener lisener) {
        // Starts at now; a readable value replaces it, including time fields, so a date-only value
        // lands at midnight.
        final Calendar calendar = parse(defaultDate, DATE_FORMAT);
        // A one-element array lets the anonymous listeners share one mutable flag; onDismiss
        // checks it so a pick is not also reported as a cancel.
        final boolean[] picked = {false};
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                picked[0] = true;
                // The month is 0-based as in Calendar, so March arrives as 2 and is printed by the
                // format as 03.
                calendar.set(year, month, dayOfMonth);
                lisener.onSelect(format(calendar, DATE_FORMAT));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setOnDismissListener(cancelOnDismiss(picked, lisener));
        dialog.show();
    }

    public static void createTimePickerDialog(Context context, String defaultTime, final OnDateSelectLisener lisener) {
        showTimePicker(context, parse(defaultTime, TIME_FORMAT), TIME_FORMAT, lisener);
    }

    /** A time picker on calendar's time; the picked time is answered in the given format. */
    private static void showTimePicker(Context context, final Calendar calendar, final String format, final OnDateSelectLisener lisener) {
        final boolean[] picked = {false};
        TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                picked[0] = true;
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                // For example, hourOfDay 14 and minute 5 come out as "14:05" under TIME_FORMAT.
                lisener.onSelect(format(calendar, format));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        dialog.setOnDismissListener(cancelOnDismiss(picked, lisener));
        dialog.show();
    }

    /**
     * A date, then a time, answered together in the given format.
     */
    public static void creatTimeDialog(final Context context, final String format, String defaultValue, final OnDateSelectLisener lisener) {
        // The same format reads defaultValue and writes the answer, so both must match; a value
        // that does not parse leaves the calendar at now.
        final Calendar calendar = parse(defaultValue, format);
        final boolean[] picked = {false};
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                picked[0] = true;
                calendar.set(year, month, dayOfMonth);
                // The time picker reuses this calendar, so the chosen date stays in it and the
                // time picker opens on the parsed or current time.
                showTimePicker(context, calendar, format, lisener);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Once a date is picked this flag is true, so closing the following time picker without a
        // pick is reported once, by that picker's own flag.
        dialog.setOnDismissListener(cancelOnDismiss(picked, lisener));
        dialog.show();
    }

    private static DialogInterface.OnDismissListener cancelOnDismiss(final boolean[] picked, final OnDateSelectLisener lisener) {
        return new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!picked[0]) {
                    lisener.onCancle();
                }
            }
        };
    }

    /**
     * A null or empty value, or a ParseException, leaves the calendar at the current time. The
     * default lenient parsing rolls out-of-range fields over, so a month of 13 becomes January of
     * the next year.
     */
    private static Calendar parse(String value, String format) {
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(value)) {
            try {
                calendar.setTime(new SimpleDateFormat(format, Locale.CHINA).parse(value));
            } catch (ParseException e) {
                // unreadable: start at now
            }
        }
        return calendar;
    }

    private static String format(Calendar calendar, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * onSelect gets the formatted string, and onCancle runs when a dialog closes without a pick.
     */
    public interface OnDateSelectLisener {
        void onSelect(String date);

        void onCancle();
    }
}
