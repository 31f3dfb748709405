/*
 * Runs in-app purchase verification as background work: enqueueWork serializes an IapTransaction
 * to JSON into the work input, and doWork parses it back and sends its fields to the server for
 * verification. When the action matches but no transaction JSON is present, the worker instead
 * asks the server to check renewals for the session user. A completed verification posts a
 * ConsumeAfterPurchaseEvent on the default EventBus, and failures are recorded to Crashlytics.
 * doWork reports success on every path, so WorkManager never retries a job.
 */
package com.mingle.twine.net.jobs

import android.content.Context
import android.text.TextUtils
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mingle.global.http.ErrorLogger
import com.mingle.twine.api.ApiManager
import com.mingle.twine.api.UserSessionManager
import com.mingle.twine.models.IapTransaction
import com.mingle.twine.models.eventbus.ConsumeAfterPurchaseEvent
import com.mingle.twine.models.requests.Base
import com.mingle.twine.utils.JsonUtils
import com.mingle.twine.utils.observers.ApiCallback
import org.greenrobot.eventbus.EventBus

class IapProcessJob(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {
    override fun doWork(): Result {
        try {
            // Input with any other action, or no action, does nothing and still counts as success.
            if (PROCESS_TRANSACTION_ACTION == inputData.getString(EXTRA_ACTION)) {
                val transactionData = inputData.getString(EXTRA_TRANSACTION_DATA)
                if (transactionData != null) {
                    val iapTransaction = JsonUtils.fromJson(transactionData, IapTransaction::class.java)
                    processTransaction(iapTransaction)
                } else {
                    // The data key is null when enqueueWork was given a null transaction, because
                    // the serialized value is then null.
                    syncUserBilling()
                }
            }
        } catch (t: Throwable) {
            // Parse and subscribe failures are only logged, and the result below stays success.
            ErrorLogger.logError(t)
        }
        return Result.success()
    }

    private fun syncUserBilling() {
        val user = UserSessionManager.getInstance().user
        if (user != null) {
            // Only errors from the renewal check are acted on: SyncErrorObserver records them.
            ApiManager.getInstance().checkRenewPurchase(user.id)
                    .subscribe(SyncErrorObserver())
        }
    }

    private fun processTransaction(iapTransaction: IapTransaction?) {
        // A transaction already marked processed is skipped entirely, so no request and no consume
        // event follow.
        if (iapTransaction != null && !iapTransaction.isProcessed) {
            val params = Base(applicationContext).toParams()
            params["package_name"] = iapTransaction.packageName
            params["product_id"] = iapTransaction.productId
            params["product_token"] = iapTransaction.productToken
            params["transaction_id"] = iapTransaction.transactionId
            params["app_store_country_code"] = iapTransaction.appStoreCountryCode
            // Types compare case-insensitively: "RECURRING" gives subscription true and consumable
            // false; "one_time" gives both true; null or any other type gives subscription false
            // and consumable true.
            val isSubscription = iapTransaction.type != null &&
                    (RECURRING.equals(iapTransaction.type, ignoreCase = true) ||
                            ONE_TIME.equals(iapTransaction.type, ignoreCase = true))
            val isConsumable = !RECURRING.equals(iapTransaction.type, ignoreCase = true)
            // With a null type the is_subscription key is left out of the request rather than sent
            // as false.
            if (iapTransaction.type != null) {
                params["is_subscription"] = isSubscription
            }
            ApiManager.getInstance().verifyTransactions(params)
                    .subscribe(ProcessTransactionObserver(iapTransaction, isConsumable, isSubscription))
        }
    }

    class SyncErrorObserver : ApiCallback() {
        override fun onError(e: Throwable) {
            super.onError(e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    class ProcessTransactionObserver(private val iapTransaction: IapTransaction,
                                     private val isConsumable: Boolean,
                                     private val isSubscription: Boolean) : ApiCallback() {

        /**
         * The event carries the purchase token and the consumable flag computed in
         * processTransaction.
         */
        override fun onComplete() {
            val event = ConsumeAfterPurchaseEvent(
                    iapTransaction.productToken, isConsumable)
            EventBus.getDefault().post(event)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            try {
                FirebaseCrashlytics.getInstance().recordException(e)
                // A second exception is recorded with the transaction fields; the surrounding try
                // keeps a Crashlytics failure from escaping the error callback.
                FirebaseCrashlytics.getInstance().recordException(Exception("processTransaction error with package_name: ${iapTransaction.packageName}, product_id: ${iapTransaction.productId}, product_token: ${iapTransaction.productToken}, transaction_id: ${iapTransaction.transactionId}, is_subscription: $isSubscription, is_consumable: $isConsumable"))
            } catch (t: Throwable) {
                t.printStackTrace()
            }

        }
    }

    companion object {
        private const val EXTRA_ACTION = "EXTRA_ACTION"
        private const val PROCESS_TRANSACTION_ACTION = "PROCESS_TRANSACTION_ACTION"
        private const val EXTRA_TRANSACTION_DATA = "TRANSACTION_DATA"
        private const val RECURRING = "recurring"
        private const val ONE_TIME = "one_time"

        @JvmStatic
        fun enqueueTransaction(iapTransaction: IapTransaction?) {
            enqueueWork(iapTransaction)
        }

        fun enqueueWork(iapTransaction: IapTransaction?) {
            var transaction = iapTransaction
            // A null or empty transactionId is replaced by the current epoch millis as text, which
            // also changes the caller's object.
            if (transaction != null && TextUtils.isEmpty(transaction.transactionId)) {
                transaction.transactionId = System.currentTimeMillis().toString()
            }
            val transact = transaction?.let { JsonUtils.toJson(transaction as Any) }
            // Each call enqueues a separate non-unique request; if WorkManagerHolder.workManager
            // is null, nothing is enqueued.
            workDataOf(
                    EXTRA_ACTION to PROCESS_TRANSACTION_ACTION,
                    EXTRA_TRANSACTION_DATA to transact
            ).also { data ->
                WorkManagerHolder.workManager?.enqueue(
                        OneTimeWorkRequest.Builder(IapProcessJob::class.java)
                                .setInputData(data)
                                .build())
            }
        }
    }
}
