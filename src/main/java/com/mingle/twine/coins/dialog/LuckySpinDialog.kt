package com.mingle.twine.coins.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.innovate.ThaiSocial.R
import com.mingle.twine.api.ApiManager
import com.mingle.twine.api.UserSessionManager
import com.mingle.twine.binding.DialogLuckySpinBinding
import com.mingle.twine.net.jobs.SyncUserJob
import com.mingle.twine.utils.TwineSessionManager

/**
 * The lucky spin: one spin asks the server for a reward; the server credits it, and the user is
 * synced to show it.
 */
class LuckySpinDialog : BaseDialogFragment() {

    private lateinit var binding: DialogLuckySpinBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(requireActivity(), R.style.MediumDialogFragmentStyle)

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_lucky_spin, container, false)
        binding.btnClose.setOnClickListener { dismissAllowingStateLoss() }
        binding.btnSpin.setOnClickListener { spin() }
        return binding.root
    }

    private fun spin() {
        val user = UserSessionManager.getInstance().user ?: return
        binding.btnSpin.isEnabled = false
        addDisposable(ApiManager.getInstance().getLuckySpinReward(user.id.toString()).subscribe({
            binding.tvResult.setText(R.string.tw_lucky_spin_won)
            TwineSessionManager.getInstance().setLuckySpinReady(false)
            SyncUserJob.enqueueSync()
        }, {
            binding.btnSpin.isEnabled = true
            binding.tvResult.setText(R.string.tw_error_unknown)
        }))
    }
}
