package com.mingle.twine.net.jobs

import androidx.work.WorkManager
import com.mingle.global.http.ErrorLogger
import com.mingle.twine.TwineApplication

/***
 * Provides the app's work manager instance,
 * or null when it can't be obtained.
 */
class WorkManagerHolder {
    companion object {
        /**
         * Recomputed on every read. Returns null when WorkManager is not initialized yet, so
         * callers skip scheduling rather than crash.
         */
        val workManager: WorkManager?
            get() = try {
                WorkManager.getInstance(
                    TwineApplication.getInstance()
                        .applicationContext)
            }catch (e: Throwable) {
                ErrorLogger.logError(e)
                null
            }
    }
}
