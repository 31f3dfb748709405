/*
 * Extends FeedUser with a profile photo URL and makes the type Serializable.
 */
package com.mingle.twine.models

import java.io.Serializable

class VideoUser : FeedUser(), Serializable {
    val profile_photo_url: String? = null

    /**
     * Only the photo URL is compared, so FeedUser state is ignored and two users with equal URLs,
     * including both null, count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoUser) return false
        if (profile_photo_url != other.profile_photo_url) return false
        return true
    }

    override fun hashCode(): Int {
        return profile_photo_url?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "VideoUser(profile_photo_url=$profile_photo_url)"
    }


}
