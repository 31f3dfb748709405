/*
 * Gson model holding the unread conversation count read from unread_count.
 */
package com.mingle.inbox.model.response

import com.google.gson.annotations.SerializedName

data class GetUnreadConversationCountResponse(
        @SerializedName("unread_count") val count: Int
)
