/*
 * Shows a non-cancellable coin shop dialog that offers free-coin rewards (rewarded video, survey)
 * and paid coin packs bought through the Play Billing client wrapper. When the billing service
 * connects, the dialog resolves a country code, fetches coin packages for it from the API, queries
 * store SKU details and renders one row per active package. Tapping a row launches a purchase
 * tagged with a hash of the user id. The billing listener accepts only purchases whose account id
 * matches that hash, then logs them, queues server verification, acknowledges and dismisses.
 */
package com.mingle.twine.coins.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetailsResponseListener
import com.appodeal.ads.Appodeal
import com.google.android.gms.common.util.CollectionUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.innovate.ThaiSocial.R
import com.mingle.twine.TwineApplication
import com.mingle.twine.api.ApiManager
import com.mingle.twine.api.AppPreferences
import com.mingle.twine.api.UserSessionManager
import com.mingle.twine.billing.BillingClientWrapper
import com.mingle.twine.binding.DialogGetCoinsBinding
import com.mingle.twine.binding.ViewPurchaseItemDialogBinding
import com.mingle.twine.models.CreditProduct
import com.mingle.twine.models.FlurryLogPurchase
import com.mingle.twine.models.IapTransaction
import com.mingle.twine.models.User
import com.mingle.twine.models.eventbus.ReloadRewardSurveyEvent
import com.mingle.twine.models.eventbus.ReloadRewardVideoEvent
import com.mingle.twine.net.jobs.IapProcessJob
import com.mingle.twine.utils.AppEventBus
import com.mingle.twine.clicks.DebouncedClickListener
import com.mingle.twine.utils.DialogHelper
import com.mingle.twine.utils.ViewUtils
import com.mingle.twine.utils.analytics.Analytics
import com.mingle.twine.utils.rx.RxUtils
import com.mingle.twine.utils.survey.RewardSurveyManager
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Relies on the base class calling onCreateContentView to build `binding`; refreshRewards and the
 * click listener use `binding`, so they must not run before that.
 */
class GetCoinsDialog : BaseDialogFragment() {

    private lateinit var binding: DialogGetCoinsBinding

    /**
     * Analytics label passed in through newInstance and attached to every click logged here.
     */
    private var cause: String? = null
    /**
     * Store details from the last non-empty query; the source of row prices, click targets and
     * purchase analytics.
     */
    private var skuDetails: List<SkuDetails>? = null
    /**
     * Packages from the API, stored before the SKU query so renderPurchaseItems can pair each
     * package with its store details.
     */
    private var creditProducts: List<CreditProduct>? = null
    /**
     * Row icons by position; rows at index 2 or beyond all get the last (large) icon.
     */
    private val coinIcons = intArrayOf(R.drawable.tw_ic_coins_small, R.drawable.tw_ic_coins_medium, R.drawable.tw_ic_coins_large)

    /**
     * Created in onCreateContentView and nulled on dismiss; listener callbacks check for null so
     * late callbacks after dismissal do nothing.
     */
    private var billingClient: BillingClientWrapper? = null
    /**
     * Set only once the billing service connects; startPurchase ignores taps until then.
     */
    private var ready: Boolean = false

    private val disposables = CompositeDisposable()

    private val rewardSurveyManager = RewardSurveyManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to an empty string when the argument is absent; stays null only if there are no
        // arguments at all.
        cause = arguments?.getString("cause", "")
        // AppEventBus registration happens only when the fragment is being recreated from saved
        // state.
        if (savedInstanceState != null) {
            AppEventBus.instance.register(this, false)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses are swallowed, so the dialog closes only through the cancel button, the
        // video reward, or a finished purchase.
        val dialog = object : Dialog(requireActivity(), R.style.OutOfCoinsDialogStyle) {
            override fun onBackPressed() {}
        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onDestroyView() {
        // Disposing the composite also ends the country-code and product pipelines added through
        // addDisposable.
        disposables.dispose()
        rewardSurveyManager.release()
        // Pairs with the register call in onCreateContentView, so reward events stop once the view
        // is gone.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        AppEventBus.instance.unregister(this)
        // Disconnects the billing client and drops the reference, so a later onServiceConnected or
        // onPurchasesUpdated sees null and returns.
        billingClient?.disconnect()
        billingClient = null
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Log popup screen
        Analytics.logScreen("ooc_popup")
        Analytics.logClick("get coins", cause)

        // Runs after the view exists, because refreshRewards changes views in `binding`.
        refreshRewards()
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_get_coins, container, false)
        // Subscribes to the reload events handled by the onEvent methods below; unregistered in
        // onDestroyView.
        EventBus.getDefault().register(this)

        binding.btnCancel.setOnClickListener(clickListener)

        // Constructing the wrapper begins the chain onServiceConnected → fetchCountryCode →
        // queryCreditProducts → renderPurchaseItems.
        billingClient = BillingClientWrapper(activity?.application, billingListener)

        return binding.root
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReloadRewardVideoEvent) {
        refreshRewards()
    }

    override fun onResume() {
        super.onResume()
        rewardSurveyManager.register(activity, surveyListener)
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReloadRewardSurveyEvent) {
        refreshRewards()
    }

    /**
     * Receives billing callbacks; purchases are processed against the current user and the
     * dialog's stored SKU details.
     */
    private val billingListener = object : BillingClientWrapper.BillingClientListener {

        override fun onServiceConnected() {
            activity?.runOnUiThread {
                // The dialog may have been dismissed between the callback and this posted block;
                // the null client means it is gone.
                if (billingClient == null) return@runOnUiThread
                ready = true
                // Errors anywhere in the country or product chain are swallowed by
                // DISPOSE_ERROR_HANDLER, leaving the progress bar visible and no rows.
                addDisposable(fetchCountryCode().subscribe({ countryCode ->
                    queryCreditProducts(countryCode)
                }, DISPOSE_ERROR_HANDLER))
            }
        }

        // Response code 0 is the billing library's OK code; any other code ends processing for the
        // whole batch after reporting it once.
        override fun onPurchasesUpdated(responseCode: Int, purchases: List<Purchase?>) {
            // Local copy so the whole loop uses one client instance even if the field is nulled
            // meanwhile.
            val billingClient = billingClient
            val user = UserSessionManager.getInstance().user
            if (billingClient != null && user != null) {
                purchases.forEach { purchase ->
                    if (purchase != null) {
                        when (responseCode) {
                            0 -> {
                                val identifiers = purchase.accountIdentifiers
                                // The purchase counts only if its account id equals the hash
                                // passed in startPurchase; purchases made under another user are
                                // skipped silently.
                                if (identifiers != null && !TextUtils.isEmpty(identifiers.obfuscatedAccountId) && ViewUtils.hashValue(user.id.toString()) == identifiers.obfuscatedAccountId) {
                                    logPurchaseAnalytics(purchase)
                                    // One transaction is queued per product id in the purchase, so
                                    // a multi-product purchase produces several server
                                    // submissions.
                                    purchase.skus.forEach {
                                        submitIapTransaction("consumable", purchase.packageName, it, purchase.purchaseToken, purchase.orderId)
                                    }
                                    // Acknowledgement happens after the transactions are queued;
                                    // dismissal follows, so later purchases in the same batch
                                    // still run but the dialog is already closing.
                                    billingClient.acknowledgePurchases()
                                    // Finished purchase successfully
                                    dismissAllowingStateLoss()
                                }
                            }
                            else -> {
                                // Response code 1 (user canceled) shows no error dialog
                                if (responseCode != 1) {
                                    AlertDialog.Builder(activity)
                                        .setMessage(getString(R.string.tw_plus_error_purchasing) + responseCode)
                                        .setNeutralButton(getString(R.string.tw_ok), null)
                                        .create()
                                        .show()
                                }
                                FirebaseCrashlytics.getInstance().recordException(Exception("Google billing purchase fail with error code: $responseCode"))
                                // This return leaves onPurchasesUpdated itself, not just the
                                // forEach lambda, so remaining purchases in the list are not
                                // examined.
                                return
                            }
                        }
                    }
                }
            }
        }

        override fun onConsumeFinished(purchaseToken: String?, billingResult: BillingResult?) {
            // no-op
        }
    }

    /**
     * Reports survey availability states from RewardSurveyManager as long toasts; registered in
     * onResume.
     */
    private val surveyListener = object : RewardSurveyManager.RewardSurveyListener {
        override fun onNotEligible() {
            Toast.makeText(context, getString(R.string.tw_reward_survey_not_eligible), Toast.LENGTH_LONG).show()
        }

        override fun onNotAvailable() {
            Toast.makeText(context, getString(R.string.tw_reward_survey_not_available), Toast.LENGTH_LONG).show()
        }

        override fun onCompleted() {
            Toast.makeText(context, getString(R.string.tw_reward_survey_completed), Toast.LENGTH_LONG).show()
        }

        override fun onInitiating() {
            Toast.makeText(context, getString(R.string.tw_reward_survey_is_initiating), Toast.LENGTH_LONG).show()
        }

        override fun onUserNotEligible() {
            Toast.makeText(context, getString(R.string.tw_reward_survey_user_not_eligible), Toast.LENGTH_LONG).show()
        }

    }

    /**
     * Hiding first means the free-coin section appears only if at least one reward check below
     * turns it back on.
     */
    private fun refreshRewards() {
        // Hide get coin button by default
        binding.layoutGetFreeCoin.setVisibility(View.GONE)

        // Either call may show the shared section; neither hides it again, so each one can only
        // add visibility.
        showWatchAdButton()
        showSurveyButton()
    }

    private fun showWatchAdButton() {
        val user = UserSessionManager.getInstance().user
        if (user != null && user.isVideoRewardDue) {
            binding.layoutGetFreeCoin.setVisibility(View.VISIBLE)
            // Reward amount comes from the session, not the user object.
            binding.tvCoins.text = UserSessionManager.getInstance().rewardAmount.toString()
            binding.itemRewardedVideo.setOnClickListener(clickListener)
        }
    }

    private fun showSurveyButton() {
        val user = UserSessionManager.getInstance().user
        if (user != null && user.isSurveyRewardDue) {
            binding.layoutGetFreeCoin.setVisibility(View.VISIBLE)
            // The survey item is made visible here but never hidden again, so after a reload it
            // can stay shown even once its reward is no longer due.
            binding.itemRewardedSurvey.visibility = View.VISIBLE
            binding.itemRewardedSurvey.setOnClickListener(clickListener)
        }
    }

    /**
     * Shared by the cancel button and both reward items; the view identity selects the action, and
     * 300 is passed to the debounce base class.
     */
    private val clickListener = object : DebouncedClickListener(300) {
        override fun onDebouncedClick(view: View?) {
            when (view) {
                binding.btnCancel -> {
                    // Dismiss OOC Popup
                    Analytics.logClick("cancel", cause)
                    dismissAllowingStateLoss()
                }
                binding.itemRewardedVideo -> {
                    // Watch video ad
                    activity?.let { Appodeal.show(it, Appodeal.REWARDED_VIDEO) }
                    Analytics.logRewardedAdRequested()
                    Analytics.logClick("watch_ad", cause)
                    dismissAllowingStateLoss()
                }
                binding.itemRewardedSurvey -> {
                    // Unlike the video item, the dialog stays open while the survey starts, so the
                    // survey listener toasts still have a context.
                    rewardSurveyManager.startSurvey()
                    Analytics.logClick("do_a_survey", cause)
                }
            }
        }
    }

    /**
     * Fetches coin packages for the country, builds SKU ids from active ones, queries in-app
     * details, then renders rows on the main thread.
     */
    private fun queryCreditProducts(countryCode: String) {
        addDisposable(ApiManager.getInstance().getRichPackagesAvailable(countryCode, "coin")
            .flatMap(object : Function<List<CreditProduct>, SingleSource<out List<SkuDetails>>> {
                override fun apply(creditProducts: List<CreditProduct>): SingleSource<out List<SkuDetails>> {
                    // Saved as a side effect inside the chain so rendering can use the full list,
                    // including inactive packages that get no row.
                    this@GetCoinsDialog.creditProducts = creditProducts
                    val skuIds = mutableListOf<String>()
                    // Inactive packages contribute no SKU ids; a non-empty secondary SKU is
                    // queried too, though rows are matched only by primary sku.
                    creditProducts.forEach {
                        if (it.isActive()) {
                            skuIds.add(it.sku())
                            if (!TextUtils.isEmpty(it.secondarySku())) {
                                skuIds.add(it.secondarySku())
                            }
                        }
                    }
                    // If every package is inactive this queries an empty id list; an empty result
                    // leaves the rows unrendered.
                    return querySkuDetails("inapp", skuIds)
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)))
            .subscribe({ skus ->
                if (skus.isNotEmpty()) {
                    skuDetails = skus
                    renderPurchaseItems()
                }
            }, DISPOSE_ERROR_HANDLER))
    }

    /**
     * Returns the first details whose sku equals skuId, or null when the id is null or empty, the
     * list is null or empty, or nothing matches.
     */
    private fun findSkuDetails(skuId: String?, skusWithSkuDetails: List<SkuDetails>?): SkuDetails? {
        var matchingSku: SkuDetails? = null
        if (!skuId.isNullOrEmpty() && skusWithSkuDetails.isNullOrEmpty().not()) {
            matchingSku = skusWithSkuDetails?.firstOrNull { it.sku == skuId }
        }
        return matchingSku
    }

    private fun fetchCountryCode(): Single<String> {
        val user = UserSessionManager.getInstance().user

        // Reading the cached country code is deferred into the Single so it runs on the scheduler
        // chosen by applySchedulers.
        return Single.fromCallable {
            AppPreferences.getInstance().getActualCountryCode(activity)
        }.flatMap(object : Function<String, SingleSource<out String>> {
            override fun apply(cachedCountryCode: String): SingleSource<out String> {
                // With no cached code, the store price currency is used: first the subscription
                // details for the user's default package, then in-app details for the same sku.
                return if (cachedCountryCode.isEmpty()) {
                    val skus =
                        user?.defaultRichPackage?.sku()?.let { listOf(it) } ?: emptyList()

                    // If the user or its default package is missing, the id list is empty.
                    querySkuDetails("subs", skus)
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(object : Function<List<SkuDetails>, SingleSource<out String>> {
                            override fun apply(skuDetails: List<SkuDetails>): SingleSource<out String> {
                                return if (!CollectionUtils.isEmpty(skuDetails)) {
                                    countryCodeFromSkus(skuDetails)
                                } else {
                                    // Second try with the same id as an in-app product;
                                    // countryCodeFromSkus handles an empty result by falling back
                                    // to the user's country.
                                    querySkuDetails(
                                        "inapp",
                                        skus
                                    )
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .flatMap(object :
                                            Function<List<SkuDetails>, SingleSource<out String>> {
                                            override fun apply(inAppSkuDetails: List<SkuDetails>): SingleSource<out String> {
                                                return countryCodeFromSkus(inAppSkuDetails)
                                            }
                                        })
                                }
                            }
                        })
                } else {
                    Single.just(cachedCountryCode)
                }
            }
        }).compose(RxUtils.applySchedulers())
    }

    /**
     * Derives the country from the first SKU's currency, falling back to the device locale and
     * then the user's own country, and caches the result.
     */
    private fun countryCodeFromSkus(skus: List<SkuDetails>): Single<String> {
        val user: User = UserSessionManager.getInstance().user
        if (!CollectionUtils.isEmpty(skus)) {
            //parse to get country from active skus
            val currency = skus[0].priceCurrencyCode
            // The currency-based and locale-based countries are both saved with the currency,
            // whichever one wins.
            val countryFromCurrency = ViewUtils.getCountryFromCurrency(currency)
            val countryFromLocale = ViewUtils.getCountryFromLocale(activity)
            AppPreferences.getInstance().saveCurrencyInfo(TwineApplication.getInstance(), currency, countryFromCurrency, countryFromLocale)
            var actualCountryCode = countryFromCurrency
            // Priority order: currency country, then locale country, then user country; e.g. an
            // empty currency country with a non-empty locale country makes the locale value the
            // result.
            if (TextUtils.isEmpty(actualCountryCode)) {
                if (!TextUtils.isEmpty(countryFromLocale)) {
                    actualCountryCode = countryFromLocale
                } else if (!TextUtils.isEmpty(user.countryCode)) {
                    actualCountryCode = user.countryCode
                }
            }
            // Caching makes later fetchCountryCode calls skip the store queries.
            AppPreferences.getInstance().setActualCountryCode(activity, actualCountryCode)
            return Single.just(actualCountryCode)
        }
        // With no SKU details nothing is cached, so the next call queries the store again.
        return Single.just(user.countryCode)
    }

    /**
     * Adapts the callback-based SKU query to an Observer; the billing result is ignored, and a
     * null list becomes an empty one.
     */
    private class SkuDetailsObserverListener(private val observer: Observer<in List<SkuDetails>>) : SkuDetailsResponseListener {
        override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
            // Exactly one emission then completion, which Single.fromObservable needs to yield one
            // value.
            observer.onNext(skuDetailsList ?: emptyList())
            observer.onComplete()
        }
    }

    // Emits the billing client's SKU details for the given SKU type and ids
    @Suppress("SameParameterValue")
    private fun querySkuDetails(skuType: String, skuIds: List<String>): Single<List<SkuDetails>> {
        // Throwables raised while starting the query are routed to onError instead of escaping the
        // subscription.
        return Single.fromObservable { observer ->
            try {
                billingClient?.querySkuDetails(skuType, skuIds, SkuDetailsObserverListener(observer))
            } catch (throwable: Throwable) {
                observer.onError(throwable)
            }
        }
    }

    /**
     * Appends one row per active package to layoutPurchase; it does not clear earlier rows, so a
     * second call would duplicate them.
     */
    private fun renderPurchaseItems() {
        context?.run {
            // Without products there is nothing to render and the progress bar stays visible.
            val products = creditProducts ?: return@run
            products.forEachIndexed { index, creditProduct ->
                if (creditProduct.isActive()) {
                    // Generate item view
                    val purchaseItemBinding = ViewPurchaseItemDialogBinding.inflate(LayoutInflater.from(this), binding.layoutPurchase, false)
                    // Star icon
                    var starIconResId = coinIcons[coinIcons.size - 1]
                    // index counts all packages, including inactive ones skipped above; e.g. index
                    // 1 → medium icon, index 4 → last icon.
                    if (index < coinIcons.size) {
                        starIconResId = coinIcons[index % coinIcons.size]
                    }
                    purchaseItemBinding.ivIcon.setImageResource(starIconResId)

                    // SKU details
                    val skuDetails = findSkuDetails(creditProduct.sku(), skuDetails)
                    // The store's localized price is preferred; the API price is shown when no
                    // store details match the primary sku.
                    if (skuDetails != null) {
                        purchaseItemBinding.tvPrice.text = skuDetails.price
                    } else {
                        purchaseItemBinding.tvPrice.text = creditProduct.price()
                    }

                    // Coins amount
                    purchaseItemBinding.tvCoins.text = creditProduct.coins().toString()

                    // Label
                    val label = creditProduct.label()
                    if (!label.isNullOrEmpty()) {
                        purchaseItemBinding.tvLabel.visibility = View.VISIBLE
                        purchaseItemBinding.tvLabel.text = creditProduct.label()
                    } else {
                        purchaseItemBinding.tvLabel.visibility = View.GONE
                    }

                    // Each row keeps its package as a tag on the price view.
                    purchaseItemBinding.tvPrice.tag = creditProduct
                    // Rows without matching store details get no click listener and cannot be
                    // bought.
                    skuDetails?.let {
                        purchaseItemBinding.root.setOnClickListener(PurchaseItemClickListener(it, this, this@GetCoinsDialog))
                    }

                    // Add item view to parent
                    binding.layoutPurchase.addView(purchaseItemBinding.root)
                }
            }
            // Hidden only after rendering, so it stays up whenever the product chain fails or
            // returns no details.
            binding.progressBar.visibility = View.GONE
        }
    }

    /**
     * Logs analytics for each product in the purchase that has stored SKU details; products
     * without details are not logged.
     */
    private fun logPurchaseAnalytics(purchase: Purchase?) {
        if (purchase != null) {
            purchase.skus.forEach {
                findSkuDetails(it, skuDetails)?.run {
                    val params = HashMap<String, String>()
                    // The price is logged in currency units, with the micros amount divided by
                    // 1,000,000, e.g. 1,990,000 micros becomes 1.99, at quantity 1.
                    params["type"] = this.type

                    // Log flurry event
                    Analytics.logFlurryPurchase(
                        FlurryLogPurchase(
                            title,
                            sku,
                            1,
                            priceAmountMicros.toDouble() / 1000000,
                            priceCurrencyCode,
                            purchase.orderId,
                            params
                        )
                    )
                    Analytics.logPurchased(this.sku)
                }
            }
        }
    }

    /**
     * Holds the row's SKU details and forwards taps to the dialog; the context parameter is
     * accepted but not stored.
     */
    private class PurchaseItemClickListener(
        private val skuDetails: SkuDetails,
        context: Context,
        private val dialog: GetCoinsDialog
    ) : View.OnClickListener {

        override fun onClick(view: View?) {
            dialog.startPurchase(skuDetails)
        }

    }

    /**
     * The item click is logged before the readiness check, so taps made before the billing service
     * connects are still counted.
     */
    private fun startPurchase(skuDetails: SkuDetails?) {
        if (skuDetails == null) {
            return
        }

        Analytics.logItemClick(skuDetails.sku, "ooc_popup")

        if (!ready) return
        val user = UserSessionManager.getInstance().user
        if (user != null) {
            val billingClient = billingClient ?: return
            // The hashed user id attached here is what onPurchasesUpdated compares against to
            // accept the purchase.
            billingClient.launchPurchase(activity, skuDetails, ViewUtils.hashValue(user.id.toString()))
        }
    }

    /**
     * Shows a waiting notice and queues server verification; the notice is not dismissed here.
     */
    fun submitIapTransaction(
        type: String,
        package_name: String,
        product_id: String,
        product_token: String,
        transaction_id: String
    ) {
        DialogHelper.show(getString(R.string.tw_plus_wait_verify), R.drawable.tw_ic_notification_plus, null)

        val payload = IapTransaction()
        payload.setPackageName(package_name)
        payload.setProductId(product_id)
        payload.setTransactionId(transaction_id)
        payload.setType(type)
        payload.setProductToken(product_token)
        // Uses the cached country code, which may be empty if no country was ever resolved.
        payload.setCountryCode(AppPreferences.getInstance().getActualCountryCode(activity))

        // Verification runs in IapProcessJob, outside the dialog's lifecycle, so it continues
        // after dismissal.
        IapProcessJob.enqueueTransaction(payload)
    }

    companion object {

        @JvmStatic
        fun newInstance(cause: String): GetCoinsDialog {
            // The cause goes into the arguments so it survives recreation and is read back in
            // onCreate.
            return GetCoinsDialog().apply {
                val b = Bundle()
                b.putString("cause", cause)
                arguments = b
            }
        }

        /**
         * Swallows every error from the subscriptions that use it, so failures leave the UI in its
         * loading state without any message.
         */
        private object DISPOSE_ERROR_HANDLER : Consumer<Throwable> {
            override fun accept(t: Throwable?) {
                // no-op
            }
        }
    }

}
