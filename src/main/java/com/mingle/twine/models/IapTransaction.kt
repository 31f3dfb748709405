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
}
