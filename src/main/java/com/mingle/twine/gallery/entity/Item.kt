/*
 * Wraps one media store row; its kind comes from the MIME type prefix, so a null or other type is
 * neither photo nor video.
 */
package com.mingle.twine.gallery.entity

import android.net.Uri

/** One photo or video of the device's media store. */
class Item(@JvmField val id: Long, @JvmField val mimeType: String?, @JvmField val uri: Uri?, @JvmField val size: Long) {

    /** Changes when the file behind the same id changes. */
    val contentId: String get() = "$uri:$size"

    /**
     * For example image/jpeg counts as a photo.
     */
    val isPhoto: Boolean get() = mimeType?.startsWith("image/") == true

    val isVideo: Boolean get() = mimeType?.startsWith("video/") == true

    fun isImage(): Boolean = isPhoto

    fun getContentUri(): Uri? = uri
}
