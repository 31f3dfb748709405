/*
 * Reloads the signed-in user from the API and blocks the worker thread until the reload ends, so
 * WorkManager sees the outcome. On success the user is saved to storage and the session, and
 * change events are posted; on an API error the work asks for a retry. The unique work name with
 * REPLACE means a new sync cancels one that is still queued or running, and the cancelled job's
 * onStopped then releases its wait.
 */
package com.mingle.twine.net.jobs

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.mingle.global.http.ErrorLogger
import com.mingle.twine.TwineApplication
import com.mingle.twine.api.ApiManager
import com.mingle.twine.api.UserSessionManager
import com.mingle.twine.models.User
import com.mingle.twine.models.eventbus.UserCreditsUpdatedEvent
import com.mingle.twine.models.eventbus.UserPowerAccountUpdatedEvent
import com.mingle.twine.models.eventbus.UserReloadedEvent
import com.mingle.twine.models.requests.Base
import com.mingle.twine.room.RoomAccess
import com.mingle.twine.utils.TwineSessionManager
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

class SyncUserJob(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    /**
     * Assigned after subscribing so that onStopped can dispose the request; it is volatile because
     * onStopped runs on another thread.
     */
    @Volatile
    private var reload: Disposable? = null
    /**
     * Released by doFinally when the request ends or is disposed, and also by onStopped. A second
     * countDown on a count of 1 has no effect.
     */
    private val reloadDone = CountDownLatch(1)
    private val reloadFailed = AtomicBoolean(false)

    /**
     * Disposes the request and releases the latch, so a stopped worker does not stay blocked in
     * await.
     */
    override fun onStopped() {
        super.onStopped()
        reload?.dispose()
        reloadDone.countDown()
    }

    override fun doWork(): Result {
        try {
            val base = Base(applicationContext)
            val user: User? = UserSessionManager.getInstance().user
            if (user != null) {
                // Waits for the reload to finish before doWork returns its result.
                val disposable = ApiManager.getInstance().reloadUserInfo(user.id, base.toParams())
                    .doFinally { reloadDone.countDown() }
                    .subscribe(UserSyncCallback(user), Consumer<Throwable> { throwable ->
                        reloadFailed.set(true)
                        SyncErrorHandler.accept(throwable)
                    })
                reload = disposable
                // If onStopped ran before reload was assigned, it had nothing to dispose, so the
                // request is disposed here instead.
                if (isStopped) {
                    disposable.dispose()
                }
                reloadDone.await()
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        // With no user, or after an unexpected exception, the result is success; only an API error
        // asks for a retry.
        return if (reloadFailed.get()) Result.retry() else Result.success()
    }

    /**
     * Compares the reloaded user with the user the sync started from. A changed
     * isPowerAccountInactive posts UserPowerAccountUpdatedEvent, changed credits post
     * UserCreditsUpdatedEvent, and UserReloadedEvent follows. A null newUser is still stored, then
     * throws at the credits check; the exception is logged, so UserReloadedEvent is not posted.
     */
    private class UserSyncCallback(private val originalUser: User) : Consumer<User?> {
        override fun accept(newUser: User?) {
            try {
                RoomAccess.updateCurrentUser(newUser)
                UserSessionManager.getInstance().user = newUser
                TwineApplication.getInstance().fetchUnviewedCharmCount()
                TwineSessionManager.getInstance().shareInviteLinkWithUser(newUser)
                val needToShowPowerNotice = newUser != null && originalUser.isPowerAccountInactive != newUser.isPowerAccountInactive
                if (needToShowPowerNotice) {
                    EventBus.getDefault().post(UserPowerAccountUpdatedEvent())
                }
                if (originalUser.credits != newUser!!.credits) {
                    EventBus.getDefault().post(UserCreditsUpdatedEvent())
                }
                EventBus.getDefault().post(UserReloadedEvent())
            } catch (throwable: Throwable) {
                ErrorLogger.logError(throwable)
            }
        }

    }

    private object SyncErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            ErrorLogger.logError(throwable)
        }
    }

    companion object {
        @JvmStatic
        fun enqueueSync() {
            WorkManagerHolder.workManager?.enqueueUniqueWork("SyncUserJob",
                ExistingWorkPolicy.REPLACE, OneTimeWorkRequest.Builder(
                    SyncUserJob::class.java).build())
        }
    }
}
