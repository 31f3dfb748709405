/*
 * The three states a paged Giphy request reports: done, in progress or failed.
 */
package com.mingle.sticker.network

/**
 * Load states of a Giphy page request.
 */
enum class Status {
    SUCCESS,
    RUNNING,
    FAILED
}
