/*
 * Pairs an upload URL with its S3Field form fields, read from JSON and passed through Parcels as
 * one object.
 */
package com.mingle.global.model.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The S3PreSignedPost model class that will be deserialized using the Gson parser
 *
 */
class S3PreSignedPost(
        @SerializedName("url") val url: String?,
        @SerializedName("fields") val fields: S3Field?
) : Parcelable {
    /**
     * Reads the url and then the nested S3Field, matching the order in writeToParcel. S3Field's
     * class loader lets readParcelable resolve the class name that writeParcelable stores, and a
     * null fields value comes back as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readParcelable(S3Field::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeParcelable(fields, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is S3PreSignedPost) return false

        if (url != other.url) return false
        if (fields != other.fields) return false

        return true
    }

    /**
     * A null url or fields contributes 0, and fields uses S3Field's own hash.
     */
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + fields.hashCode()
        return result
    }

    override fun toString(): String {
        return "S3PreSignedPost(url=$url, fields=$fields)"
    }

    companion object CREATOR : Parcelable.Creator<S3PreSignedPost> {
        override fun createFromParcel(parcel: Parcel): S3PreSignedPost {
            return S3PreSignedPost(parcel)
        }

        override fun newArray(size: Int): Array<S3PreSignedPost?> {
            return arrayOfNulls(size)
        }
    }

}
