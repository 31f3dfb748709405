/*
 * Lets Rx subscribers pass errors straight to the shared HTTP error logger.
 */
package com.mingle.twine.conversation

import com.mingle.global.http.ErrorLogger as Logger
import io.reactivex.functions.Consumer

object ErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger.logError(t)
    }
}
