/*
 * Serializable model of a feed video with its URLs and owning VideoUser, compared by value. equals
 * and hashCode cover the same six fields, including the private name, and treat two nulls as
 * equal, so equal videos share a hash; toString prints every field.
 */
package com.mingle.twine.models

import java.io.Serializable

class FeedVideo : Serializable {
    val id: Int? = null
    private val name: String? = null
    val location: String? = null
    val full_url: String? = null
    val large_thumbnail_url: String? = null
    val user: VideoUser? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeedVideo) return false

        val feedVideo = other as FeedVideo?

        if (if (id != null) id != feedVideo!!.id else feedVideo!!.id != null) return false
        if (if (name != null) name != feedVideo.name else feedVideo.name != null) return false
        if (if (location != null) location != feedVideo.location else feedVideo.location != null) return false
        if (if (full_url != null) full_url != feedVideo.full_url else feedVideo.full_url != null) return false
        if (if (large_thumbnail_url != null)
                large_thumbnail_url != feedVideo.large_thumbnail_url
            else
                feedVideo.large_thumbnail_url != null)
            return false
        return if (user != null) user == feedVideo.user else feedVideo.user == null

    }

    override fun hashCode(): Int {
        // A 31-multiplier fold over the fields in equals order, with 0 for each null; for example,
        // only id 7 set gives 7 * 31^5 = 200404057.
        var result = if (id != null) id!!.hashCode() else 0
        result = 31 * result + if (name != null) name!!.hashCode() else 0
        result = 31 * result + if (location != null) location!!.hashCode() else 0
        result = 31 * result + if (full_url != null) full_url!!.hashCode() else 0
        result = 31 * result + if (large_thumbnail_url != null) large_thumbnail_url!!.hashCode() else 0
        result = 31 * result + if (user != null) user!!.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return "FeedVideo(" +
                "id=" + id +
                ", name=" + name +
                ", location=" + location +
                ", full_url=" + full_url +
                ", large_thumbnail_url=" + large_thumbnail_url +
                ", user=" + user +
                ")"
    }
}
