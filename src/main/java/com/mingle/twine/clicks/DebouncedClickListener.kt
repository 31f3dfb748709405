package com.mingle.twine.clicks

import android.view.View

/**
 * Use this instead of OnClickListener.
 *
 * It's debounced version of OnClickListener.
 *
 * Override onDebouncedClick as onClick method.
 * ```
 * view.setOnClickListener(object : DebouncedClickListener(500L) {
 *      override fun onDebouncedClick(v: View?) {
 *          ...
 *      }
 * })
 * ```
 *
 */
abstract class DebouncedClickListener(intervalMs: Long) : DebounceGate(intervalMs), View.OnClickListener {

    abstract fun onDebouncedClick(v: View?)

    /**
     * Final so subclasses can't bypass the gate; clicks inside the blocking interval are dropped,
     * not queued.
     */
    final override fun onClick(v: View?) {
        if (!isBlocked()) {
            onDebouncedClick(v)
        }
    }
}
