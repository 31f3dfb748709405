/*
 * Static helpers that run action token setting reads and writes through the shared GlobalDatabase
 * instance. Clearing runs fire-and-forget on the io scheduler, while loading and saving run
 * synchronously on the calling thread.
 */
package com.mingle.global.room

import android.annotation.SuppressLint
import android.content.Context
import com.mingle.global.model.response.ActionTokenSettingResponse
import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ActionTokenSettingStore {
    companion object {
        private object NoOpAction : Action {

            override fun run() {}
        }

        private object IgnoreErrorConsumer : Consumer<Throwable> {

            override fun accept(throwable: Throwable) {
                // Ignore
            }
        }

        @SuppressLint("CheckResult")
        @JvmStatic
        fun clearAsync(applicationContext: Context) {
            // The subscription result is dropped and any error is swallowed, so callers get no
            // signal of completion or failure.
            Completable
                .fromAction { GlobalDatabase.getInstance(applicationContext).clearAllTables() }
                .subscribeOn(Schedulers.io())
                .subscribe(NoOpAction, IgnoreErrorConsumer)
        }

        @JvmStatic
        fun loadToken(applicationContext: Context): ActionTokenSettingResponse? {
            return GlobalDatabase.getInstance(applicationContext).actionTokenSettingDao().load()
        }

        @JvmStatic
        fun saveToken(applicationContext: Context, actionTokenSettingResponse: ActionTokenSettingResponse, oldActionTokenResponse: ActionTokenSettingResponse?) {
            // The previous setting is written back only when its lastChangedAt is non-null and
            // non-empty, and always before the new one is inserted.
            oldActionTokenResponse?.let {
                val lastChangedAt = it.lastChangedAt ?: ""
                if (lastChangedAt.isNotEmpty()){
                    GlobalDatabase.getInstance(applicationContext).actionTokenSettingDao().save(oldActionTokenResponse)
                }
            }

            // The returned row id is not used here.
            GlobalDatabase.getInstance(applicationContext).actionTokenSettingDao().insertId(actionTokenSettingResponse)
        }

    }
}
