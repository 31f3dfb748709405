/*
 * Serializable pair of interaction flags, with the JSON key charmed mapped onto saidHi and the
 * Java getters named isSaidHi and isLiked; equality compares both flags.
 */
package com.mingle.twine.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class InteractionInfo(
        @SerializedName("charmed")
        @get:JvmName("isSaidHi")
        var saidHi: Boolean = false,
        @get:JvmName("isLiked")
        var liked: Boolean = false) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InteractionInfo) return false

        if (saidHi != other.saidHi) return false
        return liked == other.liked
    }

    override fun hashCode(): Int {
        // Each flag counts as 0 or 1, so the hash is always one of 0, 1, 31 or 32.
        var result = if (saidHi) 1 else 0
        result = 31 * result + if (liked) 1 else 0
        return result
    }

    override fun toString(): String {
        return "InteractionInfo(saidHi=$saidHi, liked=$liked)"
    }
}
