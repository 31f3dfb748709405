/*
 * Fetches channel settings for a fixed channel name, stores them on the session user, saves that
 * user and posts UserReloadedEvent. enqueueLoad uses unique work with REPLACE, so a new request
 * replaces a pending one of the same name. doWork returns success right after subscribing, so the
 * result never reflects how the request went, and errors are dropped by an empty consumer.
 */
package com.mingle.twine.net.jobs

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.mingle.twine.api.ApiManager
import com.mingle.twine.api.UserSessionManager
import com.mingle.twine.models.ChannelSettings
import com.mingle.twine.models.eventbus.UserReloadedEvent
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class LoadChannelSettingsJob(appContext: Context,
                             workerParams: WorkerParameters) :
        Worker(appContext, workerParams) {

    @SuppressLint("CheckResult")
    override fun doWork(): Result {
        ApiManager.getInstance().getChannelSettings("thaicupid")
                .subscribe(ChannelSettingsConsumer, ChannelSettingsErrorConsumer)
        return Result.success()
    }

    object ChannelSettingsConsumer : Consumer<ChannelSettings> {
        override fun accept(channelSettingsResponse: ChannelSettings) {
            val user = UserSessionManager.getInstance().user
            // Without a logged-in user the fetched settings are discarded and no event is posted.
            if (user != null) {
                user.channelSetting = channelSettingsResponse
                UserSessionManager.getInstance().saveUser(user)
                EventBus.getDefault().post(UserReloadedEvent())
            }
        }
    }

    object ChannelSettingsErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {}
    }

    companion object {
        @JvmStatic
        fun enqueueLoad() {
            WorkManagerHolder.workManager?.enqueueUniqueWork("LoadChannelSettingsJob", ExistingWorkPolicy.REPLACE,
                    OneTimeWorkRequest.Builder(LoadChannelSettingsJob::class.java).build())
        }
    }

}
