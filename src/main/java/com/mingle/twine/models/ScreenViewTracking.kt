/*
 * Wraps one JSON flag for whether the apply_for_power_account_screen screen was viewed. Its setter
 * is private, so only deserialization can fill it.
 */
package com.mingle.twine.models

import com.google.gson.annotations.SerializedName

class ScreenViewTracking {
    @SerializedName("apply_for_power_account_screen")
    var applyForPAScreen: Boolean = false
        private set

    /**
     * Equality depends only on this single flag.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScreenViewTracking) return false
        if (applyForPAScreen != other.applyForPAScreen) return false
        return true
    }

    override fun hashCode(): Int {
        // Agrees with equals: true hashes to 1 and false to 0.
        return if (applyForPAScreen) 1 else 0
    }

    override fun toString(): String {
        return "ScreenViewTracking(applyForPAScreen=$applyForPAScreen)"
    }


}
