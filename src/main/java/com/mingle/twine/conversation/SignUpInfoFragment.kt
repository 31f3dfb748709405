/*
 * Collects a sign-up email and password, asks the server whether the email is free, and hands both
 * values to the host SignUpInfoActivity. The form only acts inside that activity.
 * prefillEmailField copies the activity's stored email in when the view is created.
 * requestPasswordReset, despite its name, runs the email check and either calls
 * onInfoValidated(true) or shows an email-taken or retry dialog. The request is disposed at
 * ON_DESTROY.
 */
package com.mingle.twine.conversation

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.innovate.ThaiSocial.R
import com.mingle.twine.TwineApplication
import com.mingle.twine.activities.SignUpInfoActivity
import com.mingle.twine.api.ApiManager
import com.mingle.twine.binding.FragmentSignupInfoBinding
import com.mingle.twine.forgotpassword.PasswordFormFragment
import com.mingle.twine.models.response.ValidateAttribute
import com.mingle.twine.utils.DialogHelper
import com.mingle.twine.utils.ViewUtils
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.functions.Consumer
import androidx.lifecycle.Lifecycle
import retrofit2.HttpException

class SignUpInfoFragment : PasswordFormFragment() {

    private lateinit var binding: FragmentSignupInfoBinding

    /**
     * Runs from onViewCreated, after createView has set binding. It does nothing when the host is
     * not SignUpInfoActivity or has no stored email.
     */
    private fun prefillEmailField() {
        val activity = activity ?: return
        if (activity !is SignUpInfoActivity || TextUtils.isEmpty(activity.getEmail())) {
            return
        }

        binding.etEmail.setText(activity.getEmail())
        // For login types 2 and 3 the email field is hidden once the prefilled address is valid
        if (activity.getLoginType() == 2 || activity.getLoginType() == 3) {
            // The trim strips spaces and control characters at both ends before
            // ViewUtils.isValidEmail checks the address.
            if (ViewUtils.isValidEmail(
                    binding.etEmail.text.toString().trim { it <= ' ' })
            ) {
                binding.textLayoutEmail.visibility = View.GONE
            }
        }
    }

    private fun showEmailTakenMessage(context: Context) {
        DialogHelper.showMessage(
            context,
            context.getString(R.string.tw_email_already_taken),
            null
        )
    }

    /**
     * Confirming reruns requestPasswordReset, so each retry validates whatever is in the email
     * field at that moment.
     */
    private fun showRetryError(context: Context) {
        DialogHelper.showConfirmDialog(
            context,
            getString(R.string.tw_error),
            getString(R.string.tw_confirm_retry),
            View.OnClickListener { requestPasswordReset() },
            null
        )
    }

    public override fun createView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        binding = FragmentSignupInfoBinding.inflate(inflater, group, false)

        return binding.root
    }

    override fun requestPasswordReset() {
        // The host is read once and smart-cast, so both callbacks below use this same activity
        // reference.
        val activity = activity
        if (activity !is SignUpInfoActivity) {
            return
        }

        ApiManager.getInstance().validateEmail(binding.etEmail.text.toString().trim())
            .doOnSubscribe {
                showLoading(false)
            }.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : Consumer<ValidateAttribute> {

                override fun accept(attribute: ValidateAttribute) {
                    hideLoading()
                    // Only a valid result stores the credentials and advances sign-up. An invalid
                    // one leaves the form unchanged and shows a message.
                    if (attribute.isValid) {
                        activity.setEmail(getEmailText())
                        activity.setPassword(getPasswordText())
                        activity.onInfoValidated(true)
                    } else {
                        showEmailTakenMessage(activity)
                    }
                }
            }, object : Consumer<Throwable> {
                override fun accept(error: Throwable) {
                    hideLoading()

                    // An HTTP error whose parsed errorType equals email_has_already_been_taken,
                    // ignoring case, gets the same message as an invalid result. Every other
                    // failure offers a retry, including non-HTTP errors and bodies that parse to
                    // null.
                    if (error is HttpException) {
                        val baseError = TwineApplication.getInstance().retrofitHelper
                            .parseBaseError(error.response()?.errorBody())
                        if (baseError != null && "email_has_already_been_taken".equals(
                                baseError.errorType, ignoreCase = true
                            )
                        ) {
                            showEmailTakenMessage(activity)
                            return
                        }
                    }

                    showRetryError(activity)
                }
            })

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prefillEmailField()
    }
}
