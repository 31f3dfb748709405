/*
 * The whole state is one timestamp of the last passed call, measured with
 * SystemClock.elapsedRealtime so wall-clock changes do not shift it.
 */
package com.mingle.twine.clicks

import android.os.SystemClock

/**
 * Lets one event through per interval: isBlocked() answers false for the first call and then true
 * until intervalMs have passed since the last call it let through.
 */
open class DebounceGate(private val intervalMs: Long) {
    /**
     * A value of -1 means no call has passed yet; elapsedRealtime is never negative, so the first
     * call always passes.
     */
    private var lastPassedAt = -1L

    fun isBlocked(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // Blocked calls leave lastPassedAt alone, so the window runs from the last pass: with 500
        // ms, a call passes at 1000, is blocked at 1300 and passes again at 1500.
        if (lastPassedAt >= 0 && now - lastPassedAt < intervalMs) {
            return true
        }
        lastPassedAt = now
        return false
    }
}
