package com.mingle.twine.models

/** A store purchase as the analytics log records it. */
class FlurryLogPurchase(
    val productName: String?,
    val productId: String?,
    val quantity: Int,
    val price: Double,
    val currency: String?,
    val transactionId: String?,
    val params: Map<String, String>
)
