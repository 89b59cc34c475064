/*
 * Parses the service's date-time text with one fixed pattern and formats the result with the
 * device's medium date style. Unparseable text is returned unchanged, and toLocalDate returns null
 * for it. isSameDay compares two parsed dates in the device's zone.
 */
package com.amazon.ember.android.merchant.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the service's date text into dates and display text. The service sends an ISO-8601
 * date-time with a zone offset, e.g. "2026-12-01T18:30:00-0800".
 */
public class DateHelper {

    /**
     * Z accepts a numeric offset such as -0800, so the parsed instant is exact, whatever zone the
     * device uses.
     */
    public static final String SERVICE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
    /**
     * Only the leading day part of the service text.
     */
    private static final String DAY_FORMAT = "yyyy-MM-dd";

    /**
     * The date-time in the device's zone, shown as a medium date. Text that cannot be parsed is
     * returned unchanged.
     */
    public static String toSimpleFormat(Context context, String serviceDate) {
        Date date = toLocalDate(serviceDate);
        return date == null ? serviceDate : DateFormat.getMediumDateFormat(context).format(date);
    }

    /**
     * The calendar day written in the text, whatever its time and zone, shown as a medium date. Text
     * that cannot be parsed is returned unchanged.
     */
    public static String toSimpleFormatIgnoreHoursMinutesSecondsTimezone(Context context, String serviceDate) {
        try {
            // parse reads from the start and ignores the time and offset that follow. The day is
            // taken as midnight in the device's zone, so formatting it again shows the day as
            // written, even where the instant would fall on another local day. Locale.US keeps the
            // digits parseable under any device locale.
            Date day = new SimpleDateFormat(DAY_FORMAT, Locale.US).parse(serviceDate);
            return DateFormat.getMediumDateFormat(context).format(day);
        } catch (ParseException e) {
            return serviceDate;
        }
    }

    /**
     * The instant the text names, or null when it cannot be parsed.
     */
    public static Date toLocalDate(String serviceDate) {
        try {
            return new SimpleDateFormat(SERVICE_FORMAT, Locale.US).parse(serviceDate);
        } catch (ParseException e) {
            // A parse failure is logged, and callers get null.
            ALog.error(e);
            return null;
        }
    }

    /**
     * Whether both dates fall on the same calendar day in the device's zone.
     */
    public static boolean isSameDay(Date first, Date second) {
        // Calendar.getInstance uses the device's zone and locale, so two instants that are the
        // same day at one offset can differ here.
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        // Year and day of year together name the day. Matching day of year alone would also match
        // the same day in other years.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
