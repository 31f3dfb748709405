/*
 * Pairs the presigned post entries for an Amazon S3 upload with the photo record; either is null
 * when its key is missing.
 */
package com.mingle.twine.models.response.amazons3

import com.google.gson.annotations.SerializedName
import com.mingle.global.model.response.S3PreSignedPost
import com.mingle.twine.models.UserPhoto

import java.util.ArrayList

data class S3PhotoResponse(
        @SerializedName("presigned_post")
        val preSignedPost:ArrayList<S3PreSignedPost>? = null,
        @SerializedName("photo")
        val photo:UserPhoto? = null)
