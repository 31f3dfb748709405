/*
 * Turns a latitude and longitude into a street address in the background with WorkManager and
 * passes the first match, or null, to ForegroundOnlyLocationService.onAddressResolved.
 * enqueueFetch packs the coordinates into input data under the FetchAddressJob tag, doWork reads
 * them back, and cancelFetch cancels by that tag. A companion flag records whether a worker is
 * running, and cancelFetch does nothing unless it is set.
 */
package com.mingle.twine.net.jobs

import android.content.Context
import android.location.Address
import android.location.Geocoder

import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.mingle.global.http.ErrorLogger
import com.mingle.twine.models.eventbus.FetchingLocationEvent
import com.mingle.twine.services.ForegroundOnlyLocationService
import com.mingle.twine.utils.ViewUtils

import java.io.IOException
import java.util.Locale
import java.util.concurrent.Callable

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus

class FetchAddressJob(appContext : Context, workerParams : WorkerParameters) : Worker(appContext, workerParams) {
    companion object {
        /**
         * One flag for the whole process: doWork sets it at the start and clears it at the end,
         * onStopped clears it, and cancelFetch reads it.
         */
        private var fetching = false
        fun isFetching() : Boolean {
            return fetching
        }

        fun setFetching(fetching : Boolean) {
            this.fetching = fetching
        }

        /**
         * Does nothing when WorkManagerHolder.workManager is null, so the request is silently
         * dropped.
         */
        fun enqueueFetch(latitude : Double, longitude : Double) {
            // These keys must match the ones doWork reads, or it falls back to 0.0.
            val data = workDataOf(
                    Pair("EXTRA_LATITUDE", latitude),
                    Pair("EXTRA_LONGITUDE", longitude)
            )

            WorkManagerHolder.workManager?.let {
                it.enqueue(OneTimeWorkRequestBuilder<FetchAddressJob>()
                        .addTag("FetchAddressJob")
                        .setInputData(data)
                        .build())
            }
        }

        /**
         * Clears the flag first, then cancels every request carrying the tag and posts
         * FetchingLocationEvent(false).
         */
        fun cancelFetch() {
            if (isFetching()) {
                setFetching(false)
                WorkManagerHolder.workManager?.cancelAllWorkByTag("FetchAddressJob")
                EventBus.getDefault().post(FetchingLocationEvent(false))
            }
        }
    }

    override fun doWork() : ListenableWorker.Result {
        fetching = true
        val geocoder = Geocoder(applicationContext, Locale.getDefault())
        var addresses : List<Address>? = null

        // A missing key yields 0.0, so the lookup then runs for coordinates 0,0.
        val latitude = inputData.getDouble("EXTRA_LATITUDE", 0.0)
        val longitude = inputData.getDouble("EXTRA_LONGITUDE", 0.0)

        try {
            // Asks for at most one result, since only the first address is used.
            addresses = geocoder.getFromLocation(latitude, longitude, 1)
            addresses?.let {
                if (!ViewUtils.isEmpty(it) && it[0] != null) {
                    it[0].countryCode?.let { countryCode ->
                        // Look the address up again in English when it lies outside the device's country
                        if (!Locale.getDefault().country.equals(countryCode, true)) {
                            addresses = Geocoder(applicationContext, Locale.ENGLISH)
                                    .getFromLocation(latitude, longitude, 1)
                        }
                    }
                }
            }

        }
        catch (e : IOException) {
            // Lookup failures are logged, not rethrown, so the worker goes on and reports a null
            // address.
            ErrorLogger.e("FetchAddressJob", e.message)
        }
        catch (e : IllegalArgumentException) {
            ErrorLogger.e("FetchAddressJob", e.message)
        }
        // Null when both lookups failed or the first returned an empty list.
        val finalAddress = addresses?.firstOrNull()

        // The callback runs on this worker's thread when subscribed; only its result goes to the
        // main thread.
        Single.fromCallable(object : Callable<Boolean> {
            override fun call() : Boolean {
                ForegroundOnlyLocationService.onAddressResolved(finalAddress)
                return true
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()

        fetching = false

        // Reports success even when no address was found, so WorkManager never retries this
        // request.
        return ListenableWorker.Result.success()
    }

    override fun onStopped() {
        super.onStopped()
        // Clears the flag when WorkManager cancels the worker, including through cancelFetch.
        fetching = false
    }
}
