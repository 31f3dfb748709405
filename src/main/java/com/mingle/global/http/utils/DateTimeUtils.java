/*
 * Forwards to DateUtils.parse, so empty or unreadable text gives null here too.
 */
package com.mingle.global.http.utils;

import com.mingle.global.http.date.DateUtils;

import java.util.Date;

public class DateTimeUtils {

    public static Date parse(String text, String pattern) {
        return DateUtils.parse(text, pattern);
    }
}
