/*
 * Shows the signed-in user's own profile screen and routes taps on it to other activities. The
 * screen covers a photo pager or placeholder, name, age and location, verification state,
 * power-account and sale-event status, badges, and two settings switches. Data arrives from
 * ProfileViewModel LiveData observers registered in onActivityCreated and from EventBus events
 * received while the view exists, and several binders re-read the user from UserSessionManager
 * instead of using the User they are handed. Switch changes go to the view model, whose toggle
 * state and settings come back into two PublishSubjects; those streams debounce, call
 * userRepository and report each outcome to the view model through the on...Error forwarders.
 * Every binder and event handler touches mBinding, so none may run before the view is inflated.
 */
package com.mingle.twine.conversation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.load.DecodeFormat
import com.innovate.ThaiSocial.R
import com.mingle.global.http.date.DateUtils
import com.mingle.twine.TwineApplication
import com.mingle.twine.activities.AccountSettingsActivity
import com.mingle.twine.activities.EditProfileActivity
import com.mingle.twine.activities.GetCoinsActivity
import com.mingle.twine.activities.MainActivity
import com.mingle.twine.activities.MyViewProfileActivity
import com.mingle.twine.activities.PeopleILikedActivity
import com.mingle.twine.activities.PlusActivity
import com.mingle.twine.activities.VerifyPhotoActivity
import com.mingle.twine.api.AppPreferences
import com.mingle.twine.api.UserSessionManager
import com.mingle.twine.binding.FragmentMeBinding
import com.mingle.twine.coins.dialog.LuckySpinDialog
import com.mingle.twine.di.component.DaggerAppComponent
import com.mingle.twine.di.modules.MeFragmentModule
import com.mingle.twine.fans.ProfileViewModel
import com.mingle.twine.models.User
import com.mingle.twine.models.UserSetting
import com.mingle.twine.models.eventbus.DiscountPackageUpdateEvent
import com.mingle.twine.models.eventbus.DiscountRewardEvent
import com.mingle.twine.models.eventbus.FeedSearchHiddenChanged
import com.mingle.twine.models.eventbus.FetchingLocationEvent
import com.mingle.twine.models.eventbus.LuckySpinReadyEvent
import com.mingle.twine.models.eventbus.ReloadRewardVideoEvent
import com.mingle.twine.models.eventbus.UserPowerAccountUpdatedEvent
import com.mingle.twine.models.eventbus.UserReloadedEvent
import com.mingle.twine.models.eventbus.VerificationPhotoEvent
import com.mingle.twine.adapters.ProfilePagerAdapter
import com.mingle.twine.utils.AppEventBus
import com.mingle.twine.utils.CountdownTimer
import com.mingle.twine.clicks.DebouncedClickListener
import com.mingle.twine.utils.DialogHelper
import com.mingle.twine.utils.ImageLoader
import com.mingle.twine.utils.TwineSessionManager
import com.mingle.twine.utils.ViewUtils
import com.mingle.twine.ui.BaseFragment
import com.mingle.twine.utils.analytics.Analytics
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject

import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.HttpException

/**
 * Implements the switch and pager listener interfaces itself, so bindListeners can pass this for
 * both switches and for the photo pager.
 */
class MeFragment : BaseEditFragment(), CompoundButton.OnCheckedChangeListener,
    ViewPager.OnPageChangeListener {

    /**
     * Set in onCreateContentView; every binder and event handler reads it, so none of them may run
     * before inflation.
     */
    private lateinit var mBinding: FragmentMeBinding

    /**
     * Set only through setInteractionListener; while it is null, taps on the photo-edit views do
     * nothing.
     */
    private var listener: OnEditProfileFragmentInteraction? = null

    /**
     * Carries each limit-message value from onLimitMessageToggled into the debounced stream built
     * in onActivityCreated; a PublishSubject replays nothing, so values sent before that
     * subscription exists are lost.
     */
    private val limitMessageSubject = PublishSubject.create<Boolean>()
    /**
     * Carries non-null settings from onSettingsLoaded into the debounced settings-update stream
     * built in onActivityCreated, with the same no-replay behaviour.
     */
    private val settingSubject = PublishSubject.create<UserSetting>()

    /**
     * Replaced on each bindProfilePhotos call that has photos; keeps its last value when the
     * placeholder is shown instead.
     */
    private var pagerAdapter: ProfilePagerAdapter? = null
    /**
     * Obtained in onActivityCreated; until then earnBadgeCount reads 0 and the error forwarders
     * and switch handler do nothing.
     */
    private var viewModel: ProfileViewModel? = null
    /**
     * Holds only the most recently started sale-event countdown, which is the one onDestroyView
     * cancels.
     */
    private var countdownTimer: CountdownTimer? = null

    /**
     * Filled by the Dagger injection in onActivityCreated, which must run before the view model is
     * looked up from it.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider

    /**
     * Shared by every tappable view registered in bindListeners; onDebouncedClick tells them apart
     * by reference identity, not by id.
     */
    private val clickListener = object : DebouncedClickListener(300L) {

        public override fun onDebouncedClick(v: View?) {
            if (v === mBinding.itemLuckySpin) {
                // Posts the dialog instance itself on AppEventBus instead of showing it from this
                // fragment.
                AppEventBus.getInstance().post(LuckySpinDialog())
            } else if (v === mBinding.itemPlus) {
                runWithActivity(object : BaseFragment.ActivityAction {
                    override fun onActivityReady(activity: FragmentActivity) {
                        startActivity(PlusActivity.createIntent(activity, "me"))
                    }
                })
            } else if (v === mBinding.itemGetCoins) {
                runWithActivity(object : BaseFragment.ActivityAction {
                    override fun onActivityReady(activity: FragmentActivity) {
                        // Request code 2 is matched in onActivityResult to refresh the earn badge
                        // and the credits shown by MainActivity, whatever the result code.
                        startActivityForResult(GetCoinsActivity.createIntent(activity, "me"), 2)
                    }
                })
            } else if (v === mBinding.itemAccountSettings) {
                runWithActivity(object : BaseFragment.ActivityAction {
                    override fun onActivityReady(activity: FragmentActivity) {
                        val intent = Intent(activity, AccountSettingsActivity::class.java)
                        startActivity(intent)
                    }
                })
            } else if (v === mBinding.btnEditPhotos || v === mBinding.imgThumbnail || v === mBinding.itemEditPhotos) {
                // The photo button, placeholder thumbnail and edit-photos row all hand off to the
                // host through the interaction listener.
                listener?.onEditProfileRequested()
            } else if (v === mBinding.itemVerifyPhoto) {
                Analytics.trackVerifyPhotoClicked()
                runWithActivity(object : BaseFragment.ActivityAction {
                    override fun onActivityReady(activity: FragmentActivity) {
                        // Request code 4 is matched in onActivityResult, and verification state is
                        // re-bound only when the result is RESULT_OK.
                        startActivityForResult(
                            VerifyPhotoActivity.createIntent(
                                activity, VerifyPhotoActivity.Source.ME
                            ), 4
                        )
                    }
                })
            } else if (v === mBinding.itemPeopleILiked) {
                runWithActivity(object : BaseFragment.ActivityAction {
                    override fun onActivityReady(activity: FragmentActivity) {
                        val intent = Intent(activity, PeopleILikedActivity::class.java)
                        startActivity(intent)
                    }
                })
            } else if (v === mBinding.vpProfile) {
                runWithActivity(object : BaseFragment.ActivityAction {
                    override fun onActivityReady(activity: FragmentActivity) {
                        val intent = Intent(activity, MyViewProfileActivity::class.java)
                        startActivity(intent)
                    }
                })
            } else if (v === mBinding.itemEditProfile) {
                runWithActivity(object : BaseFragment.ActivityAction {
                    override fun onActivityReady(activity: FragmentActivity) {
                        val intent = Intent(activity, EditProfileActivity::class.java)
                        startActivity(intent)
                    }
                })
            }
        }
    }

    /**
     * Tints both settings switches with the primary colour; called once per view in onViewCreated.
     */
    private fun applyTheme() {
        ViewUtils.tintSwitch(context, mBinding.swPublicProfile, R.color.tw_primaryColor)
        ViewUtils.tintSwitch(context, mBinding.swLimitMessage, R.color.tw_primaryColor)
    }

    /**
     * Name and age are written only when the session user has a non-empty name, while the stored
     * location name is written for any session user; with no session user nothing changes.
     */
    private fun bindProfileHeader() {
        val location = AppPreferences.getInstance().getLocationName(context?.applicationContext)
        val user = UserSessionManager.getInstance().user
        if (user != null) {
            if (!TextUtils.isEmpty(user.name)) {
                mBinding.tvProfileName.text = user.name
                val year = DateUtils.currentYear()
                // Age is a plain difference of years, so a current year 30 greater than
                // yearOfBirth shows ", 30" no matter where the birthday falls in the year.
                val age = year - user.yearOfBirth
                mBinding.tvProfileAge.text = String.format(Locale.getDefault(), ", %s", age)
            }
            mBinding.tvProfileAgeLocation.text = location
        }
    }

    /**
     * Falls back to 0 while viewModel is null, which setBadgeCount then hides.
     */
    private val earnBadgeCount: Int
        get() = viewModel?.earnBadgeCount ?: 0

    /**
     * Shows the view model's medias in the pager with a page counter, or the default placeholder
     * image when there is no view model or the media list is empty.
     */
    private fun bindProfilePhotos() {
        val viewModel = this.viewModel
        if (viewModel != null) {
            val array = viewModel?.userMedias
            if (!ViewUtils.isEmpty(array)) {
                runWithActivity(object : BaseFragment.ActivityAction {
                    override fun onActivityReady(activity: FragmentActivity) {
                        // Clearing the adapter first makes the pager drop the pages of the
                        // previous adapter before the new one is attached.
                        mBinding.vpProfile.adapter = null
                        pagerAdapter =
                            ProfilePagerAdapter(this@MeFragment.childFragmentManager, array, -1)
                        mBinding.vpProfile.adapter = pagerAdapter
                        mBinding.vpProfile.visibility = View.VISIBLE
                        mBinding.tvTotal.visibility = View.VISIBLE
                        mBinding.imgThumbnail.visibility = View.GONE
                        // Resets the counter for the new adapter, for example to "1/4" for four
                        // medias when the pager sits on its first page.
                        updatePageCounter()
                    }
                })
                return
            }
        }
        mBinding.tvTotal.visibility = View.GONE
        mBinding.vpProfile.visibility = View.GONE
        mBinding.imgThumbnail.visibility = View.VISIBLE
        ImageLoader.with(this).load(R.drawable.default_large).into(mBinding.imgThumbnail)
    }

    /**
     * The guard avoids registering twice, which greenrobot EventBus rejects with an exception,
     * when the view is created again.
     */
    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the badge's space in the layout; a count of 3 shows "3",
     * while 0 or any negative count hides it.
     */
    private fun setBadgeCount(view: TextView, count: Int) {
        if (count > 0) {
            view.visibility = View.VISIBLE
            view.text = count.toString()
        } else {
            view.visibility = View.INVISIBLE
        }
    }

    /**
     * Wires both switches and the pager to this fragment and every tappable item to the shared
     * clickListener; called once per view from onActivityCreated.
     */
    private fun bindListeners() {
        mBinding.swLimitMessage.setOnCheckedChangeListener(this)
        mBinding.swPublicProfile.setOnCheckedChangeListener(this)
        mBinding.vpProfile.addOnPageChangeListener(this)
        mBinding.itemLuckySpin.setOnClickListener(clickListener)
        mBinding.itemAccountSettings.setOnClickListener(clickListener)
        mBinding.itemPlus.setOnClickListener(clickListener)
        mBinding.itemGetCoins.setOnClickListener(clickListener)
        mBinding.itemPeopleILiked.setOnClickListener(clickListener)
        mBinding.itemEditPhotos.setOnClickListener(clickListener)
        mBinding.btnEditPhotos.setOnClickListener(clickListener)
        mBinding.imgThumbnail.setOnClickListener(clickListener)
        mBinding.itemVerifyPhoto.setOnClickListener(clickListener)
        mBinding.vpProfile.setOnClickListener(clickListener)
        mBinding.itemEditProfile.setOnClickListener(clickListener)
    }

    /**
     * currentItem is zero-based, so the second of five pages shows "2/5".
     */
    private fun updatePageCounter() {
        mBinding.tvTotal.text = String
            .format(
                Locale.getDefault(),
                "%d/%d",
                mBinding.vpProfile.currentItem + 1,
                if (pagerAdapter != null) pagerAdapter?.count else null
            )
    }

    /**
     * Joins each localized label with the fixed values given here, so the shown version text does
     * not come from the package info.
     */
    private fun bindVersionInfo() {
        val version = 180.toString()
        mBinding.tvVersionName
            .text = String.format(
            Locale.getDefault(), "%s%s", getString(R.string.tw_setting_version_name),
            "7.2.1"
        )
        mBinding.tvVersionCode
            .text = String.format(Locale.getDefault(), "%s%s", getString(R.string.tw_setting_version_code), version)
    }

    /**
     * Binds only while the host activity exists and is not finishing; otherwise the call has no
     * effect.
     */
    private fun bindUserSettings(user: User) {
        activity?.let { activity ->
            if (!activity.isFinishing) {
                // The switch means public, so it shows the inverse of the isFeedSearchHidden flag
                // on the passed-in user.
                mBinding.swPublicProfile.isChecked = !user.isFeedSearchHidden
                // From here on the badges, header and power account use the session user rather
                // than the parameter.
                val user = UserSessionManager.getInstance().user
                if (user != null) {
                    setBadgeCount(mBinding.tvEarnBadge, earnBadgeCount)
                    setBadgeCount(mBinding.tvLuckySpinBadge,
                            if (TwineSessionManager.getInstance().isLuckySpinReady) 1 else 0)
                    bindProfileHeader()
                    bindPowerAccount(user)
                }
            }
        }
    }

    /**
     * An inactive account may show a sale-event countdown; an active one shows its until-date in
     * the expired label. Needs a context, so it does nothing once the fragment is detached.
     */
    private fun bindPowerAccount(user: User) {
        context?.let { context ->
            var specialActive = false
            if (user.isPowerAccountInactive) {
                specialActive = TwineSessionManager.getInstance().isSaleEventActive
                mBinding.tvPAExpired.visibility = View.GONE
            } else {
                val pattern = "yyyy-MM-dd'T'HH:mm:ssZZZZZ"
                // If parsing yields null, the expired label and description keep whatever state
                // they already had.
                val activeAt = DateUtils.parse(user.powerAccountActiveUntil, pattern)
                if (activeAt != null) {
                    mBinding.tvPADescription.visibility = View.INVISIBLE
                    mBinding.tvPAExpired.visibility = View.VISIBLE
                    // The parsed date is shown as a short month name, day and year, inserted into
                    // the tw_plus_me_expired string.
                    mBinding.tvPAExpired.text = getString(R.string.tw_plus_me_expired, DateUtils.format(activeAt, "MMM dd, yyyy"))
                }
            }
            // Can only be true for an inactive account while TwineSessionManager reports a sale
            // event.
            if (specialActive) {
                mBinding.tvSaleEventCountDown.visibility = View.VISIBLE
                val campaign = TwineSessionManager.getInstance().saleEventCampaign
                val weakReference: WeakReference<Context> = WeakReference<Context>(this.context)
                val endDate = campaign.endDate
                // When the countdown ends, the power account is re-bound from the current session
                // user, which starts a new countdown if the sale event is still active or hides
                // the countdown text otherwise.
                countdownTimer = CountdownTimer(weakReference, endDate, object : CountdownTimer.CountDownFinishedListener {
                    override fun onFinished() {
                        val user = UserSessionManager.getInstance().user
                        if (user != null) {
                            this@MeFragment.bindPowerAccount(user)
                        }
                    }
                }
                        , mBinding.tvSaleEventCountDown, context.getString(R.string.tw_sale_event_special_offer))
                countdownTimer?.start()
            } else {
                mBinding.tvSaleEventCountDown.visibility = View.GONE
            }
        }
    }

    /**
     * Hides the description first, then shows it only for an inactive account with at least one
     * discount while no sale event runs; a null or empty discount list returns with it hidden.
     */
    private fun bindDiscountRewards() {
        mBinding.tvPADescription.visibility = View.GONE
        val user = UserSessionManager.getInstance().user
        if (user != null && user.isPowerAccountInactive) {
            val discountRewards = user.discounts
            if (discountRewards.isNullOrEmpty()) return
            val specialActive = TwineSessionManager.getInstance().isSaleEventActive
            if (!specialActive) {
                // There is no break, so when several active power_account discounts exist the
                // description left showing is the last one's.
                for (discount in user.discounts) {
                    if (discount.isActive && "power_account" == discount.type) {
                        mBinding.tvPADescription.visibility = View.VISIBLE
                        mBinding.tvPADescription.text = discount.description
                    }
                }
            }
        }
    }

    /**
     * Order matters: bindDiscountRewards runs after bindPowerAccount (reached through
     * bindUserSettings), so its visibility for the description label wins over the INVISIBLE set
     * there.
     */
    private fun bindUser(user: User) {
        bindUserSettings(user)
        bindVerificationState()
        bindDiscountRewards()
    }

    /**
     * Used for the full userLoaded value; userUpdated goes through bindUser alone and leaves the
     * photos and animated icons untouched.
     */
    private fun bindUserWithIcons(user: User) {
        bindUser(user)
        bindProfilePhotos()
        ImageLoader.with(this).asGif().load(R.drawable.coin_small).format(DecodeFormat.PREFER_ARGB_8888).into(mBinding.imgCoin)
        ImageLoader.with(this).asGif().load(R.drawable.pa_small).format(DecodeFormat.PREFER_ARGB_8888).into(mBinding.imgPowerAccount)
    }

    /**
     * Verified users get the badge and the limit-message row; others get a verify row whose title
     * and icons depend on the verification result.
     */
    private fun bindVerificationState() {
        runWithActivity(object : BaseFragment.ActivityAction {
            override fun onActivityReady(activity: FragmentActivity) {
                val user = UserSessionManager.getInstance().user
                if (user != null) {
                    if (user.isVerified) {
                        mBinding.itemVerifyPhoto.visibility = View.GONE
                        mBinding.imgVerified.visibility = View.VISIBLE
                        mBinding.itemLimitMessage.visibility = View.VISIBLE
                        val setting = user.userSetting
                        if (setting != null) {
                            // The switch keeps its previous state when the user has no settings
                            // object.
                            mBinding.swLimitMessage.isChecked = setting.isLimitMessageEnabled
                        }
                        mBinding.tvLimitMessageDesc.visibility = View.VISIBLE
                    } else {
                        mBinding.itemVerifyPhoto.visibility = View.VISIBLE
                        mBinding.imgVerified.visibility = View.GONE
                        mBinding.itemLimitMessage.visibility = View.GONE
                        mBinding.tvLimitMessageDesc.visibility = View.GONE
                        val result = user.verificationResult
                        // A null result and a not-verified result both fall through to the
                        // not-verified prompt.
                        if (result != null && !result.isNotVerified) {
                            if (result.isRejected) {
                                mBinding.tvAskVerifyTitle.text = getString(R.string.tw_verify_photo_me_rejected)
                                mBinding.tvAskVerifyTitle.setCompoundDrawablesWithIntrinsicBounds(
                                        ContextCompat.getDrawable(activity,
                                                R.drawable.vector_icon_camera_warning),
                                        null,
                                        ContextCompat
                                                .getDrawable(activity,
                                                R.drawable.vector_icon_chevron_right),
                                        null)
                            } else if (user.isScammed && result.isPending) {
                                // A scammed user whose review is pending gets no verify row at
                                // all.
                                mBinding.itemVerifyPhoto.visibility = View.GONE
                            } else {
                                mBinding.tvAskVerifyTitle.text = getString(R.string.tw_verify_photo_pending)
                                mBinding.tvAskVerifyTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_icon_chevron_right, 0)
                            }
                        } else {
                            mBinding.tvAskVerifyTitle.text = getString(R.string.tw_verify_photo_me_not_verified)
                            mBinding.tvAskVerifyTitle.setCompoundDrawablesWithIntrinsicBounds(
                                    null, null,
                                    ContextCompat
                                            .getDrawable(activity, R.drawable
                                                    .vector_icon_chevron_right), null)
                        }
                    }
                }
            }
        })
    }

    protected fun onRequestFailed(success: Boolean, errorMessage: String) {}

    /**
     * These forwarders carry successes too, as true with an empty message; each does nothing while
     * viewModel is null.
     */
    protected fun onPhotoActionError(success: Boolean, errorMessage: String) {
        if (viewModel != null) {
            viewModel?.onPhotoActionResult(success, errorMessage)
        }
    }

    protected fun onLimitMessageError(success: Boolean, errorMessage: String) {
        if (viewModel != null) {
            viewModel?.onLimitMessageResult(success, errorMessage)
        }
    }

    protected fun onSettingsUpdateError(success: Boolean, errorMessage: String) {
        if (viewModel != null) {
            viewModel?.onSettingsUpdateResult(success, errorMessage)
        }
    }

    /**
     * Fed from the toggleState observer; only isEnabled enters the debounced stream.
     */
    fun onLimitMessageToggled(position: Int, isEnabled: Boolean) {
        limitMessageSubject.onNext(isEnabled)
    }

    /**
     * Null settings are dropped here, so the update stream never receives them.
     */
    fun onSettingsLoaded(setting: UserSetting?) {
        if (null != setting) {
            settingSubject.onNext(setting)
        }
    }

    /**
     * Registers on EventBus before inflating; together with the unregister in onDestroyView,
     * events are received only while a view exists.
     */
    override fun onCreateContentView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        registerEventBus()
        mBinding = FragmentMeBinding.inflate(inflater, group, false)
        return mBinding.root
    }

    /**
     * Must be called by the host for the photo-edit taps to have any effect.
     */
    fun setInteractionListener(onEditProfileFragmentInteraction: OnEditProfileFragmentInteraction) {
        this.listener = onEditProfileFragmentInteraction
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Injection has to come first, because viewModelProvider is lateinit and read a few lines
        // below.
        val builder = DaggerAppComponent.builder()
        builder.appComponent(TwineApplication.getInstance().appComponent)
        builder.build().plus(MeFragmentModule(this)).inject(this)
        // Observers use viewLifecycleOwner, so they stop with the view and are attached again when
        // the view is recreated.
        viewModel = viewModelProvider[ProfileViewModel::class.java]
        viewModel?.toggleState?.observe(viewLifecycleOwner, object : Observer<ProfileViewModel.ToggleState> {
            override fun onChanged(state: ProfileViewModel.ToggleState) {
                onLimitMessageToggled(state.position, state.isEnabled)
            }
        })
        viewModel?.userLoaded?.observe(viewLifecycleOwner, object : Observer<User> {
            override fun onChanged(user: User) {
                bindUserWithIcons(user)
            }
        })
        viewModel?.userSetting?.observe(viewLifecycleOwner, object : Observer<UserSetting?> {
            override fun onChanged(setting: UserSetting?) {
                onSettingsLoaded(setting)
            }
        })
        viewModel?.errorMessage?.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(errorMessage: String) {
                if (errorMessage.isNotEmpty()) {
                    DialogHelper.showMessage(context, errorMessage, null)
                }
            }
        })
        viewModel?.userUpdated?.observe(viewLifecycleOwner, object : Observer<User> {
            override fun onChanged(user: User) {
                bindUser(user)
            }
        })
        // Starts loading only after every observer is attached, then wires the listeners.
        viewModel?.loadData()
        bindListeners()
        // Both update streams capture this user; if there is no session user at this point,
        // neither stream is built and toggles never reach userRepository.
        val user = UserSessionManager.getInstance().user
        if (user != null) {
            // Rapid toggles within 500 ms collapse into one request. switchMap drops the result of
            // any earlier request still in flight, so only the last value's outcome is reported.
            // The subscription is disposed when this view is destroyed.
            limitMessageSubject.debounce(500, TimeUnit.MILLISECONDS).switchMap(object :
                    Function<Boolean, ObservableSource<out Any>> {
                override fun apply(isEnabled: Boolean): ObservableSource<out Any> {
                    return userRepository.updateLimitMessage(user.id, isEnabled)
                }
            }).doOnError(object : Consumer<Throwable> {
                // Only an HttpException that carries a response has its error body parsed for a
                // message; every other failure reports tw_error_unknown.
                override fun accept(throwable: Throwable) {
                    var error: String = getString(R.string.tw_error_unknown)
                    if (throwable is HttpException) {
                        val response = throwable.response()
                        if (response != null) {
                            error = TwineApplication.getInstance().retrofitHelper.parseErrorMessage(response.errorBody())

                        }
                    }
                    // After the failure is reported, retry() resubscribes to the debounced
                    // subject, so one failed request does not end the stream.
                    onLimitMessageError(false, error)
                }
            }).retry().`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(viewLifecycleOwner.lifecycle, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(object : Consumer<Any> {
                override fun accept(o: Any) {
                    // Success is passed on as true with an empty message, and it reaches the view
                    // model through onLimitMessageResult.
                    onLimitMessageError(true, "")
                }
            })
            // Built the same way as the limit-message stream: a 500 ms debounce, a switchMap to
            // updateUserSetting, the error reported and then retried, and disposal when the view
            // is destroyed.
            settingSubject.debounce(500, TimeUnit.MILLISECONDS).switchMap(object : Function<UserSetting, ObservableSource<out Any>> {
                override fun apply(setting: UserSetting): ObservableSource<out Any> {
                    return userRepository.updateUserSetting(setting)
                }
            }).doOnError(object : Consumer<Throwable> {
                        override fun accept(throwable: Throwable) {
                            var error: String = getString(R.string.tw_error_unknown)
                            if (throwable is HttpException) {
                                val response = throwable.response()
                                if (response != null) {
                                    error = TwineApplication.getInstance().retrofitHelper.parseErrorMessage(response.errorBody())
                                }
                            }
                            onSettingsUpdateError(false, error)
                        }
                    }).retry().`as`(AutoDispose.autoDisposable<Any>(AndroidLifecycleScopeProvider.from(viewLifecycleOwner.lifecycle, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(object : Consumer<Any> {
                        override fun accept(o: Any) {
                            onSettingsUpdateError(true, "")
                        }
                    })
        }
    }

    /**
     * Code 2 refreshes coins state whatever the result; code 4 with RESULT_OK refreshes
     * verification; anything else, including code 4 with another result, goes to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 2) {
            val user = UserSessionManager.getInstance().user
            setBadgeCount(mBinding.tvEarnBadge, earnBadgeCount)
            // The credits count is pushed to the host only when the host is a MainActivity.
            if (activity is MainActivity && user != null) {
                (activity as MainActivity?)?.setUserCount(user.credits)
            }
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            bindVerificationState()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Switch changes go to the view model; the public-profile switch is inverted, so turning it on
     * sends hidden = false.
     */
    override fun onCheckedChanged(compoundButton: CompoundButton, checked: Boolean) {
        if (viewModel != null) {
            if (compoundButton === mBinding.swPublicProfile) {
                viewModel?.toggleFeedSearchHidden(!checked)
            } else if (compoundButton === mBinding.swLimitMessage) {
                viewModel?.toggleLimitMessage(checked)
            }
        }
    }

    /**
     * Unregisters from EventBus and stops the current countdown before the view goes away, so
     * neither can touch mBinding afterwards.
     */
    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (null != countdownTimer) {
            countdownTimer?.cancel()
        }
        super.onDestroyView()
    }

    /**
     * Implemented by the host to open photo editing when a photo-edit view is tapped.
     */
    interface OnEditProfileFragmentInteraction {
        fun onEditProfileRequested()
    }

    companion object {
        fun newInstance(): MeFragment {
            return MeFragment()
        }
    }

    /**
     * Re-reads readiness from TwineSessionManager rather than the event, so the badge always
     * matches the session state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LuckySpinReadyEvent) {
        setBadgeCount(mBinding.tvLuckySpinBadge,
                if (TwineSessionManager.getInstance().isLuckySpinReady) 1 else 0)
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Lock the outer scroll while the photo pager is being dragged
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            mBinding.scrollView.setScrollEnabled(true)
        } else {
            mBinding.scrollView.setScrollEnabled(false)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * The guard skips the counter while no photo adapter has been attached.
     */
    override fun onPageSelected(position: Int) {
        if (null != pagerAdapter) {
            updatePageCounter()
        }
    }

    /**
     * Runs before onActivityCreated, so the view model is not yet set when this binding starts.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyTheme()
        bindVersionInfo()
        // Each refresh trigger rebuilds the photo pager; while viewModel is still null this shows
        // the placeholder.
        TwineSessionManager.getInstance().refreshTrigger
                .observe(viewLifecycleOwner, object : Observer<Void?> {
            override fun onChanged(aVoid: Void?) {
                bindProfilePhotos()
            }
        })
    }

    /**
     * Rebinds the header only once fetching has stopped, so the newly stored location name is
     * shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FetchingLocationEvent) {
        if (!event.isFetching) {
            bindProfileHeader()
        }
    }

    /**
     * Rebinds the power-account section from the current session user, which may start a new
     * countdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserPowerAccountUpdatedEvent) {
        val user = UserSessionManager.getInstance().user
        if (user != null) {
            bindPowerAccount(user)
        }
    }

    /**
     * Reloads the view model, then updates its credits and the earn badge from the current session
     * user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserReloadedEvent) {
        if (null != viewModel) {
            viewModel?.reload()
        }
        val user = UserSessionManager.getInstance().user
        if (user != null) {
            if (viewModel != null) {
                viewModel?.updateCredits(user.credits)
            }
            setBadgeCount(mBinding.tvEarnBadge, earnBadgeCount)
        }
    }

    /**
     * Rebinds the discount description from the session user's current discounts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DiscountRewardEvent) {
        bindDiscountRewards()
    }

    /**
     * The listener is detached while the switch is set, so a change reported from elsewhere is not
     * sent back through onCheckedChanged as a new toggle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedSearchHiddenChanged) {
        mBinding.swPublicProfile.setOnCheckedChangeListener(null)
        mBinding.swPublicProfile.isChecked = !event.isHidden
        mBinding.swPublicProfile.setOnCheckedChangeListener(this)
    }

    /**
     * Recounts the earn badge from the view model, showing it only for a positive count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReloadRewardVideoEvent) {
        setBadgeCount(mBinding.tvEarnBadge, earnBadgeCount)
    }

    /**
     * Rebinds the verify row and badge from the session user's current verification result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VerificationPhotoEvent) {
        bindVerificationState()
    }

    /**
     * Rebinds the discount description, as the DiscountRewardEvent handler does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DiscountPackageUpdateEvent) {
        bindDiscountRewards()
    }

}
