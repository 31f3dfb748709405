/*
 * Watches scroll events on a linear list and calls onLoadMore with a growing page number when the
 * last visible row comes within five rows of the end. The loading flag blocks a second request
 * until the item count rises above the last count seen. reset() rewinds the page and the count for
 * a new list.
 */
package com.mingle.twine.ui.adapters

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page once the list is scrolled to within a few items of its end. After a
 * request it waits until the item count grows before asking again; reset() starts over.
 */
abstract class EndlessScrollListener(private val layoutManager: RecyclerView.LayoutManager?) :
    RecyclerView.OnScrollListener() {

    private val visibleThreshold = 5
    private var page = 0
    private var previousTotal = 0
    private var loading = true

    abstract fun onLoadMore(page: Int, totalItemsCount: Int)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val manager = layoutManager as? LinearLayoutManager ?: return
        val total = manager.itemCount
        val lastVisible = manager.findLastVisibleItemPosition()
        // A shrunk list restarts the count. An emptied list keeps loading set until items arrive,
        // so it does not ask for a page while empty.
        if (total < previousTotal) {
            previousTotal = total
            loading = total == 0
        }
        if (loading && total > previousTotal) {
            loading = false
            previousTotal = total
        }
        // Example: with 20 items and the last visible row at 15, 15 + 5 >= 20, so page 1 is
        // requested with a total of 20.
        if (!loading && total > 0 && lastVisible + visibleThreshold >= total) {
            page++
            loading = true
            onLoadMore(page, total)
        }
    }

    fun reset() {
        page = 0
        previousTotal = 0
        loading = true
    }
}
