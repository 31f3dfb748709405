/*
 * Checks for user consent before the app goes on, first through the Google User Messaging Platform
 * and then through the app's own server when that fails or leaves the status unclear.
 * requestConsent must be called first, because it stores the activity weakly along with the two
 * callbacks that every later step reads. Each step runs only while the activity is still alive. A
 * step ends in one of three ways: it calls onUserConsented and clears state, it hands over to
 * loadGDPRConsentForm, or it retries after an error.
 */
package com.mingle.twine.utils

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.innovate.ThaiSocial.R
import com.mingle.twine.TwineApplication
import com.mingle.twine.activities.TwineBaseActivity
import com.mingle.twine.api.AppPreferences
import com.mingle.twine.models.requests.Base
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.lang.ref.WeakReference

object GdprConsentManager {
    /**
     * Both callbacks are lateinit and are set only in requestConsent, the only entry point that
     * reaches the private steps, so they are assigned before use.
     */
    private lateinit var onUserConsented: () -> Unit
    private lateinit var loadGDPRConsentForm: () -> Unit

    /**
     * Held weakly so a pending request does not keep a finished activity alive; once it is cleared
     * or collected, every step below does nothing.
     */
    private var activityRef: WeakReference<TwineBaseActivity>? = null
    private var consentInformation: ConsentInformation? = null

    private fun clearState() {
        activityRef = null
        consentInformation = null
    }

    private fun checkConsentStatus() {
        // Falls back from the platform to the locally stored acceptance flag: earlier acceptance
        // reports consent at once, otherwise the server is asked.
        activityRef?.get()?.let { activity ->
            if (!AppPreferences.getInstance().isAcceptGdpr(activity)) {
                fetchGdprStatusInternal()
            } else {
                onUserConsented()
                clearState()
            }
        }
    }

    private fun fetchGdprInformation() {
        // The request is disposed when the activity reaches ON_DESTROY, so no result or retry
        // dialog arrives for a destroyed activity.
        activityRef?.get()?.let { activity ->
            (activity.application as TwineApplication).retrofitHelper.twineApi
                .getGDPRInformation(Base(activity).toParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe({ info ->
                    if (info != null && !TextUtils.isEmpty(info.url)) {
                        // The app's own form loads only when the server returns information with a
                        // non-empty url; otherwise neither callback runs and state is kept.
                        TwineApplication.getInstance().gdprInformation = info
                        loadGDPRConsentForm()
                    }
                }, { e ->
                    DialogHelper.showDialog(
                        activity, null, activity.getString(R.string.tw_unknown_server_error),
                        activity.getString(R.string.tw_retry), false, false,
                        { _, _ -> fetchGdprInformation() }, null
                    )
                })
        }
    }


    private fun showConsentFormInternal() {
        activityRef?.get()?.let { activity ->
            UserMessagingPlatform.loadConsentForm(activity, { form ->
                // 2: consent required, 3: consent obtained
                when (consentInformation?.consentStatus) {
                    // After the form is dismissed the whole step repeats, reloading the form and
                    // reading the status again until it is no longer 2.
                    2 -> form.show(activity) { error -> showConsentFormInternal() }
                    3 -> {
                        onUserConsented()
                        clearState()
                    }
                    else -> checkConsentStatus()
                }
            }) { error ->
                logConsentFailure(error)
                // A form that cannot load does not count as refusal; control passes to the stored
                // flag and the server check.
                checkConsentStatus()
                Timber.e("${error.message} | errorCode: ${error.errorCode}")
            }
        }
    }

    private fun fetchGdprStatusInternal() {
        activityRef?.get()?.let { activity ->
            (activity.application as TwineApplication).retrofitHelper.twineApi
                .getGDPRStatus(Base(activity).toParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        // The server's answer also decides whether ads are enabled, so a refusal
                        // turns ads off before the app's form is requested.
                        AppPreferences.getInstance().setEnableAds(activity.applicationContext, response.isAccepted)
                        if (response.isAccepted) {
                            onUserConsented()
                            clearState()
                        } else {
                            fetchGdprInformation()
                        }
                    } else {
                        // An unsuccessful response lets the user go on as if consent were given
                        // instead of blocking them.
                        onUserConsented()
                        clearState()
                    }
                }, { e ->
                    DialogHelper.showDialog(
                        activity, null, activity.getString(R.string.tw_unknown_server_error),
                        activity.getString(R.string.tw_retry), false, false,
                        { _, _ -> fetchGdprStatusInternal() }, null
                    )
                })
        }

    }

    private fun logConsentFailure(error: FormError) {
        val errorName = when (error.errorCode) {
            1 -> "INTERNAL_ERROR"
            2 -> "INTERNET_ERROR"
            3 -> "INVALID_OPERATION"
            4 -> "TIME_OUT"
            else -> "UNKNOWN"
        }
        val fullErrorMessage = "TCF error with message: ${error.message}" +
                ", Error code: $errorName"

        FirebaseCrashlytics.getInstance().recordException(Exception(fullErrorMessage))
    }

    @JvmStatic
    fun requestConsent(
        activity: TwineBaseActivity,
        onUserConsented: () -> Unit,
        loadGDPRConsentForm: () -> Unit
    ) {
        this.activityRef = WeakReference(activity)
        this.onUserConsented = onUserConsented
        this.loadGDPRConsentForm = loadGDPRConsentForm

        // Users are not tagged as under the age of consent.
        val requestParams = ConsentRequestParameters.Builder().apply { setTagForUnderAgeOfConsent(false) }.build()

        consentInformation = UserMessagingPlatform.getConsentInformation(activity)

        // On success the form step decides from the refreshed status; on failure the error is
        // logged and the stored-flag check takes over.
        consentInformation?.requestConsentInfoUpdate(
            activity, requestParams,
            { showConsentFormInternal() }, { error ->
                logConsentFailure(error)
                checkConsentStatus()
                Timber.e("${error.message} | errorCode: ${error.errorCode}")
            })
    }
}
