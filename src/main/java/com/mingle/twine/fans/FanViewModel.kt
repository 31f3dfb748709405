/*
 * Backs a screen listing the user's fans. It pages fans from ApiManager with Rx:
 * doOnSubscribe/doOnEvent toggle loading flags, the response is reshaped off the main thread, and
 * results are stored in the shared list in TwineSessionManager, which fanFeeds then mirrors.
 * fetchFans must run first, because it sets the cursor that loadMoreFans needs. EventBus is
 * registered in init and unregistered in onCleared; the events in between update credits, the
 * unlock offer and the list. unlockFans checks credits against a rule and any discount, then
 * spends credits and records the unlock locally.
 */
package com.mingle.twine.fans

import android.app.Application
import android.text.TextUtils
import android.util.SparseIntArray
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.common.util.CollectionUtils
import com.mingle.twine.api.ApiManager
import com.mingle.twine.api.UserSessionManager as UserDataManager
import com.mingle.twine.models.DiscountReward
import com.mingle.twine.models.FeedUser
import com.mingle.twine.models.SpendCreditRule
import com.mingle.twine.models.User
import com.mingle.twine.models.eventbus.BlockUserEvent
import com.mingle.twine.models.eventbus.MyFanMatchedEvent
import com.mingle.twine.models.eventbus.MyFanUnlockedEvent
import com.mingle.twine.models.eventbus.UserCreditsUpdatedEvent
import com.mingle.twine.models.eventbus.UserPowerAccountUpdatedEvent
import com.mingle.twine.models.eventbus.UserReloadedEvent
import com.mingle.twine.models.response.FeedUserResponse
import com.mingle.twine.net.jobs.SyncUserJob
import com.mingle.twine.utils.LiveEvent
import com.mingle.twine.utils.TwineSessionManager
import com.mingle.twine.utils.analytics.Analytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

class FanViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Cursor for the next page; null or empty stops paging, and fetchFans resets it to null to
     * request the first page.
     */
    private var nextCursor: String? = null
    private val credits = MutableLiveData<String>()
    private val fanFeeds = MutableLiveData<List<FeedUser>>()
    private val unlockAvailable = MutableLiveData<Boolean>()
    private val fetching: MutableLiveData<Boolean> = MutableLiveData()
    private val refreshing = MutableLiveData<Boolean>()
    private val loadingMore: MutableLiveData<Boolean> = MutableLiveData()
    private val insufficientCredits = LiveEvent<Boolean>()
    private val unlocking = MutableLiveData<Boolean>()
    private val message = LiveEvent<String>()
    private val powerAccount = MutableLiveData<Boolean>()
    private val feedEmpty = MutableLiveData<Boolean>()
    private val reloaded = MutableLiveData<Boolean>() // set when the user has been reloaded
    private val disposables = CompositeDisposable()
    /**
     * Read once when the ViewModel is built, so the price check and the analytics label use the
     * same discount for its whole lifetime.
     */
    private val discount = currentUser?.getDiscountsByType("my_fans")?.firstOrNull()

    init {
        EventBus.getDefault().register(this)
        // With no current user this stores the text "null".
        credits.value = currentUser?.credits.toString()
    }

    val isAvailable: Boolean
        get() {
            return true
        }

    private val currentUser: User?
        get() = UserDataManager.getInstance().user

    fun getUnlockAvailable(): LiveData<Boolean> {
        return unlockAvailable
    }

    fun getDiscount(): DiscountReward? {
        return discount
    }

    fun getInsufficientCredits(): LiveData<Boolean> {
        return insufficientCredits
    }

    fun getFetching(): LiveData<Boolean> = fetching

    fun getPowerAccount(): LiveData<Boolean> = powerAccount

    fun getFeedEmpty(): LiveData<Boolean> = feedEmpty

    fun getUnlocking(): LiveData<Boolean> = unlocking

    fun getLoadingMore(): LiveData<Boolean> = loadingMore

    fun getMessage(): LiveData<String> {
        return message
    }

    fun getReloaded(): LiveData<Boolean> {
        return reloaded
    }

    fun getCredits(): LiveData<String> {
        return credits
    }

    fun getFanFeeds(): LiveData<List<FeedUser>> {
        return fanFeeds
    }

    fun getRefreshing(): LiveData<Boolean> {
        return refreshing
    }

    val isUnlockAvailable: Boolean
        get() = unlockAvailable.value == true

    val creditRules: ArrayList<SpendCreditRule>?
        get() = UserDataManager.getInstance().user?.channelSetting?.spendCreditRules?.rules

    private val isRefreshing: Boolean
        get() = refreshing.value == true

    /**
     * Loads the next page of fans.
     */
    fun loadMoreFans() {
        val user = currentUser ?: return

        val cursor = nextCursor
        // Skips the call while a page request is in flight (refreshing is set in doOnSubscribe),
        // when there is no cursor, and while the unlock offer is showing.
        if (isRefreshing || cursor.isNullOrEmpty() || isUnlockAvailable) return
        // doOnEvent fires on both success and error, so refreshing is always cleared; errors are
        // otherwise ignored. Duplicate removal and arranging run on the io scheduler before
        // results return to the main thread.
        disposables.add(ApiManager.getInstance()
                .getMyFans(user.id, nextCursor)
                .doOnSubscribe { _ -> refreshing.value = true }
                .observeOn(Schedulers.io())
                .map(::removeDuplicateUsers)
                .map(::arrangeFeedList)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent { _, _ -> refreshing.value = false }
                .subscribe({
                    // Duplicates are removed first, so a page holding only known fans counts as
                    // empty and changes nothing.
                    if (!it.feedUsers.isNullOrEmpty()) {
                        nextCursor = it.meta?.nextCursor
                        Analytics.logFeatureLoaded("fans")
                        // Appends to the shared list, unlike fetchFans, which replaces it, then
                        // republishes the whole shared list.
                        TwineSessionManager.getInstance().addFans(it.feedUsers)
                        fanFeeds.value = TwineSessionManager.getInstance().myFanFeeds
                    }
                }, { }))
    }

    /**
     * Drops the fetched users that are already in the fan list.
     */
    private fun removeDuplicateUsers(it: FeedUserResponse): FeedUserResponse {
        if (!it.feedUsers.isNullOrEmpty()) {
            val fans = TwineSessionManager.getInstance().myFanFeeds
            val feedUsers = it.feedUsers!!
            // SparseIntArray works here as a set of known ids: 0 marks present, and the default -1
            // means absent. Example: known ids {5, 9} and fetched {9, 12} leave [12].
            val tmp = ArrayList<FeedUser>(feedUsers.size + 1)
            val ids = SparseIntArray(fans.size + 1)
            fans.forEach { fan -> ids.put(fan.id, 0) }
            feedUsers.forEach { user ->
                if (ids.get(user.id, -1) == -1) {
                    tmp.add(user)
                }
            }
            // The response is changed in place, and only when something was dropped. Repeats
            // within the fetched page itself are kept.
            if (tmp.size != feedUsers.size) it.feedUsers = tmp
        }
        return it
    }

    private fun arrangeFeedList(feedResponse: FeedUserResponse): FeedUserResponse {
        if (!feedResponse.feedUsers.isNullOrEmpty()) {
            val feedList = feedResponse.feedUsers!!
            // Passes the current shared fan list as the second argument.
            val arrangedFeeds = FeedUser.arrangeFeed(feedList, TwineSessionManager.getInstance().myFanFeeds)
            feedResponse.feedUsers = arrangedFeeds
        }
        return feedResponse

    }

    /**
     * Generates a no-argument overload for Java callers.
     */
    @JvmOverloads
    fun fetchFans(force: Boolean = false) {
        val user = currentUser
        user ?: return
        // Without force, fetches only when nothing has been published yet.
        if (force || fanFeeds.value == null) {
            nextCursor = null
            disposables.add(ApiManager.getInstance()
                    .getMyFans(user.id, nextCursor)
                    .doOnSubscribe {
                        fetching.value = true
                        loadingMore.value = true
                        // Hides the empty state while the first page loads.
                        feedEmpty.value = false
                    }
                    .observeOn(Schedulers.io())
                    .map(::arrangeFeedList)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnEvent { _, _ ->
                        fetching.value = false
                        loadingMore.value = false
                    }.subscribe({
                        if (!it.feedUsers.isNullOrEmpty()) {
                            nextCursor = it.meta?.nextCursor
                            // The unlock is offered only if the feature is not enabled, fans are
                            // not unlocked, and the power account is inactive. If any of these
                            // fails, no offer is made.
                            unlockAvailable.value = !user.isFansFeatureEnabled && !user.isFansUnlocked && user.isPowerAccountInactive
                            // With no offer, the server's unread-fans count is reset.
                            if (unlockAvailable.value == false) refreshUnlockState(user)
                            Analytics.logFeatureLoaded("fans")
                            TwineSessionManager.getInstance().myFanFeeds = it.feedUsers
                            fanFeeds.value = TwineSessionManager.getInstance().myFanFeeds
                        } else {
                            fanFeeds.value = emptyList()
                        }
                        // Runs for both empty and non-empty responses; feedEmpty is read from the
                        // shared list, not from this response.
                        powerAccount.value = user.isPowerAccountInactive
                        feedEmpty.value = TwineSessionManager.getInstance().myFanFeeds.isNullOrEmpty()
                    }, { }))
        }
    }

    fun showRulePrice(rule: SpendCreditRule?, value: String) {
        if (rule != null) {
            val discountStr = if (discount != null) "${discount.percent}off" else ""
            // Builds the analytics label: 7 days with a 20 percent discount gives "7day20off", and
            // with no discount "7day". With a null rule, the caller's value is logged as given.
            val days = String.format(Locale.getDefault(), "%dday%s", rule.days, discountStr)
            Analytics.logFansUnlockPlan(days)
        } else {
            Analytics.logFansUnlockPlan(value)
        }
    }

    fun updateEmptyState() {
        feedEmpty.value = TwineSessionManager.getInstance().myFanFeeds.isNullOrEmpty()
        // An empty list also withdraws the unlock offer.
        if (feedEmpty.value == true) unlockAvailable.value = false
    }

    fun unlockFans(item: SpendCreditRule, duration: String) {
        val user = currentUser ?: return
        // both sides are scaled by 100 so the discount percentage applies without division
        val relativeCredits = 100 * user.credits
        // Example: 150 credits give 15000; a 200-credit rule at 30 percent off needs 70 * 200 =
        // 14000, so the unlock goes ahead.
        val requiredCredits = (discount?.let { 100 - it.percent } ?: 100) * item.credits
        if (relativeCredits < requiredCredits) {
            insufficientCredits.value = true
            return
        }
        disposables.add(ApiManager.getInstance().unlockMyFans(user.id, item.days)
                .doOnSubscribe { unlocking.value = true }
                .doOnEvent { _, _ -> unlocking.value = false }
                .subscribe({
                    // Logged for every successful response, before expiredAt is checked.
                    showRulePrice(item, "")
                    // Only a non-empty expiredAt counts as an unlock; otherwise no local state
                    // changes.
                    if (!TextUtils.isEmpty(it.expiredAt)) {
                        message.value = duration
                        unlockAvailable.value = false
                        powerAccount.value = user.isPowerAccountInactive
                        refreshUnlockState(user)
                        // Adding 99 before dividing rounds the discounted price up: 75 * 30 = 2250
                        // becomes 23 credits. The user is updated and saved before
                        // MyFanUnlockedEvent is posted and the sync is queued.
                        user.credits = user.credits - (requiredCredits + 99) / 100
                        user.unlockedFansUntil = it.expiredAt
                        UserDataManager.getInstance().saveUser(user)
                        EventBus.getDefault().post(MyFanUnlockedEvent())
                        SyncUserJob.enqueueSync()
                    }
                }, { }))
    }

    override fun onCleared() {
        // Empties the shared fan list, so the next ViewModel starts from an empty list and fetches
        // again.
        TwineSessionManager.getInstance().clearFans()
        disposables.dispose()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun ensureFansLoaded() {
        // Forces a fetch when the list is null or empty.
        if (CollectionUtils.isEmpty(fanFeeds.value)) fetchFans(true)
    }

    fun checkUnlockExpiry() {
        // Runs only while no unlock is offered.
        if (!isUnlockAvailable) {
            currentUser?.let { refreshUnlockState(it) }
        }
    }

    private fun refreshUnlockState(user: User) {
        // Calls the reset only when unread fans exist; the result and errors are ignored, and the
        // local count is not changed here.
        if (user.unreadFansCount > 0) {
            disposables.add(ApiManager.getInstance().resetUnreadMyFansCount(user.id).subscribe({ }, { }))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserCreditsUpdatedEvent) {
        currentUser?.let { credits.value = it.credits.toString() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserReloadedEvent) {
        // Only ever set to true here; nothing in this class resets it.
        reloaded.value = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserPowerAccountUpdatedEvent) {
        val user = currentUser
        user ?: return
        // Recomputes only while an offer is showing, so this can withdraw the offer but never
        // start one; isFansFeatureEnabled is not checked here.
        if (isUnlockAvailable) unlockAvailable.value = !user.isFansUnlocked && user.isPowerAccountInactive
        powerAccount.value = user.isPowerAccountInactive
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MyFanMatchedEvent) {
        // Republishes the shared list as it now stands, then updates the empty state and the
        // offer.
        fanFeeds.value = TwineSessionManager.getInstance().myFanFeeds
        updateEmptyState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BlockUserEvent) {
        // Matches the status without regard to case; the list is republished only if removeFan
        // reports that it removed someone.
        if ("block_user_success".equals(event.status, true)) {
            if (TwineSessionManager.getInstance().removeFan(event.userId)) {
                fanFeeds.value = TwineSessionManager.getInstance().myFanFeeds
                updateEmptyState()
            }
        }
    }
}
