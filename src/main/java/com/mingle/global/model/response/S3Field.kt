/*
 * Carries the S3 presigned POST form fields, read from JSON, passed between Android components as
 * a Parcelable and turned back into an ordered field map for a multipart upload. The Parcel
 * constructor and writeToParcel must handle the nine strings in the same order, and toFormFields
 * reuses the JSON names as form keys. The companion object also serves as the required static
 * CREATOR and holds the upload size limits.
 */
package com.mingle.global.model.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The S3Field model class that will be deserialized using the Gson parser
 *
 */
class S3Field(
        @SerializedName("key") private val key: String?,
        @SerializedName("Content-Type") val contentType: String?,
        @SerializedName("success_action_status") private val successActionStatus: String?,
        @SerializedName("acl") private val acl: String?,
        @SerializedName("policy") private val policy: String?,
        @SerializedName("x-amz-credential") private val xAmzCredential: String?,
        @SerializedName("x-amz-algorithm") private val xAmzAlgorithm: String?,
        @SerializedName("x-amz-date") private val xAmzDate: String?,
        @SerializedName("x-amz-signature") private val xAmzSignature: String?
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on only one side shifts every later value into the wrong property.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    )


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(contentType)
        parcel.writeString(successActionStatus)
        parcel.writeString(acl)
        parcel.writeString(policy)
        parcel.writeString(xAmzCredential)
        parcel.writeString(xAmzAlgorithm)
        parcel.writeString(xAmzDate)
        parcel.writeString(xAmzSignature)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is S3Field) return false

        if (key != other.key) return false
        if (contentType != other.contentType) return false
        if (successActionStatus != other.successActionStatus) return false
        if (acl != other.acl) return false
        if (policy != other.policy) return false
        if (xAmzCredential != other.xAmzCredential) return false
        if (xAmzAlgorithm != other.xAmzAlgorithm) return false
        if (xAmzDate != other.xAmzDate) return false
        if (xAmzSignature != other.xAmzSignature) return false

        return true
    }

    /**
     * Null fields contribute 0 here, which matches equals treating two nulls as equal.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + contentType.hashCode()
        result = 31 * result + successActionStatus.hashCode()
        result = 31 * result + acl.hashCode()
        result = 31 * result + policy.hashCode()
        result = 31 * result + xAmzCredential.hashCode()
        result = 31 * result + xAmzAlgorithm.hashCode()
        result = 31 * result + xAmzDate.hashCode()
        result = 31 * result + xAmzSignature.hashCode()
        return result
    }

    override fun toString(): String {
        return """S3Field(key=$key, contentType=$contentType, successActionStatus=$successActionStatus, acl=$acl, policy=$policy, xAmzCredential=$xAmzCredential, xAmzAlgorithm=$xAmzAlgorithm, xAmzDate=$xAmzDate, xAmzSignature=$xAmzSignature)"""
    }

    /**
     * Keeps insertion order and null values. The map's shape matches what
     * MediaTypes.toRequestBodies accepts, and that method would send each null as an empty part.
     */
    fun toFormFields() = linkedMapOf<String, String?>().apply {
        put("key", key)
        put("Content-Type", contentType)
        put("success_action_status", successActionStatus)
        put("acl", acl)
        put("policy", policy)
        put("x-amz-credential", xAmzCredential)
        put("x-amz-algorithm", xAmzAlgorithm)
        put("x-amz-date", xAmzDate)
        put("x-amz-signature", xAmzSignature)
    }

    /**
     * Named CREATOR so that the companion object becomes the static field that Parcelable lookup
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<S3Field> {
        const val MAX_FILE_SIZE_VIDEO_IN_MB = 25
        /**
         * Limits are in bytes: 25 * 1024 * 1024 = 26,214,400 for video, and 5 * 1024 * 1024 =
         * 5,242,880 for photo and audio.
         */
        const val MAX_FILE_SIZE_VIDEO = MAX_FILE_SIZE_VIDEO_IN_MB * 1024 * 1024
        const val MAX_FILE_SIZE_PHOTO_IN_MB = 5
        const val MAX_FILE_SIZE_PHOTO = MAX_FILE_SIZE_PHOTO_IN_MB * 1024 * 1024
        const val MAX_FILE_SIZE_AUDIO_IN_MB = 5
        const val MAX_FILE_SIZE_AUDIO = MAX_FILE_SIZE_AUDIO_IN_MB * 1024 * 1024
        const val CONTENT_TYPE_IMAGE = "image"
        const val CONTENT_TYPE_VIDEO = "video"

        override fun createFromParcel(parcel: Parcel): S3Field {
            return S3Field(parcel)
        }

        /**
         * Returns an array of the given size filled with nulls, as the Creator contract expects.
         */
        override fun newArray(size: Int): Array<S3Field?> {
            return arrayOfNulls(size)
        }
    }
}
