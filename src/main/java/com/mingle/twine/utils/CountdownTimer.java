/*
 * start works out the time left until the parsed end date and runs a platform CountDownTimer. That
 * timer writes the remaining time into the text view once per second and calls the listener when
 * it ends. The context is held weakly and checked on every tick, so a screen that is gone stops
 * the countdown without the listener being called. cancel stops a running countdown, and start
 * calls it first so only one countdown runs.
 */
package com.mingle.twine.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.mingle.global.http.date.DateUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Counts down to an end date (ISO-8601, e.g. "2020-01-01T10:00:00+07:00"), writing
 * "prefix HH:mm:ss" into a text view every second; the listener hears when the date is reached.
 * The timer stops once the context is gone.
 */
public class CountdownTimer {
    public interface CountDownFinishedListener {
        void onFinished();
    }

    private final WeakReference<Context> context;
    private final String endDate;
    private final CountDownFinishedListener listener;
    private final TextView textView;
    private final String prefix;
    private CountDownTimer timer;

    public CountdownTimer(WeakReference<Context> context, String endDate, CountDownFinishedListener listener,
                          TextView textView, String prefix) {
        this.context = context;
        this.endDate = endDate;
        this.listener = listener;
        this.textView = textView;
        this.prefix = prefix;
    }

    public void start() {
        cancel();
        long remaining = endMillis() - System.currentTimeMillis();
        // An end date that has already passed calls the listener at once, without the context
        // check.
        if (remaining <= 0) {
            listener.onFinished();
            return;
        }
        timer = new CountDownTimer(remaining, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (context.get() == null) {
                    // Inside the anonymous timer, this cancel is the platform timer's own method,
                    // so it stops this countdown.
                    cancel();
                    return;
                }
                textView.setText(format(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                if (context.get() != null) {
                    listener.onFinished();
                }
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    String format(long millis) {
        long seconds = millis / 1000;
        // For example, 3725000 ms is 3725 s and is written as "prefix 01:02:05". Hours do not
        // wrap, so 90000 s gives 25:00:00.
        return String.format(Locale.US, "%s %02d:%02d:%02d", prefix, seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private long endMillis() {
        // The same pattern the sale campaign reads its end date with (SaleEventCampaign.isOngoing).
        return DateUtils.parseMillis(endDate, "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
    }
}
