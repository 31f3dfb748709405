/*
 * Filters messages by Android log priority and prints them through Log.println, using its own tag
 * when a caller passes none.
 */
package com.mingle.global.http

import android.util.Log

/**
 * The app-wide log: messages at or above the set level go to logcat.
 */
object ErrorLogger {
    private const val TAG = "ErrorLogger"
    /**
     * VERBOSE is the lowest priority, so everything prints until setLogLevel raises it; e.g.
     * Log.WARN silences log and logInfo.
     */
    private var logLevel = Log.VERBOSE

    @JvmStatic
    fun getInstance() = this

    fun setLogLevel(level: Int) {
        logLevel = level
    }

    @JvmStatic
    fun log(throwable: Throwable?) = logError(throwable)

    @JvmStatic
    fun log(tag: String?, message: String?) = write(Log.DEBUG, tag, message, null)

    @JvmStatic
    fun logInfo(tag: String?, message: String?) = write(Log.INFO, tag, message, null)

    @JvmStatic
    fun logMessage(tag: String?, message: String?) = write(Log.WARN, tag, message, null)

    @JvmStatic
    fun e(tag: String?, message: String?) = write(Log.ERROR, tag, message, null)

    @JvmStatic
    fun logError(throwable: Throwable?) = write(Log.ERROR, TAG, throwable?.message, throwable)

    @JvmStatic
    fun logException(throwable: Throwable?) = write(Log.ERROR, TAG, throwable?.message, throwable)

    private fun write(priority: Int, tag: String?, message: String?, throwable: Throwable?) {
        if (priority >= logLevel) {
            // A null message prints as empty text, followed by the stack trace on a new line when
            // a throwable is given.
            Log.println(priority, if (tag.isNullOrEmpty()) TAG else tag,
                message.orEmpty() + if (throwable != null) "\n" + Log.getStackTraceString(throwable) else "")
        }
    }
}

fun Throwable.logError() = ErrorLogger.logError(this)
