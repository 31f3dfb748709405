/*
 * Parses and formats dates with a new US-locale SimpleDateFormat on every call, so no formatter is
 * shared between threads, and failures become null or 0 instead of exceptions. The server pattern
 * feeds parseServerTime, daysSince and parseDate(String), while parseMillis backs both daysSince
 * and the relative-time text. formatDate, parseDate and getCurrentYear are plain aliases of
 * format, parse and currentYear.
 */
package com.mingle.global.http.date;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date parsing and formatting with SimpleDateFormat patterns, e.g. the server's
 * "yyyy-MM-dd'T'HH:mm:ssZZZZZ".
 */
public class DateUtils {
    private static final String SERVER_TIME = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";

    public static Date now() {
        return new Date();
    }

    public static String format(Date date, String pattern) {
        // Locale.US keeps digits and month names the same whatever the device language is.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    /** Null when the text is empty or does not fit the pattern. */
    public static Date parse(String text, String pattern) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDate(String text, String pattern) {
        return parse(text, pattern);
    }

    /** A time in the server's pattern, "yyyy-MM-dd'T'HH:mm:ssZZZZZ"; null when empty or unreadable. */
    public static Date parseServerTime(String text) {
        return parse(text, SERVER_TIME);
    }

    public static Date parseDate(String text) {
        return parseServerTime(text);
    }

    /** Whole days from a server time to now (an unreadable time counts from the epoch). */
    public static int daysSince(String text) {
        // Example: a time 36 hours ago gives 129,600,000 ms, which toDays truncates to 1; a future
        // time gives a negative difference, truncated toward zero.
        return (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - parseMillis(text, SERVER_TIME));
    }

    /** How long ago the time was, as a short localized phrase such as "5 minutes ago"; "" when unreadable. */
    public static String formatDate(Context context, String text, String pattern) {
        long millis = parseMillis(text, pattern);
        // A 0 from parseMillis stands for unreadable text, so a time exactly at the epoch also
        // gives "". MINUTE_IN_MILLIS is the smallest unit shown, and FORMAT_ABBREV_RELATIVE
        // shortens the unit words.
        return millis == 0 ? "" : android.text.format.DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(),
                android.text.format.DateUtils.MINUTE_IN_MILLIS, android.text.format.DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }

    /** Milliseconds since the epoch, or 0 when the text cannot be parsed. */
    public static long parseMillis(String text, String pattern) {
        Date date = parse(text, pattern);
        return date == null ? 0 : date.getTime();
    }

    public static int currentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurrentYear() {
        return currentYear();
    }
}
