/*
 * Load status value; the private constructor allows only the shared SUCCESS and RUNNING values, or
 * FAILED carrying a throwable.
 */
package com.mingle.sticker.network

data class NetworkState private constructor(
    val status: Status?,
    val throwable: Throwable? = null
) {
    companion object {
        val SUCCESS = NetworkState(Status.SUCCESS);

        val RUNNING = NetworkState(Status.RUNNING);

        fun createFailed(throwable: Throwable?)
                = NetworkState(Status.FAILED, throwable)
    }
}
