/*
 * Holds a nullable list of feed videos, readable only through getSearchResult.
 */
package com.mingle.twine.models.response

import com.mingle.twine.models.FeedVideo

data class VideoFeedResponse(private val search_result:List<FeedVideo>? = null) {

    fun getSearchResult():List<FeedVideo>? {
        return search_result
    }
}
