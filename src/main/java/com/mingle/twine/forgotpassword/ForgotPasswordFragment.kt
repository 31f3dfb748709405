/*
 * Sends a forgot-password request for the email typed into the inherited form, in two chained
 * steps: first createForgotPasswordLink from the session manager, then ApiManager.forgotPassword.
 * The base class calls requestPasswordReset when save is tapped after the latest edit has been
 * validated. Both calls are bound to ON_DESTROY through AutoDispose, so their callbacks stop once
 * the fragment is destroyed. Success opens a ForgotEmailSentDialog whose OK closes the activity,
 * and a failed reset goes to the base error handler.
 */
package com.mingle.twine.forgotpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.mingle.twine.api.ApiManager
import com.mingle.twine.binding.FragmentForgotPasswordBinding
import com.mingle.twine.ui.BaseFragment
import com.mingle.twine.coins.dialog.ForgotEmailSentDialog
import com.mingle.twine.utils.TwineSessionManager
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.util.concurrent.TimeUnit
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class ForgotPasswordFragment  : PasswordFormFragment() {

    private lateinit var binding: FragmentForgotPasswordBinding

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentForgotPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun requestPasswordReset() {
        runWithActivity(object : BaseFragment.ActivityAction {
            override fun onActivityReady(activity: FragmentActivity) {
                // The link step is capped at 4000 ms. Its completion and its error, including that
                // timeout, both continue to sendResetRequest, so a slow or failing link call
                // delays the reset but does not stop it.
                TwineSessionManager.getInstance().createForgotPasswordLink()
                    .timeout(4000L, TimeUnit.MILLISECONDS)
                    .doOnSubscribe { disposable -> showLoading(false) }
                    .`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(
                        this@ForgotPasswordFragment.lifecycle, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(object : Action {
                    override fun run() {
                        sendResetRequest()
                    }
                    }, object : Consumer<Throwable> {
                        override fun accept(e: Throwable) {
                            sendResetRequest()
                        }
                    })
            }
        })
    }

    private fun sendResetRequest() {
        runWithActivity(object : BaseFragment.ActivityAction {
            override fun onActivityReady(activity: FragmentActivity) {

                // Sends the trimmed email from getEmailText. The loading shown in
                // requestPasswordReset is hidden on both outcomes below.
                ApiManager.getInstance().forgotPassword(getEmailText())
                    .`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(
                        this@ForgotPasswordFragment.lifecycle, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(object : Action {
                        override fun run() {
                            hideLoading()
                            val dialog = ForgotEmailSentDialog()
                            dialog.show(activity.supportFragmentManager, null)
                            // On OK, the listener finishes the dialog's host activity.
                            dialog.listener = ResetSuccessHandler(dialog)
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(e: Throwable) {
                            handleRequestError(e)
                            hideLoading()
                        }
                    })
            }
        })
    }
}
