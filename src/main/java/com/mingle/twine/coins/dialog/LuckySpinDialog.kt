/*
 * The spin screen works in three steps: loading the settings fills the prize list, spin asks for
 * this user's reward and swaps the spin button for the claim panel, and claim redeems that reward
 * and then closes the dialog. Every request goes through addDisposable, so it is dropped when the
 * view is destroyed, and each button is disabled while its own request runs.
 */
package com.mingle.twine.coins.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.innovate.ThaiSocial.R
import com.mingle.twine.TwineApplication
import com.mingle.twine.api.ApiManager
import com.mingle.twine.api.UserSessionManager
import com.mingle.twine.binding.DialogLuckySpinBinding
import com.mingle.twine.models.response.LuckySpinRewards
import com.mingle.twine.net.jobs.SyncUserJob
import com.mingle.twine.utils.TwineSessionManager
import retrofit2.HttpException

/**
 * The lucky spin: shows the prizes of the server's settings; a spin asks the server for the prize
 * won (one until the member's next spin time, else the server's refusal shows), and claiming it
 * has the server credit it, then the user is synced to show it and plan the next spin's reminder.
 */
class LuckySpinDialog : BaseDialogFragment() {

    private lateinit var binding: DialogLuckySpinBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(requireActivity(), R.style.MediumDialogFragmentStyle)

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_lucky_spin, container, false)
        // dismissAllowingStateLoss also works after the host's state is saved, where dismiss would
        // throw.
        binding.btnClose.setOnClickListener { dismissAllowingStateLoss() }
        binding.btnSpin.setOnClickListener { spin() }
        // A null rewards list gives an empty text and null names give empty entries, so names A,
        // null, C read "A, , C"; a failed load shows the generic error.
        addDisposable(ApiManager.getInstance().luckySpinSettings.subscribe({ settings ->
            binding.tvPrizes.text = settings.rewards.orEmpty().joinToString(", ") { it.name.orEmpty() }
        }, { binding.tvResult.setText(R.string.tw_error_unknown) }))
        return binding.root
    }

    private fun spin() {
        // With no session user nothing is sent and the spin button stays enabled.
        val user = UserSessionManager.getInstance().user ?: return
        // Disabled so a second tap cannot start another spin while this one is pending.
        binding.btnSpin.isEnabled = false
        addDisposable(ApiManager.getInstance().getLuckySpinReward(user.id.toString()).subscribe({ reward ->
            TwineSessionManager.getInstance().setLuckySpinReady(false)
            // Once a reward arrives the spin button is removed for good, and any earlier error
            // text is cleared.
            binding.btnSpin.visibility = View.GONE
            binding.tvResult.text = null
            binding.layoutClaim.root.visibility = View.VISIBLE
            binding.layoutClaim.tvPrize.text = getString(R.string.tw_lucky_spin_won, reward.name)
            // The claim button is bound to this exact reward, whose id claim sends.
            binding.layoutClaim.btnClaim.setOnClickListener { claim(reward) }
        }, { error ->
            // A spin before the member's next spin time is refused; the server says when.
            binding.btnSpin.isEnabled = true
            // Only an HttpException carries a body; other failures, or a blank parsed message,
            // show the generic error.
            val body = (error as? HttpException)?.response()?.errorBody()
            binding.tvResult.text = body?.let { TwineApplication.getInstance().retrofitHelper.parseErrorMessage(it) }
                    .takeUnless { it.isNullOrEmpty() } ?: getString(R.string.tw_error_unknown)
        }))
    }

    private fun claim(reward: LuckySpinRewards) {
        // Stays disabled unless the claim fails, so the reward cannot be claimed twice while the
        // request runs.
        binding.layoutClaim.btnClaim.isEnabled = false
        addDisposable(ApiManager.getInstance().claimLuckySpinReward(reward.id.toString()).subscribe({
            SyncUserJob.enqueueSync()
            dismissAllowingStateLoss()
        }, {
            binding.layoutClaim.btnClaim.isEnabled = true
            binding.tvResult.setText(R.string.tw_error_unknown)
        }))
    }
}
