package com.mingle.twine.models

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnSuccessListener
import com.google.gson.Gson
import com.mingle.global.http.ErrorLogger
import com.mingle.twine.api.AppPreferences
import java.util.concurrent.TimeUnit

/**
 * [LifecycleObserver] for updating the [Activity] in-app using the Google Play In-App Update API.
 */
class InAppUpdateManager(val activity: Activity, val requestCode: Int) : LifecycleObserver {

    private val appUpdateManager = AppUpdateManagerFactory.create(activity)
    /**
     * Once a flexible update has downloaded, it installs right away and stops listening.
     */
    private val installStateUpdatedListener: InstallStateUpdatedListener =
        object : InstallStateUpdatedListener {
            override fun onStateUpdate(state: InstallState) {
                when (state.installStatus()) {
                    /**
                     * This InstallStatus indicates that the update has been downloaded.
                     */
                    InstallStatus.DOWNLOADED -> {
                        /**
                         * Clear the saved config for the Play in-app update.
                         */
                        clearSavedState()
                        // The saved state is cleared before completeUpdate, since completing the
                        // update can restart the app.
                        appUpdateManager.completeUpdate()
                        unregisterListener()
                    }
                    else -> {}
                }
            }
        }

    /**
     * Checks whether an update for this app is available when the observed lifecycle is created.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun checkForUpdate() {
        try {
            /**
             * Information available from Google Play about the latest available version of the app and whether the app is allowed to start an update flow.
             */
            val appUpdateInfoTask = appUpdateManager.appUpdateInfo

            appUpdateInfoTask.addOnSuccessListener(object : OnSuccessListener<AppUpdateInfo> {
                override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {


                        /**
                         * Saved config of the in-app update flows.
                         */
                        val gson = Gson()
                        // The config is stored as JSON in preferences; a missing value parses to
                        // null.
                        var inAppUpdateConfig =
                            gson.fromJson(AppPreferences.getInstance().getInAppUpdateConfig(activity), InAppUpdateConfig.Config::class.java)

                        /**
                         * Without a saved config, start a new one from the time the update became available.
                         */
                        if (inAppUpdateConfig == null) {
                            val availableDays = appUpdateInfo.clientVersionStalenessDays()
                            // Despite its name, days holds a millisecond timestamp: now minus the
                            // staleness period. For example, 3 stale days puts it 259,200,000 ms
                            // before now; null staleness uses now.
                            val days =
                                (System.currentTimeMillis() - TimeUnit.DAYS.toMillis(
                                    availableDays?.toLong()
                                        ?: 0
                                ))
                            inAppUpdateConfig =
                                InAppUpdateConfig.Config(days)
                        }
                        val updateConfig = InAppUpdateConfig.getImpl(inAppUpdateConfig)

                        // Flexible is tried first; immediate is only considered when flexible is
                        // not due or not allowed.
                        if (updateConfig.shouldStartFlexibleUpdate()
                            && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                        ) {
                            updateConfig.onFlexibleUpdateStarted()

                            /**
                             * Register an [InstallStateUpdatedListener] to receive events from the update.
                             */
                            appUpdateManager.registerListener(installStateUpdatedListener)

                            /**
                             * Start the in-app update with [AppUpdateType.FLEXIBLE]
                             */
                            launchUpdateFlow(appUpdateInfo, AppUpdateType.FLEXIBLE, requestCode)
                        } else if (updateConfig.shouldStartImmediateUpdate() && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                        ) {
                            updateConfig.onImmediateUpdateStarted()

                            /**
                             * Start the in-app update with [AppUpdateType.IMMEDIATE]
                             */
                            launchUpdateFlow(appUpdateInfo, AppUpdateType.IMMEDIATE, requestCode)
                        }

                        /**
                         * Save the [com.mingle.twine.models.InAppUpdateConfig.Config].
                         */
                        AppPreferences.getInstance().setInAppUpdateConfig(activity, gson.toJson(inAppUpdateConfig))
                    } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE) {
                        /**
                         * Clear the saved config for the Play in-app update.
                         */
                        clearSavedState()
                        // No update is pending, so any listener from an earlier flexible flow is
                        // dropped.
                        unregisterListener()
                    } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        /**
                         * The update is downloaded but not installed: clear the saved config and complete the update.
                         */
                        clearSavedState()
                        appUpdateManager.completeUpdate()
                        unregisterListener()
                    }
                }
            })

        } catch (e: Throwable) {
            ErrorLogger.log(e)
        }
    }

    /**
     * Clears the saved config for the Play in-app update.
     */
    private fun clearSavedState() {
        AppPreferences.getInstance().setInAppUpdateConfig(activity, null)
    }

    /**
     * Starts an update flow of the type [appUpdateType] for [appUpdateInfo].
     */
    private fun launchUpdateFlow(appUpdateInfo: AppUpdateInfo, appUpdateType: Int, updateRequestCode: Int) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, appUpdateType, activity, updateRequestCode)
        } catch (e: Throwable) {
            ErrorLogger.log(e)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resumeUpdateIfNeeded() {
        // Runs on every resume so that an update the app started, and which was interrupted, is
        // relaunched.
        try {
            appUpdateManager.appUpdateInfo
                .addOnSuccessListener(object : OnSuccessListener<AppUpdateInfo> {
                    override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {

                            // If an in-app update is already running, resume the update.
                            val gson = Gson()
                            var inAppUpdateConfig =
                                gson.fromJson(AppPreferences.getInstance().getInAppUpdateConfig(activity), InAppUpdateConfig.Config::class.java)
                            if (inAppUpdateConfig == null) {
                                val days =
                                    System.currentTimeMillis() - TimeUnit.DAYS.toMillis(
                                        appUpdateInfo.clientVersionStalenessDays()?.toLong() ?: 0
                                    )
                                inAppUpdateConfig = InAppUpdateConfig.Config(
                                    days
                                )
                            }
                            val updateConfig = InAppUpdateConfig.getImpl(inAppUpdateConfig)
                            // Here immediate takes priority over flexible, the reverse of
                            // checkForUpdate, so an immediate flow that has begun is not
                            // downgraded.
                            if ((updateConfig.shouldStartImmediateUpdate() || updateConfig.hasStartedImmediateUpdate())
                                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                            ) {
                                /**
                                 * Resume the existing update with [AppUpdateType.IMMEDIATE].
                                 */
                                launchUpdateFlow(appUpdateInfo, AppUpdateType.IMMEDIATE, requestCode)
                            } else if ((updateConfig.shouldStartFlexibleUpdate() || updateConfig.hasStartedFlexibleUpdate()) && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                            ) {
                                /**
                                 * Register an [InstallStateUpdatedListener] to receive events from the update.
                                 */
                                appUpdateManager.registerListener(installStateUpdatedListener)

                                /**
                                 * Resume the existing update with [AppUpdateType.FLEXIBLE].
                                 */
                                launchUpdateFlow(appUpdateInfo, AppUpdateType.FLEXIBLE, requestCode)
                            }
                        }
                    }
                })
        } catch (e: Throwable) {
            ErrorLogger.log(e)
        }
    }

    /**
     * Also called directly after completion, so it can run more than once per lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun unregisterListener() {
        appUpdateManager.unregisterListener(installStateUpdatedListener)
    }
}
