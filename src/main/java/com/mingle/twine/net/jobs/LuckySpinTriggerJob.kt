/*
 * Delayed job that announces a lucky spin is ready. enqueueWork schedules a single run after the
 * given milliseconds, replacing any pending run. doWork stops early when the user is not sale
 * eligible. In the background it posts a system notification that opens the splash screen; in the
 * foreground it stores an in-app Notification on the main thread, raises the unread count and
 * shows a dialog whose confirm opens LuckySpinDialog and deletes that stored record. Only the
 * foreground path sets the ready flag and posts LuckySpinReadyEvent.
 */
package com.mingle.twine.net.jobs

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bumptech.glide.Glide
import com.innovate.ThaiSocial.R
import com.mingle.twine.TwineApplication
import com.mingle.twine.activities.SplashScreenActivity
import com.mingle.twine.activities.VerifyPhotoActivity
import com.mingle.twine.coins.dialog.LuckySpinDialog
import com.mingle.twine.models.Notification
import com.mingle.twine.models.eventbus.LuckySpinReadyEvent
import com.mingle.twine.room.RoomAccess
import com.mingle.twine.utils.AppEventBus
import com.mingle.twine.utils.DialogHelper
import com.mingle.twine.utils.TwineSessionManager
import com.mingle.twine.utils.analytics.Analytics
import com.mingle.twine.utils.rx.RxUtils
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class LuckySpinTriggerJob(appContext: Context, workerParams: WorkerParameters)
    : Worker(appContext, workerParams) {

    /**
     * mNotiId is the row id returned when the in-app notification was inserted, so confirming
     * removes exactly that record.
     */
    class LuckySpinCallback(private val mNotiId: Long) : DialogHelper.DialogCallback {
        @SuppressLint("CheckResult")
        override fun onConfirm() {
            AppEventBus.getInstance().showDialog(LuckySpinDialog())
            RoomAccess.deleteNotificationByIdAsync(mNotiId)
            Analytics.logEvent("lucky_spin_ready")
        }

        override fun onDismiss() {}
    }

    private fun showNotification() {
        val mNotificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val i = Intent(applicationContext, SplashScreenActivity::class.java).apply {
            putExtra("n_type", "lucky_spin_push")
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means each post reuses one pending intent and
        // refreshes its extras; FLAG_ONE_SHOT lets it fire only once.
        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, i, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)


        // get() blocks until Glide decodes the bitmap, which works here because doWork runs off
        // the main thread.
        val largeIcon = Glide.with(applicationContext)
                .asBitmap()
                .load(R.drawable.ic_lucky_spin_noti)
                .submit()
                .get()

        val notificationBuilder = NotificationCompat.Builder(applicationContext, "jsh")
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.push_icon)
                .setLargeIcon(largeIcon)
                .setContentTitle(applicationContext.getString(R.string.tw_app_name))
                .setContentText(applicationContext.getString(R.string.tw_lucky_spin_noti_content))
                .setColor(ContextCompat.getColor(applicationContext, R.color.tw_primaryColor))
                .setContentIntent(pendingIntent)

        // Defaults and priority are set only below Android O, since from O on the notification
        // channel governs them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        }

        // The fixed id 888 makes a later lucky-spin notification replace an earlier one instead of
        // stacking.
        mNotificationManager.notify(888, notificationBuilder.build())
    }

    override fun doWork(): Result {
        val sessionManager = TwineSessionManager.getInstance()
        if (!sessionManager.isSaleEligible)
            return Result.success()

        val application = TwineApplication.getInstance()
        val isInForeground = application.isAppInForeground

        if (!isInForeground) {
            showNotification()
        } else {
            // Dialog and activity checks are posted to the main looper; nothing happens if a
            // LuckySpinDialog is already the current dialog.
            Handler(Looper.getMainLooper()).post {
                if (AppEventBus.getInstance().currentDialog !is LuckySpinDialog) {
                    val message = applicationContext.getString(R.string.tw_lucky_spin_noti_content)
                    val currentTimeMillis = System.currentTimeMillis()
                    val noti = Notification().apply {
                        createdAt = currentTimeMillis
                        updatedAt = currentTimeMillis
                        this.message = message
                        this.info = Notification.NotificationInfo("lucky_spin_ready")
                    }
                    RoomAccess.insertNotificationAsync(noti)
                            .compose(RxUtils.applySchedulers())
                            .subscribe({ notiId ->
                                TwineSessionManager.getInstance().incrementUnread(applicationContext)
                                val currentActivity = TwineApplication.getInstance().currentActivity
                                // During scammer-login photo verification the dialog is not shown,
                                // but the record is still stored and the unread count still
                                // raised.
                                if (currentActivity !is VerifyPhotoActivity ||
                                        currentActivity.verifyMode != VerifyPhotoActivity.VerifyMode.SCAMMER_LOGIN) {
                                    DialogHelper.showDialog(message, R.drawable.ic_lucky_spin_noti,
                                            LuckySpinCallback(notiId))
                                }

                            }, Consumer<Throwable> {

                            })
                }
            }
            // These run right after posting, so they usually happen before the main-thread block
            // above executes.
            TwineSessionManager.getInstance().setLuckySpinReady(true)
            EventBus.getDefault().post(LuckySpinReadyEvent())
        }
        return Result.success()
    }

    companion object {
        @JvmStatic
        fun enqueueLuckySpin(time: Long?) {
            enqueueWork(time)
        }

        fun enqueueWork(time: Long?) {
            // A null, zero or negative time schedules nothing and leaves any earlier scheduled run
            // in place.
            if (time != null && time > 0) {
                WorkManagerHolder.workManager?.enqueueUniqueWork("LuckySpinTriggerJob", ExistingWorkPolicy.REPLACE,
                        OneTimeWorkRequest.Builder(LuckySpinTriggerJob::class.java)
                                .setInitialDelay(time, TimeUnit.MILLISECONDS)
                                .build())
            }
        }
    }
}
