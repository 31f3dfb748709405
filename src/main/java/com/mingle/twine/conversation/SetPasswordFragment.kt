/*
 * Sets a password for the signed-in user from the form's email and password fields. On success it
 * updates the in-memory session user and closes the host activity once the user confirms a dialog.
 * requestPasswordReset shows loading on subscribe and hides it on both outcomes. The subscription
 * is disposed when the lifecycle reaches ON_DESTROY.
 */
package com.mingle.twine.conversation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.mingle.twine.api.ApiManager
import com.mingle.twine.api.UserSessionManager
import com.mingle.twine.binding.FragmentSetPasswordBinding
import com.mingle.twine.coins.dialog.ConfirmDialog
import com.mingle.twine.forgotpassword.PasswordFormFragment
import com.mingle.twine.models.eventbus.CanLogoutChangedEvent
import com.mingle.twine.models.response.SetPasswordRespone
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.mingle.twine.ui.BaseFragment
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import java.util.Locale

class SetPasswordFragment : PasswordFormFragment() {

    private lateinit var binding: FragmentSetPasswordBinding

    /**
     * Wraps the listener in ShowDialogAction and passes it to runWithActivity rather than showing
     * the dialog here, so the dialog is built in onActivityReady with a FragmentActivity.
     */
    private fun showDialog(listener: ConfirmDialog.ConfirmListener) {
        runWithActivity(
            ShowDialogAction(
                listener
            )
        )
    }

    override fun createView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        binding = FragmentSetPasswordBinding.inflate(inflater, group, false)

        return binding.root
    }

    override fun requestPasswordReset() {
        // A missing session user sends id 0. The email is lowercased with Locale.ROOT so case
        // mapping does not depend on the device language, then trimmed; the password is sent
        // exactly as typed.
        ApiManager.getInstance().setPassword(
            UserSessionManager.getInstance().user?.id ?: 0,
            binding.etEmail.text.toString().lowercase(Locale.ROOT).trim(), binding.etPassword.text.toString()
        ).doOnSubscribe {
            showLoading(false)
        }.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY))).subscribe(object : Consumer<SetPasswordRespone>{
            override fun accept(respone: SetPasswordRespone?) {
                hideLoading()
                respone?.let {
                    val profile = UserSessionManager.getInstance().user
                    // With a null response or no session user, loading is hidden but nothing is
                    // updated, no event is posted and no dialog appears, so the activity stays
                    // open.
                    if (profile != null) {
                        // A null email in the response keeps the email already on the profile.
                        if (respone.email != null) {
                            profile.email = respone.email
                        }
                        profile.setCanLogout(respone.canLogout)
                        // Posted only after setCanLogout, so listeners reading the session user
                        // see the new flag.
                        EventBus.getDefault().post(CanLogoutChangedEvent())

                        showDialog(object: ConfirmDialog.ConfirmListener{
                            override fun onConfirm() {
                                activity?.finish()
                            }
                        })
                    }
                }
            }

        }, object: Consumer<Throwable> {
            override fun accept(error: Throwable) {
                hideLoading()
                handleRequestError(error)
            }

        })
    }

    private class ShowDialogAction(private val listener: ConfirmDialog.ConfirmListener) :
        BaseFragment.ActivityAction {

        override fun onActivityReady(activity: FragmentActivity) {
            val dialog = ConfirmDialog.newInstance()
            dialog.listener = listener
            dialog.show(activity.supportFragmentManager, null)
        }
    }
}
