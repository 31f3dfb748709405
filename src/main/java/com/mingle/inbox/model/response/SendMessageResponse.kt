/*
 * Gson model for a send-message reply, holding the sent message and S3 presigned posts, both
 * nullable.
 */
package com.mingle.inbox.model.response

import com.google.gson.annotations.SerializedName
import com.mingle.global.model.response.S3PreSignedPost
import com.mingle.inbox.model.InboxMessage

data class SendMessageResponse(
        @SerializedName("presigned_post") val preSignedPosts: ArrayList<S3PreSignedPost>?,
        @SerializedName("message") val message: InboxMessage?
)
