/*
 * Shows a sale campaign dialog with a banner, a countdown to the end of the sale and two actions
 * whose handling the caller supplies. newInstance puts the color, banner URL and end date into
 * arguments, and onCreate reads them into lateinit fields. onCreateContentView then uses those
 * fields to load the banner, tint the Get Now button and start the CountdownTimer. The timer
 * closes the dialog when it finishes and is cancelled in onDestroy. On dismiss the dialog
 * unregisters from AppEventBus and then notifies the dismiss listener.
 */
package com.mingle.twine.coins.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.innovate.ThaiSocial.R
import com.mingle.twine.binding.DialogSaleEventCampaignBinding
import com.mingle.twine.utils.AppEventBus
import com.mingle.twine.utils.ClickListener
import com.mingle.twine.utils.CountdownTimer
import com.mingle.twine.utils.ImageLoader
import com.mingle.twine.utils.ViewUtils
import com.mingle.twine.utils.asRequestBuilder
import java.lang.ref.WeakReference

class SaleEventDialog : BaseDialogFragment() {
    interface DismissListener {
        fun onDismiss()
    }

    private lateinit var binding: DialogSaleEventCampaignBinding

    /**
     * These click handlers come from the caller, and the dialog never dismisses itself on these
     * clicks, so closing it is up to them.
     */
    var getNowListener: View.OnClickListener? = null
    var showTomorrowListener: View.OnClickListener? = null
    private var dismissListener: DismissListener? = null

    private lateinit var eventColor: String
    private lateinit var bannerUrl: String
    private lateinit var endDate: String

    /**
     * Created in startCountDown, which onCreateContentView calls, and cancelled in onDestroy.
     */
    private lateinit var saleEventCountDownHelper: CountdownTimer

    companion object Factory {
        @JvmStatic
        fun newInstance(eventColor: String, bannerUrl: String, endDate: String): SaleEventDialog {
            val dialog = SaleEventDialog()
            val args = Bundle()
            args.putString("event_color", eventColor)
            args.putString("banner_url", bannerUrl)
            args.putString("end_date", endDate)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null) {
            // The default is Integer.toHexString of the primary color, which has no leading '#',
            // so Color.parseColor rejects it and parseColor falls back to that same primary color.
            eventColor = args.getString(
                "event_color",
                Integer.toHexString(ContextCompat.getColor(requireContext(), R.color.tw_primaryColor))
            )
            bannerUrl = args.getString("banner_url", "")
            endDate = args.getString("end_date", "")
        } else {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.DialogFragmentStyle)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(true)

        return dialog
    }

    override fun onDestroy() {
        super.onDestroy()
        saleEventCountDownHelper.cancel()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Runs on every dismiss, before the dismiss listener is called.
        AppEventBus.getInstance().unregister(this)

        dismissListener?.onDismiss()
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogSaleEventCampaignBinding.inflate(inflater, container, false)

        // The event color fills the banner while it loads or when it fails
        ImageLoader.with(binding.rivSaleEvent.context).load(bannerUrl)
            .placeholder(ColorDrawable(parseColor(requireContext(), eventColor)))
            .error(ColorDrawable(parseColor(requireContext(), eventColor)))
            .asRequestBuilder()
            .into(binding.rivSaleEvent)

        // The button background is tinted with the parsed event color; for example "#FF5722" is
        // used as given, while an unparseable value tints with the primary color.
        val buttonBackground = ContextCompat.getDrawable(binding.btnGetNow.context, R.drawable.tw_dialog_primary_button_background)
        ViewUtils.tintDrawable(parseColor(requireContext(), eventColor), buttonBackground)
        binding.btnGetNow.background = buttonBackground

        startCountDown(endDate)

        val tomorrowString = getString(R.string.tw_sale_event_show_tomorrow)
        val spanString = SpannableString(tomorrowString)
        // The span runs from 0 to the full length with no flags, so the whole label is underlined.
        spanString.setSpan(UnderlineSpan(), 0, spanString.length, 0)
        binding.tvShowTomorrow.text = spanString

        binding.btnGetNow.setOnClickListener(clickListener)
        binding.tvShowTomorrow.setOnClickListener(clickListener)

        return binding.root
    }

    private fun startCountDown(date: String) {
        // The timer gets a weak reference to the context, the end date string, tvCountdown and the
        // sale-ends-in prefix; each call replaces the stored timer, and onDestroy cancels only the
        // latest one.
        saleEventCountDownHelper = CountdownTimer(
            WeakReference(context), date,
            object : CountdownTimer.CountDownFinishedListener {
                override fun onFinished() {
                    // When the sale ends the dialog closes itself, also when that happens in the
                    // background after the activity saved its state.
                    dismissAllowingStateLoss()
                }
            }, binding.tvCountdown, getString(R.string.tw_sale_event_sale_ends_in)
        )

        saleEventCountDownHelper.start()
    }

    // Falls back to the primary color when the event color can't be parsed
    private fun parseColor(ctx: Context, color: String?): Int {
        return try {
            // Accepts "#RRGGBB", "#AARRGGBB" or a color name; null, an empty string or any other
            // text throws and takes the fallback below.
            Color.parseColor(color)
        } catch (e: Exception) {
            e.printStackTrace()

            ContextCompat.getColor(ctx, R.color.tw_primaryColor)
        }
    }

    private val clickListener = object : ClickListener() {
        override fun onViewClick(view: View) {
            // Views are matched against the binding's two views, and a click from any other view
            // is ignored.
            if (view == binding.btnGetNow) {
                getNowListener?.onClick(view)
            } else if (view == binding.tvShowTomorrow) {
                showTomorrowListener?.onClick(view)
            }
        }
    }

    /**
     * Held only in a plain field, like the click handlers, so it must be set again on a fragment
     * the system recreates.
     */
    fun setDismissListener(listener: DismissListener?) {
        this.dismissListener = listener
    }
}
