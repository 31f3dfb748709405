package com.mingle.twine.models

/**
 * A store purchase waiting for server verification; type is "recurring", "one_time" or a
 * consumable type.
 */
class IapTransaction {
    var isProcessed: Boolean = false
    var packageName: String? = null
    var productId: String? = null
    var productToken: String? = null
    var transactionId: String? = null
    var appStoreCountryCode: String? = null
    var type: String? = null

    /** The store's order id, verified by the server as the transaction id. */
    var orderId: String?
        get() = transactionId
        set(value) { transactionId = value }

    var purchaseToken: String?
        get() = productToken
        set(value) { productToken = value }

    var countryCode: String?
        get() = appStoreCountryCode
        set(value) { appStoreCountryCode = value }

    /** The purchase as Play reported it (its JSON). */
    var receiptData: String? = null
}
