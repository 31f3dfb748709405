package com.mingle.twine.forgotpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.mingle.twine.api.ApiManager
import com.mingle.twine.binding.ForgotPasswordBinding
import com.mingle.twine.ui.BaseFragment
import com.mingle.twine.coins.dialog.ForgotEmailSentDialog
import com.mingle.twine.utils.TwineSessionManager
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.util.concurrent.TimeUnit
import k.d.l0.f_2

class ForgotPasswordFragment  : PasswordFormFragment() {

    private lateinit var binding: ForgotPasswordBinding

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ForgotPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The reset request is sent whether the link call succeeds or fails, so a failure there never
     * blocks the email.
     */
    override fun requestPasswordReset() {
        runWithActivity(object : BaseFragment.ActivityAction {
            override fun finishActivity(activity: FragmentActivity) {
                TwineSessionManager.getInstance().createForgotPasswordLink()
                    .A(4000L, TimeUnit.MILLISECONDS)
                    .s { disposable -> setLoading(false) }
                    .g(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(
                        this@ForgotPasswordFragment.lifecycle, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(object : k.d.l0.a {
                    override fun run() {
                        sendResetRequest()
                    }
                    }, object : f_2<Throwable> {
                        override fun accept(e: Throwable) {
                            sendResetRequest()
                        }
                    })
            }
        })
    }

    /**
     * Sends the reset for the trimmed email text. Loading is hidden on both the success and the
     * error path.
     */
    private fun sendResetRequest() {
        runWithActivity(object : BaseFragment.ActivityAction {
            override fun finishActivity(activity: FragmentActivity) {

                ApiManager.getInstance().forgotPassword(getEmailText())
                    .g(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(
                        this@ForgotPasswordFragment.lifecycle, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(object : k.d.l0.a {
                        override fun run() {
                            hideLoading()
                            val dialog = ForgotEmailSentDialog()
                            dialog.show(activity.supportFragmentManager, null)
                            // The listener is attached right after show, so the OK button finishes
                            // the hosting activity.
                            dialog.setListener(ResetSuccessHandler(dialog))
                        }
                    }, object : f_2<Throwable> {
                        override fun accept(e: Throwable) {
                            handleRequestError(e)
                            hideLoading()
                        }
                    })
            }
        })
    }
}
