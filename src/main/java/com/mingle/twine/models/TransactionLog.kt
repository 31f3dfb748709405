/*
 * Holds a purchase's currency and three country codes and sends them to Crashlytics as a non-fatal
 * exception.
 */
package com.mingle.twine.models

import com.google.firebase.crashlytics.FirebaseCrashlytics

data class TransactionLog(
    private val ggPlayCurrency: String,
    private val currencyCountryCode: String,
    private val networkCountryCode: String,
    private val actualCountryCode: String
) {
    fun reportTransaction() {
        // Each call logs a new entry, with the four values joined by dashes in the order they are
        // declared.
        FirebaseCrashlytics.getInstance().recordException(
            IllegalStateException("Transaction Tier2: $ggPlayCurrency - $currencyCountryCode - $networkCountryCode - $actualCountryCode")
        )
    }
}
