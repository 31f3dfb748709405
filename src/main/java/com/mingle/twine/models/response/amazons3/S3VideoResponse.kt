/*
 * Pairs the presigned post entries for an Amazon S3 upload with the video record; either is null
 * when its key is missing.
 */
package com.mingle.twine.models.response.amazons3

import com.google.gson.annotations.SerializedName
import com.mingle.global.model.response.S3PreSignedPost
import com.mingle.twine.models.UserVideo

import java.util.ArrayList

data class S3VideoResponse(
        @SerializedName("presigned_post")
        val preSignedPost:ArrayList<S3PreSignedPost>? = null,
        @SerializedName("video")
        val video:UserVideo? = null)
