/*
 * Gson model of the inbox user id; a missing field leaves 0.
 */
package com.mingle.twine.models.response

import com.google.gson.annotations.SerializedName

data class GetInboxUserIdResponse(@SerializedName("inbox_user_id") val inboxUserId: Int = 0)
