/*
 * onClick is final and hands a click to onViewClick unless it comes less than intervalMs after the
 * last handled click; dropped clicks do not move that time. With 500 ms, clicks at 1000, 1300 and
 * 1600 ms run, drop and run in turn. The default interval of 0 lets every click through.
 */
package com.mingle.twine.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * A view click listener; a click that comes within the interval after the last handled one is
 * dropped.
 */
public abstract class ClickListener implements View.OnClickListener {
    private final long intervalMs;
    private long lastClickAt = -1;

    public ClickListener() {
        this(0);
    }

    public ClickListener(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickAt >= 0 && now - lastClickAt < intervalMs) {
            return;
        }
        lastClickAt = now;
        onViewClick(view);
    }

    public abstract void onViewClick(View view);
}
