package com.mingle.global.http.utils;

import com.mingle.global.http.date.DateUtils2;

import java.util.Date;

public class DateTimeUtils {

    public static Date parse(String text, String pattern) {
        return DateUtils2.parse(text, pattern);
    }
}
