/*
 * Shows a notice dialog with one OK button that closes it and then notifies the optional listener.
 * It picks its theme as ConfirmDialog does, falling back to the application instance when no
 * activity is attached.
 */
package com.mingle.twine.coins.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.innovate.ThaiSocial.R
import com.mingle.twine.TwineApplication
import com.mingle.twine.binding.ForgotEmailSentDialogBinding

class ForgotEmailSentDialog : BaseDialogFragment() {
    interface OkListener {
        fun onOkClicked()
    }

    private lateinit var binding: ForgotEmailSentDialogBinding

    var listener: OkListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val fragmentActivity = activity
        return if (fragmentActivity != null) {
            Dialog(fragmentActivity, R.style.MediumDialogFragmentStyle)
        } else {
            Dialog(TwineApplication.getInstance())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.btnOk.setOnClickListener {
            // Allowing state loss lets the click close the dialog even after the activity saved
            // its state; the listener is called only after the dismiss.
            dismissAllowingStateLoss()

            listener?.onOkClicked()
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ForgotEmailSentDialogBinding.inflate(inflater, container, false)

        return binding.root
    }
}
