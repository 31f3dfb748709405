/*
 * Holds one page of feed users read from the search_result key, with meta alongside and a private
 * message.
 */
package com.mingle.twine.models.response

import com.google.gson.annotations.SerializedName
import com.mingle.twine.models.FeedUser

import java.util.ArrayList

data class FeedUserResponse(
        @SerializedName("search_result")
        var feedUsers:ArrayList<FeedUser>? = null,
        @SerializedName("meta")
        val meta: Meta? = null,
        private var message:String? = null) {
}
