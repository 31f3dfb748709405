/*
 * Gson-mapped photo size limits with an optional verify_photo_size block, compared by value.
 */
package com.mingle.twine.models

import com.google.gson.annotations.SerializedName

class PhotoSetting(
    @SerializedName("max_width")
    val maxWidth: Int,
    @SerializedName("max_height")
    val maxHeight: Int,
    @SerializedName("verify_photo_size")
    val verifyPhotoSize: VerifyPhotoSize?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhotoSetting) return false

        if (maxWidth != other.maxWidth) return false
        if (maxHeight != other.maxHeight) return false
        return verifyPhotoSize == other.verifyPhotoSize
    }

    /**
     * The hash starts from maxWidth and folds with 31; for example, 1080 by 1920 with no
     * verifyPhotoSize gives (1080*31+1920)*31 = 1097400.
     */
    override fun hashCode(): Int {
        var result = maxWidth
        result = 31 * result + maxHeight
        result = 31 * result + (verifyPhotoSize?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PhotoSetting(" +
                "maxWidth=" + maxWidth + ", " +
                "maxHeight=" + maxHeight + ", " +
                "verifyPhotoSize=" + verifyPhotoSize + ")"
    }
}
