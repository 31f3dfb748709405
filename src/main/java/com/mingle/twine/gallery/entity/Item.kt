package com.mingle.twine.gallery.entity

import android.net.Uri

/** One photo or video of the device's media store. */
class Item(@JvmField val id: Long, @JvmField val mimeType: String?, @JvmField val uri: Uri?, @JvmField val size: Long) {

    /** Changes when the file behind the same id changes. */
    val contentId: String get() = "$uri:$size"

    fun isImage(): Boolean = mimeType?.startsWith("image/") == true

    fun isVideo(): Boolean = mimeType?.startsWith("video/") == true

    fun getContentUri(): Uri? = uri
}
