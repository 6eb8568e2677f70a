/*
 * Pins the helpers with fixed inputs: MyTimeUtils for parsing and formatting server times and
 * relative days, MTextUtils for empty and phone checks, and DigitalCalibration for digit checks.
 * The relative-day cases use calendars built around the current time.
 */
package com.quavoro.qyngcom.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavoro.kit.utils.util.MTextUtils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TextAndTimeFormatTest {

    @Test
    public void serverTimesAreFormattedInEitherForm() {
        long millis = 1700000000000L;
        // The expected text is formatted in the JVM's default zone. Both the bare and the offset
        // form of the server date must give the same local time for the same millis.
        String expected = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
        assertEquals(expected, MyTimeUtils.toString("/Date(" + millis + ")/", "yyyy-MM-dd HH:mm"));
        assertEquals(expected, MyTimeUtils.toString("/Date(" + millis + "+0800)/", "yyyy-MM-dd HH:mm"));
        assertEquals("05月06日 07:08", MyTimeUtils.toString("2023-05-06 07:08:09", "MM月dd日 HH:mm"));
        assertEquals("2023-05-06", MyTimeUtils.getTime("2023-05-06T07:08:09.123"));
        // Text that is no time is shown as it came; a missing time as nothing.
        assertEquals("未知", MyTimeUtils.toString("未知", "yyyy-MM-dd"));
        // A null time is cast to String so the String overload of toString is chosen.
        assertEquals("", MyTimeUtils.toString((String) null, "yyyy-MM-dd"));
        assertNull(MyTimeUtils.toDate("2023-05-06", "yyyy-MM-dd HH:mm:ss"));
    }

    @Test
    public void relativeDaysAndMessageListTimes() {
        // Late yesterday and one minute past midnight today are minutes apart but one calendar day
        // apart, so daysOfTwo answers 1; earlyToday and now fall on the same day and answer 0.
        Calendar lateYesterday = Calendar.getInstance();
        lateYesterday.add(Calendar.DAY_OF_MONTH, -1);
        lateYesterday.set(Calendar.HOUR_OF_DAY, 23);
        lateYesterday.set(Calendar.MINUTE, 59);
        Calendar earlyToday = Calendar.getInstance();
        earlyToday.set(Calendar.HOUR_OF_DAY, 0);
        earlyToday.set(Calendar.MINUTE, 1);
        assertEquals(1, MyTimeUtils.daysOfTwo(lateYesterday.getTime(), earlyToday.getTime()));
        assertEquals(0, MyTimeUtils.daysOfTwo(earlyToday.getTime(), new Date()));

        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // getTime8 shows a time from today as HH:mm, one from yesterday as 昨天, and an older one as
        // its date.
        assertEquals(new SimpleDateFormat("HH:mm").format(earlyToday.getTime()),
                MyTimeUtils.getTime8(full.format(earlyToday.getTime())));
        assertEquals("昨天", MyTimeUtils.getTime8(full.format(lateYesterday.getTime())));
        assertEquals("2001-02-03", MyTimeUtils.getTime8("2001-02-03 04:05:06"));
        // A time formatted from the current moment reads as 刚刚.
        assertEquals("刚刚", MyTimeUtils.getTime3(full.format(new Date())));
    }

    @Test
    public void textChecks() {
        // isEmpty counts null and an empty string as empty, but not a space or the text null;
        // isAbsolutelyEmpty also counts whitespace as empty. isPhone refuses both the ten-digit
        // number and the number starting with 2.
        assertTrue(MTextUtils.isEmpty(null));
        assertTrue(MTextUtils.isEmpty(""));
        assertFalse(MTextUtils.isEmpty(" "));
        assertFalse(MTextUtils.isEmpty("null"));
        assertTrue(MTextUtils.isAbsolutelyEmpty(" \t"));
        assertTrue(MTextUtils.notEmpty("a"));
        assertTrue(MTextUtils.isPhone("13800000000"));
        assertFalse(MTextUtils.isPhone("1380000000"));
        assertFalse(MTextUtils.isPhone("23800000000"));
        assertTrue(DigitalCalibration.isDigit("123456"));
        assertTrue(DigitalCalibration.hasDigit("abc1"));
        assertFalse(DigitalCalibration.hasDigit("abcdef"));
    }
}
