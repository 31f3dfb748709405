/*
 * Null-check helpers. b returns true for a non-null reference. For a null one it either throws
 * NullPointerException with the message or passes the message to API.b and returns false. a is the
 * non-throwing form with a required message.
 */
package com.ironsource.mediationsdk.u1

import com.ironsource.mediationsdk.o1.b.API

object a {

    @JvmStatic
    fun b(
        instance: Any?,
        errorMessage: String = "reference is null",
        throwException: Boolean = false
    ): Boolean {
        return when {
            instance != null -> true
            // Throwing takes priority over the logging branch, so API.b is only called when
            // throwException is false.
            throwException -> throw NullPointerException(errorMessage)
            else -> {
                API.b(errorMessage)
                false
            }
        }
    }

    @JvmStatic
    fun a(instance: Any?, message: String): Boolean {
        return b(instance, message)
    }
}
