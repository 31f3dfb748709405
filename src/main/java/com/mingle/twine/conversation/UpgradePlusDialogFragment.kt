/*
 * Shows a dialog inviting the user to upgrade to Plus, with an upgrade button and a close button.
 * The fragment is the click listener for both buttons, and either one dismisses the dialog.
 */
package com.mingle.twine.conversation

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.innovate.ThaiSocial.R
import com.mingle.twine.TwineApplication
import com.mingle.twine.activities.PlusActivity
import com.mingle.twine.binding.LayoutUpgradePaLookingForBinding
import com.mingle.twine.coins.dialog.BaseDialogFragment

class UpgradePlusDialogFragment : BaseDialogFragment(), View.OnClickListener {

    lateinit var binding: LayoutUpgradePaLookingForBinding

    override fun onClick(view: View) {
        if (view === binding.upgradeButton) {
            // PlusActivity is started with the source "filter" only while the fragment is
            // attached, but the dialog is dismissed either way.
            if (activity != null && isAdded) {
                startActivity(
                    PlusActivity.createIntent(
                        activity,
                        "filter"
                    )
                )
            }

            dismiss()
        } else if (view === binding.closeButton) {
            dismiss()
        }
    }

    /**
     * Falls back to the application context when no activity is attached, keeping the same style.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity
        return if (activity != null) {
            Dialog(activity, R.style.MediumDialogFragmentStyle)
        } else Dialog(
            TwineApplication.getInstance(), R.style.MediumDialogFragmentStyle
        )
    }

    override fun onCreateContentView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        binding = LayoutUpgradePaLookingForBinding.inflate(inflater, group, false)
        binding.upgradeButton.setOnClickListener(this)
        binding.closeButton.setOnClickListener(this)

        return binding.root
    }

    companion object {

        /**
         * Takes no arguments and returns a new instance for the caller to show.
         */
        @JvmStatic
        fun create(): UpgradePlusDialogFragment {
            val fragment = UpgradePlusDialogFragment()

            return fragment
        }
    }

}
