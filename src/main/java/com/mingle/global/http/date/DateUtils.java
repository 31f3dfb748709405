package com.mingle.global.http.date;

import java.util.Date;

public class DateUtils {

    public static Date parseDate(String text, String pattern) {
        return DateUtils2.parse(text, pattern);
    }

    /** The current year, from which ages and birth years are reckoned. */
    public static int currentYear() {
        return DateUtils2.currentYear();
    }
}
