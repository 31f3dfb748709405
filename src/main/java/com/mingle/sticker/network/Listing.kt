/*
 * Pairs a live paged list with its live network state.
 */
package com.mingle.sticker.network

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

data class Listing<T>(
    val pagedList: LiveData<PagedList<T>>,
    val networkState: LiveData<NetworkState>
);
