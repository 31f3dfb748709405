/*
 * Shared base for the email and password forms: it finds optional views by id, loads error
 * strings, and validates each field 600 ms after the user stops editing it. Each text watcher
 * clears textChanging and reschedules its own Runnable on a main-looper handler. When the Runnable
 * runs, it shows or clears that field's error, sets textChanging back to true and recomputes
 * whether save is enabled. A save tap calls the subclass's requestPasswordReset only while
 * textChanging is true, and back or cancel finish the activity. Any view may be absent, and a form
 * lacking a field skips that field's checks.
 */
package com.mingle.twine.forgotpassword

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TextInputLayout
import com.innovate.ThaiSocial.R
import com.mingle.twine.TwineApplication
import com.mingle.twine.ui.BaseFragment
import com.mingle.twine.utils.ClickListener
import com.mingle.twine.utils.DialogHelper
import com.mingle.twine.utils.DimenUtils
import com.mingle.twine.utils.ViewUtils
import java.util.Locale

abstract class PasswordFormFragment() : BaseFragment() {

    /**
     * error message string displayed when twine email is invalid format
     */
    private var emailFormatError: String? = null

    /**
     * error message string displayed when twine password is less than 8 characters
     */
    private var passwordError: String? = null

    /**
     * error message string displayed when twine password fails the character checks
     */
    private var passwordLengthError: String? = null

    /**
     * error message string displayed when twine password is contain email address
     */
    private var passwordRelatedEmailError: String? = null

    /**
     * error message string displayed when the confirmation does not match the password
     */
    private var passwordMismatchError: String? = null

    /**
     * Set in onViewCreated and compared against the clicked view in clickListener to choose the
     * action.
     */
    var backArrow: View? = null
        private set
    var cancelButton: View? = null
        private set
    var saveButton: View? = null
        private set

    private var parentView: View? = null
    private var backgroundView: View? = null

    private var emailLayout: TextInputLayout? = null
    private var passwordLayout: TextInputLayout? = null
    private var confirmPasswordLayout: TextInputLayout? = null

    private var emailInput: EditText? = null
    private var passwordInput: EditText? = null
    var confirmPasswordInput: EditText? = null
        private set

    private var errorIcon: View? = null

    /**
     * Main-looper handler that holds the delayed validation Runnables, so each one runs on the UI
     * thread and can touch the views.
     */
    var handler = Handler(Looper.getMainLooper())
        private set

    /**
     * true once the pending validation has run, false while the user is typing
     */
    var textChanging = false

    /**
     * Must run before any validation. The watchers that schedule the Runnables are attached here,
     * and the error strings those Runnables display are loaded here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        parentView = view.findViewById(R.id.parentView)
        backgroundView = view.findViewById(R.id.ivBackground)
        // Stretches the background to the full screen width and to the screen height minus the
        // status bar, but only when the layout has that view and it has layout params.
        if(backgroundView != null) {
            val layoutParams = backgroundView!!.layoutParams
            if (layoutParams != null) {
                layoutParams.width = DimenUtils.getScreenWidth(TwineApplication.getInstance())
                layoutParams.height = DimenUtils.getScreenHeight(TwineApplication.getInstance()) -
                        DimenUtils.getStatusBarHeight(TwineApplication.getInstance())
                backgroundView?.layoutParams = layoutParams
            }
        }

        emailFormatError = resources.getString(R.string.tw_feedback_validate_email_invalid_format)
        passwordError = resources.getString(R.string.tw_password_error)
        passwordLengthError = resources.getString(R.string.tw_password_atleast_error)
        passwordRelatedEmailError = resources.getString(R.string.tw_password_related_email_error)
        passwordMismatchError = resources.getString(R.string.tw_password_not_match)

        backArrow = (view.findViewById<View>(R.id.ivBackArrow))
        cancelButton = (view.findViewById<View>(R.id.btnCancel))
        saveButton = (view.findViewById<View>(R.id.btnSave))

        emailInput = view.findViewById(R.id.etEmail)
        passwordInput = view.findViewById(R.id.etPassword)
        confirmPasswordInput = view.findViewById(R.id.etConfirmPassword)

        errorIcon = view.findViewById(R.id.ivError)

        emailLayout = view.findViewById(R.id.textLayoutEmail)
        passwordLayout = view.findViewById(R.id.textLayoutPassword)
        confirmPasswordLayout = view.findViewById(R.id.textLayoutConfirmPassword)

        backArrow?.setOnClickListener(clickListener)
        cancelButton?.setOnClickListener(clickListener)
        saveButton?.setOnClickListener(clickListener)
        // Save starts dimmed. Its enabled state is first set when a validation Runnable calls
        // setSaveButtonEnabled.
        saveButton?.setAlpha(0.5f)

        // Email reacts in afterTextChanged while the other two react in onTextChanged. Either way,
        // each edit restarts that field's 600 ms delay.
        emailInput?.addTextChangedListener(emailWatcher)
        passwordInput?.addTextChangedListener(passwordWatcher)
        confirmPasswordInput?.addTextChangedListener(confirmWatcher)
    }


    /**
     * validate email and display error if necessary
     */
    private val emailValidationTask = Runnable {
        // Marks the latest edit as validated, which lets a save tap through clickListener.
        textChanging = true
        if (isEmailValid()) {
            showEmailError(false, null)
        } else {
            showEmailError(true, emailFormatError)
        }
        setSaveButtonEnabled(isFormValid())
    }

    /**
     * validate password and display error if necessary
     */
    private val passwordValidationTask = Runnable {
        textChanging = true
        val errorMessage = validatePassword()
        if (errorMessage == null) {
            showPasswordError(false, null)
        } else {
            showPasswordError(true, errorMessage)
        }

        // A password change can break or restore the match with a non-empty confirmation, so the
        // confirmation is rechecked now instead of waiting for its own watcher. textChanging is
        // cleared here and set again by confirmValidationTask.
        if ((confirmPasswordInput?.text?.length ?: 0) > 0) {
            textChanging = false
            confirmValidationTask.run()
        }
        setSaveButtonEnabled(isFormValid())
    }

    /**
     * validate password confirmation and display error if necessary
     */
    private val confirmValidationTask = Runnable {
        textChanging = true
        if(arePasswordsMatching()){
            showConfirmError(false,  null)
        } else {
            showConfirmError(true, passwordMismatchError)
        }
        setSaveButtonEnabled(isFormValid())
    }

    private val confirmWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            textChanging = false
            // Removing before posting debounces the check: typing at 0, 200 and 400 ms leaves one
            // run, at 1000 ms.
            handler.removeCallbacks(confirmValidationTask)
            handler.postDelayed(confirmValidationTask, 600)
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    private val passwordWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            textChanging = false
            handler.removeCallbacks(passwordValidationTask)
            handler.postDelayed(passwordValidationTask, 600)
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    private val emailWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            textChanging = false
            handler.removeCallbacks(emailValidationTask)
            handler.postDelayed(emailValidationTask, 600)
        }
    }

    open fun showEmailError(enabled: Boolean, errorMessage: String?) {
        emailLayout?.isErrorEnabled = enabled
        emailLayout?.error = errorMessage
        // Only the email error toggles the shared error icon.
        errorIcon?.visibility = if(enabled) View.VISIBLE else View.GONE
    }

    private fun showPasswordError(enabled: Boolean, errorMessage: String?) {
        passwordLayout?.isErrorEnabled = enabled
        passwordLayout?.error = errorMessage
    }

    private fun showConfirmError(enabled: Boolean, errorMessage: String?) {
        confirmPasswordLayout?.isErrorEnabled = enabled
        confirmPasswordLayout?.error = errorMessage
    }

    private fun setSaveButtonEnabled(enabled: Boolean) {
        saveButton?.isEnabled = enabled
        // Alpha follows the enabled state: 1 when the form is valid, 0.5 otherwise.
        saveButton?.alpha = if(enabled) 1f else 0.5f
    }

    private val clickListener = object : ClickListener() {
        override fun onViewClick(v: View?) {
            when (v) {
                backArrow,
                cancelButton -> {
                    runWithActivity(FinishActivityAction)
                }
                saveButton -> {
                    // A tap while an edit is still waiting for its 600 ms validation is ignored,
                    // and so is a tap before any validation has run.
                    if(textChanging) {
                        requestPasswordReset()
                    }
                }
            }
        }
    }

    /**
     * Checks email, then password, then confirmation, and returns false at the first failure. A
     * field whose layout is missing counts as valid.
     */
    private fun isFormValid(): Boolean {
        if(emailLayout != null) {
            val isEmailValid = isEmailValid()
            if(!isEmailValid) {
                return false
            }
        }

        if(passwordLayout != null) {
            val isPasswordError = validatePassword()
            if(isPasswordError != null) {
                return false
            }
        }

        if(confirmPasswordLayout != null) {
            val isPasswordConfirmed = arePasswordsMatching()
            if(!isPasswordConfirmed) {
                return false
            }
        }
        return true
    }

    open fun handleRequestError(e : Throwable) {
        // Only HTTP errors are handled: the application's retrofit helper parses the error body,
        // and a non-empty message is shown in a dialog. Any other throwable shows nothing here.
        if(e is retrofit2.HttpException) {
            val response = e.response()
            val errorBody = response?.errorBody()
            val twineApplication: TwineApplication = TwineApplication.getInstance()
            val twineResponseError = twineApplication.retrofitHelper.parseBaseError(errorBody)
            if (twineResponseError != null) {
                if(!TextUtils.isEmpty(twineResponseError.message)) {

                    DialogHelper.showMessage(activity, twineResponseError.message, null)
                }
            }
        }
    }

    /**
     * Compares the raw, untrimmed text. Two empty fields match, and so do two missing inputs,
     * since both give null.
     */
    open fun arePasswordsMatching() : Boolean {
        val password = passwordInput?.text?.toString()
        val confirmedPassword = confirmPasswordInput?.text?.toString()
        return password == confirmedPassword
    }

    /**
     * A missing email input counts as invalid. The text is checked untrimmed, unlike getEmailText.
     */
    open fun isEmailValid(): Boolean {
        val email = emailInput?.text?.toString()
        if(email != null) {
            return (ViewUtils.isValidEmail(email))
        }
        return false
    }

    fun getEmailText(): String? = emailInput?.text?.toString()?.trim()

    open fun validatePassword(): String? {
        val email = getEmailText()
        val password = getPasswordText()
        val passwordLength = password?.length ?: 0

        return if (passwordLength < 8) {
            passwordError
        } else if (!ViewUtils.containsLetter(password) || !ViewUtils.containsDigit(password)) {
            passwordLengthError
        } else if(email != null && isEmailValid() && password != null
            && password.lowercase(Locale.ROOT).contains(email.lowercase(Locale.ROOT))) {
            passwordRelatedEmailError
        } else {
            null
        }
    }

    fun getPasswordText(): String? = passwordInput?.text?.toString()

    /**
     * Called by the save click once the latest edit is validated. Subclasses send the request.
     */
    abstract fun requestPasswordReset()

    /**
     * Stateless action shared by back and cancel. It finishes the host activity.
     */
    private object FinishActivityAction :
        BaseFragment.ActivityAction {
        override fun onActivityReady(activity: FragmentActivity) {
            activity.finish()
        }
    }
}
