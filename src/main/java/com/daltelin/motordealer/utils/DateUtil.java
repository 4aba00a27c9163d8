/*
 * Gives the first and last instant of a calendar day and shifts dates by whole days, all through
 * Calendar in the default time zone.
 */
package com.daltelin.motordealer.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Day arithmetic in the device's time zone, as the lead date filters use it.
 */
public class DateUtil {

    /**
     * 00:00:00.000 of the same day.
     */
    public static Date atStartOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 23:59:59.999 of the same day, so a range ending here includes the whole day.
     */
    public static Date atEndOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        // Going forward one day from midnight and back one millisecond lands on the last instant
        // even on a day that is not 24 hours long, as around a daylight-saving change.
        calendar.setTime(atStartOfDay(date));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MILLISECOND, -1);
        return calendar.getTime();
    }

    /**
     * Moves by calendar days, keeping the time of day; negative days go back.
     */
    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding to DAY_OF_MONTH carries into the month and year. For example, 42 days back from
        // the 15th of a month lands on the 1st of an earlier month.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
