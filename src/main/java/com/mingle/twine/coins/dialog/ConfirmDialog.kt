/*
 * Shows a cancelable dialog with confirm and cancel buttons, where confirm calls the listener's
 * onConfirm and both buttons then close it. The layout is inflated into binding in
 * onCreateContentView, and onViewCreated needs that binding to attach the shared click listener to
 * both buttons.
 */
package com.mingle.twine.coins.dialog

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.innovate.ThaiSocial.R
import com.mingle.twine.TwineApplication
import com.mingle.twine.binding.LayoutSetPasswordConfirmBinding
import com.mingle.twine.utils.ClickListener

class ConfirmDialog : BaseDialogFragment() {
    interface ConfirmListener {
        fun onConfirm()
    }

    private lateinit var binding: LayoutSetPasswordConfirmBinding

    /**
     * Set by the caller after newInstance and held only in this field, not in arguments, so a
     * fragment the system recreates starts with it null.
     */
    var listener: ConfirmListener? = null

    companion object Factory {
        @JvmStatic
        fun newInstance(): ConfirmDialog {
            val dialog = ConfirmDialog()
            dialog.isCancelable = true

            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val fragmentActivity = activity
        // Uses the activity with the medium dialog theme when attached; without an activity it
        // falls back to the application instance and the default dialog theme.
        return if (fragmentActivity != null) {
            Dialog(fragmentActivity, R.style.MediumDialogFragmentStyle)
        } else {
            Dialog(TwineApplication.getInstance())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnConfirm.setOnClickListener(clickListener)
        binding.btnCancel.setOnClickListener(clickListener)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LayoutSetPasswordConfirmBinding.inflate(inflater, container, false)

        // Makes the window background transparent so only the layout's own background shows; this
        // only happens if the dialog already exists when the content view is built.
        dialog?.let {
            it.window?.let { window -> window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT)) }
        }

        return binding.root
    }

    private val clickListener = object : ClickListener() {
        override fun onViewClick(view: View?) {
            when (view) {
                binding.btnCancel -> dismiss()
                binding.btnConfirm -> {
                    // The listener runs before dismiss; with no listener set, confirm acts like
                    // cancel.
                    listener?.onConfirm()
                    dismiss()
                }
            }
        }
    }
}
