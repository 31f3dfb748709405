/*
 * Shows the users the server reports as viewers of the signed-in user in a two-column grid, and
 * sells access to them for coins. load() fetches a page by cursor into viewers, then calls
 * showUnlock(). While the list is locked, showUnlock() hides the photos and builds one button per
 * spend-credit rule. A button leads to unlock(), which checks the local balance, asks the server,
 * and saves the updated session user before showUnlock() runs again. The scroll listener,
 * pull-to-refresh and load() all share cursor and loading.
 */
package com.mingle.twine.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.GridLayoutManager
import com.innovate.ThaiSocial.R
import com.mingle.twine.api.ApiManager
import com.mingle.twine.api.UserSessionManager
import com.mingle.twine.models.FeedUser
import com.mingle.twine.models.eventbus.UserCreditsUpdatedEvent
import com.mingle.twine.net.jobs.SyncUserJob
import com.mingle.twine.ui.adapters.EndlessScrollListener
import com.mingle.twine.ui.adapters.FeedAdapter
import com.mingle.twine.ui.layout.WhoViewedMeLayout
import com.mingle.twine.utils.DialogHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus

/**
 * The members who viewed the user's profile (viewed_by_users), page by page. Unless a plan was
 * bought or the power account is active, their photos stay hidden and the unlock plans show, each
 * bought with coins; opening the list resets the unread count.
 */
class WhoViewedMeActivity : TwineBaseActivity() {
    private lateinit var layout: WhoViewedMeLayout
    private lateinit var scrollListener: EndlessScrollListener
    private val adapter = FeedAdapter(null)
    private val viewers = ArrayList<FeedUser>()
    /**
     * Next-page cursor from the last response. It is null before the first page and after the
     * last, and that null is what stops onLoadMore from fetching.
     */
    private var cursor: String? = null
    /**
     * True while a request is out, so scroll-triggered loads cannot overlap; a first load from
     * refresh ignores it.
     */
    private var loading = false

    override fun setupContent(savedInstanceState: Bundle?) {
        setTitle(R.string.tw_who_viewed_me)
        layout = WhoViewedMeLayout(layoutInflater, R.layout.activity_who_viewed_me, null, false)
        setContentView(layout.root)
        val layoutManager = GridLayoutManager(this, 2)
        layout.list.layoutManager = layoutManager
        scrollListener = object : EndlessScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                if (cursor != null) load(false)
            }
        }
        layout.list.addOnScrollListener(scrollListener)
        layout.swipeRefresh.setOnRefreshListener { load(true) }
        layout.getCoinsText.setOnClickListener { startActivity(GetCoinsActivity.createIntent(this, "who_viewed_me")) }
        layout.uploadButton.setOnClickListener { startActivity(Intent(this, EditProfileActivity::class.java)) }
        load(true)
    }

    /**
     * True when there is no session user. Otherwise it is true only when the viewed-me unlock is
     * off and the power account is inactive, so either one opens the list.
     */
    private val locked: Boolean
        get() = UserSessionManager.getInstance().user?.let { !it.isViewedMeUnlocked && it.isPowerAccountInactive } ?: true

    private fun load(first: Boolean) {
        val user = UserSessionManager.getInstance().user ?: return
        if (loading && !first) return
        loading = true
        if (first) {
            // A first load starts again from the first page and resets the scroll listener along
            // with it.
            cursor = null
            scrollListener.reset()
        }
        addDisposable(ApiManager.getInstance().getViewedMe(user.id, cursor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    loading = false
                    layout.swipeRefresh.isRefreshing = false
                    // Old viewers are cleared only when the first page arrives, so the grid stays
                    // filled during a refresh; a null user list adds nothing.
                    if (first) viewers.clear()
                    viewers.addAll(response.feedUsers ?: arrayListOf())
                    cursor = response.meta?.nextCursor
                    if (layout.list.adapter == null) layout.list.adapter = adapter
                    adapter.setReady(true)
                    adapter.updateFeed(viewers, null)
                    layout.emptyLayout.visibility = if (viewers.isEmpty()) View.VISIBLE else View.GONE
                    showUnlock()
                    // Only on a first load with unread views: the server count is zeroed, then the
                    // saved session user mirrors it; a failure is ignored.
                    if (first && user.unreadViewedMeCount > 0) {
                        addDisposable(ApiManager.getInstance().resetUnreadViewedMeCount(user.id).subscribe({
                            user.unreadViewedMeCount = 0
                            UserSessionManager.getInstance().saveUser(user)
                        }, { }))
                    }
                }, {
                    loading = false
                    layout.swipeRefresh.isRefreshing = false
                }))
    }

    /** Locked: photos hidden and one button per unlock plan. */
    private fun showUnlock() {
        // With no viewers nothing is locked, so the upgrade panel shows only for a locked,
        // non-empty list.
        val show = locked && viewers.isNotEmpty()
        layout.upgradeLayout.visibility = if (show) View.VISIBLE else View.GONE
        if (show) adapter.deactivate() else adapter.activate()
        adapter.notifyDataSetChanged()
        layout.coinsLayout.removeAllViews()
        if (!show) return
        UserSessionManager.getInstance().user?.channelSetting?.spendCreditRules?.rules?.forEach { rule ->
            layout.coinsLayout.addView(Button(this).apply {
                // Example: a rule of 7 days for 50 coins fills tw_unlock_plan with the days plural
                // for 7 and the number 50.
                text = getString(R.string.tw_unlock_plan, resources.getQuantityString(R.plurals.tw_days, rule.days, rule.days), rule.credits)
                setOnClickListener { unlock(rule.days, rule.credits) }
            })
        }
    }

    /** Refused here when the coins do not cover the plan; otherwise the server takes them. */
    private fun unlock(days: Int, credits: Int) {
        val user = UserSessionManager.getInstance().user ?: return
        // Example: 40 coins against a 50-coin plan opens the credits dialog and sends no request.
        if (user.credits < credits) {
            DialogHelper.showCreditsDialog(this, "who_viewed_me")
            return
        }
        showProgress(false)
        addDisposable(ApiManager.getInstance().unlockViewedMe(user.id, days).subscribe({
            hideProgress()
            // Only a response carrying an expiry date counts. The plan's coins are then taken off
            // the local balance, the expiry is saved, other screens learn of the new balance
            // through the event, and a user sync is queued.
            if (!it.expiredAt.isNullOrEmpty()) {
                user.credits = user.credits - credits
                user.unlockedViewedMeUntil = it.expiredAt
                UserSessionManager.getInstance().saveUser(user)
                EventBus.getDefault().post(UserCreditsUpdatedEvent())
                SyncUserJob.enqueueSync()
                showUnlock()
                DialogHelper.showMessage(this, getString(R.string.tw_unlocked_for,
                        resources.getQuantityString(R.plurals.tw_days, days, days)), null)
            }
        }, {
            hideProgress()
            DialogHelper.showCreditsDialog(this, "who_viewed_me")
        }))
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, source: String?): Intent =
                Intent(context, WhoViewedMeActivity::class.java).putExtra("source", source)
    }
}
