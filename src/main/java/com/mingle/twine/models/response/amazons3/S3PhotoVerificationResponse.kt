/*
 * Same shape as the photo upload reply, except the photo record is read from the
 * verification_photo key beside the presigned post list.
 */
package com.mingle.twine.models.response.amazons3

import com.google.gson.annotations.SerializedName
import com.mingle.global.model.response.S3PreSignedPost
import com.mingle.twine.models.UserPhoto

import java.util.ArrayList

data class S3PhotoVerificationResponse(
        @SerializedName("presigned_post")
        val preSignedPost:ArrayList<S3PreSignedPost>? = null,
        @SerializedName("verification_photo")
        val photo:UserPhoto? = null)
