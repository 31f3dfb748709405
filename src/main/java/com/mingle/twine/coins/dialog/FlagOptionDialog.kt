/*
 * Shows a bottom sheet of four report reasons as radio buttons and passes the chosen one to a
 * listener. Submit maps the checked radio button id to an index from 0 to 3, and selectOption
 * sends that index with its reason key from optionLabels and then dismisses. When nothing is
 * checked, submit shows the error text instead, and any later change in the radio group hides it
 * again. The listener is given only through newInstance and kept in a field, so a fragment the
 * system recreates has none.
 */
package com.mingle.twine.coins.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.innovate.ThaiSocial.R
import com.mingle.twine.binding.DialogFlagOptionBinding

class FlagOptionDialog : BaseBottomSheetDialogFragment(), View.OnClickListener {
    interface OptionListener {
        fun onOptionSelected(option: Int, optionLabel: String?)
    }

    private lateinit var binding: DialogFlagOptionBinding
    private var listener: OptionListener? = null

    // Option index to the reason key passed to the listener
    private val optionLabels: MutableMap<Int, String?> = mutableMapOf(
        0 to "inappropriate_media",
        1 to "sexual_harassment",
        2 to "monetary_scam",
        3 to "fake_profile"
    )

    companion object Factory {
        @JvmStatic
        fun newInstance(listener: OptionListener): FlagOptionDialog {
            val dialog = FlagOptionDialog()
            dialog.listener = listener

            return dialog
        }
    }

    override fun onCreateSheetView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_flag_option, container, false)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The listener runs when the dialog is shown; if the dialog is not a BottomSheetDialog or
        // has no design_bottom_sheet view, the safe calls skip it and the sheet keeps its default
        // state.
        dialog?.let {
            // Show the bottom sheet fully expanded
            it.setOnShowListener { dialogInterface ->
                val bottomSheetDialog = dialogInterface as? BottomSheetDialog

                val bottomSheet = bottomSheetDialog?.findViewById<View>(R.id.design_bottom_sheet)
                bottomSheet?.let { bottomSheetView ->
                    val behavior = BottomSheetBehavior.from(bottomSheetView)

                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.btnSubmit.setOnClickListener(this)
        binding.btnCancel.setOnClickListener(this)

        // Any check in the group clears an error left by an earlier empty submit.
        binding.groupOption.setOnCheckedChangeListener { _, _ ->
            updateErrorVisibility(false)
        }
    }

    override fun onClick(view: View?) {
        if (view == binding.btnSubmit) {
            // Example: with radio_option_3 checked this gives 2, which is sent with monetary_scam;
            // with nothing checked it gives -1.
            val option = when (binding.groupOption.checkedRadioButtonId) {
                R.id.radio_option_1 -> 0
                R.id.radio_option_2 -> 1
                R.id.radio_option_3 -> 2
                R.id.radio_option_4 -> 3
                else -> -1
            }

            if (option >= 0) {
                selectOption(option)
            } else {
                updateErrorVisibility(true)
            }
        } else if (view == binding.btnCancel) {
            dismiss()
        }
    }

    private fun updateErrorVisibility(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the error's space in the layout, so showing it doesn't
        // shift the other views.
        binding.tvErrorNotSelected.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    private fun selectOption(option: Int) {
        // The dialog dismisses even with no listener, and the selection is then dropped.
        listener?.onOptionSelected(option, optionLabels[option])

        dismiss()
    }
}
