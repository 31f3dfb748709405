package com.mingle.twine.conversation

import com.mingle.global.logging.Logger
import io.reactivex.functions.Consumer

/**
 * Shared Rx error consumer. It only logs, and the failing stream still terminates.
 */
object ErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger.logError(t)
    }
}
