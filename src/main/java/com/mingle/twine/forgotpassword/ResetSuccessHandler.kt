/*
 * Finishes the dialog's host activity when OK is tapped, and does nothing if the dialog has no
 * activity.
 */
package com.mingle.twine.forgotpassword

import com.mingle.twine.coins.dialog.ForgotEmailSentDialog

class ResetSuccessHandler(private val dialog: ForgotEmailSentDialog) : ForgotEmailSentDialog.OkListener {
    override fun onOkClicked() {
        val activity = dialog.activity
        if (activity != null) {
            activity.finish()
        }
    }
}
