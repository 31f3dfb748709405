/*
 * Loads feed pages by number into MeetCardsAdapter. reload starts at page 1 and replaces the
 * cards, each scroll to the end asks for the next page, and an empty page sets nextPage to 0,
 * which stops paging. generation grows on every reload so that answers to earlier requests are
 * dropped, and loading allows one request at a time. EventBus events, received while the view
 * exists, reload on a filter change, switch video playing, and remove blocked members. Card
 * actions go through the hosting TwineBaseActivity.
 */
package com.mingle.twine.conversation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.innovate.ThaiSocial.R
import com.mingle.twine.activities.InboxConversationActivity
import com.mingle.twine.activities.TwineBaseActivity
import com.mingle.twine.api.ApiManager
import com.mingle.twine.api.UserSessionManager
import com.mingle.twine.coins.dialog.FlagOptionDialog
import com.mingle.twine.models.FeedUser
import com.mingle.twine.models.MeetCardPlayableEvent
import com.mingle.twine.models.eventbus.BlockUserEvent
import com.mingle.twine.models.eventbus.FeedUserFilterChanged
import com.mingle.twine.ui.BaseFragment
import com.mingle.twine.ui.adapters.EndlessScrollListener
import com.mingle.twine.ui.adapters.MeetCardsAdapter
import com.mingle.twine.ui.layout.ReportBlockLayout
import com.mingle.twine.utils.ViewUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import com.mingle.global.http.ArrayUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The Meet tab's feed: other members' cards from the feeds, page by page as the list scrolls,
 * reloaded by a pull or when the search filter changes. A long press opens the card's report/block
 * menu.
 */
class MeetCardsFragment : BaseFragment(), MeetFragment.TabPage, MeetFragment.CardsPage, MeetCardsAdapter.Listener {

    /**
     * Created with the fragment, not the view, so it keeps its users when the view is recreated.
     */
    private val adapter = MeetCardsAdapter(this)
    private lateinit var list: RecyclerView
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var empty: TextView
    private lateinit var scrollListener: EndlessScrollListener
    /**
     * The 1-based page to request next; 0 means the last page came back empty.
     */
    private var nextPage = 1
    private var loading = false
    /**
     * Counts reloads. A callback whose captured value differs belongs to a replaced request and is
     * ignored.
     */
    private var generation = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_meet_cards, container, false)
        list = view.findViewById(R.id.list)!!
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout)!!
        empty = view.findViewById(R.id.tvEmpty)!!
        val layoutManager = LinearLayoutManager(context)
        list.layoutManager = layoutManager
        list.adapter = adapter
        // Reaching the end of the list asks for the next page.
        scrollListener = object : EndlessScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                load(false)
            }
        }
        list.addOnScrollListener(scrollListener)
        swipeRefresh.setOnRefreshListener { reload() }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so events arrive only while the views
        // exist.
        EventBus.getDefault().register(this)
        reload()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        // Video playback stops together with the view.
        adapter.stopPlayback()
        super.onDestroyView()
    }

    fun reload() {
        // Bumping generation and clearing loading lets this request start even while an older one
        // is in flight, and that older answer is then dropped. For example, page 3 is loading and
        // a pull reloads: generation goes from 2 to 3, page 1 is requested, and page 3's answer,
        // tagged 2, is ignored.
        generation++
        nextPage = 1
        loading = false
        scrollListener.reset()
        load(true)
    }

    /** The first page replaces the cards; a later one is ranked after them and added. */
    private fun load(first: Boolean) {
        // Skips while a request is in flight or after the last page.
        if (loading || nextPage == 0) return
        loading = true
        // Captured so the callbacks use this request's values, not ones changed by a later reload.
        val page = nextPage
        val gen = generation
        addDisposable(ApiManager.getInstance().getFeeds(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ users ->
                    if (gen != generation) return@subscribe
                    loading = false
                    swipeRefresh.isRefreshing = false
                    // arrangeFeed is given the new users and the cards already shown, which is
                    // none for the first page.
                    val ranked = FeedUser.arrangeFeed(users, if (first) ArrayList() else adapter.users)
                    if (first) adapter.setUsers(ranked) else adapter.addUsers(ranked)
                    // For example, page 2 with users sets the next page to 3. An empty page sets
                    // it to 0, and load returns at once until a reload.
                    nextPage = if (users.isEmpty()) 0 else page + 1
                    // Based on the adapter's total, so an empty later page leaves the existing
                    // cards and hides the label.
                    empty.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
                }, {
                    // A failure keeps nextPage, so the next load asks for the same page again.
                    if (gen != generation) return@subscribe
                    loading = false
                    swipeRefresh.isRefreshing = false
                }))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedUserFilterChanged) {
        reload()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MeetCardPlayableEvent) {
        adapter.setPlayable(event.isPlayable)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BlockUserEvent) {
        // The status is compared ignoring case; any other status leaves the cards as they are.
        if ("block_user_success".equals(event.status, true)) adapter.removeUser(event.userId)
    }

    override fun setPaused(paused: Boolean) {
        // Called by MeetFragment's owner through CardsPage while another screen covers the cards.
        adapter.setPlayable(!paused)
    }

    /** Back from a member's screen: the cards show what was done there. */
    override fun onReenter() {
        adapter.notifyDataSetChanged()
    }

    override fun onCardClicked(user: FeedUser) {
        runWithActivity { ViewUtils.openProfile(it, user, "meet") }
    }

    override fun onCardMenu(user: FeedUser) {
        // Does nothing unless hosted by TwineBaseActivity, whose report and block methods the menu
        // uses.
        val activity = activity as? TwineBaseActivity ?: return
        val dialog = BottomSheetDialog(activity)
        val menu = ReportBlockLayout(layoutInflater, R.layout.dialog_report_block, null)
        // The labels switch between block and unblock depending on whether the card's id is in the
        // session user's blocked list.
        val blocked = ArrayUtils.contains(UserSessionManager.getInstance().user?.blockedUserIds, user.id)
        menu.blockText.setText(if (blocked) R.string.tw_unblock else R.string.tw_block)
        menu.blockDescText?.setText(if (blocked) R.string.tw_unblock_description else R.string.tw_block_description)
        // The sheet closes before the reason picker opens, and the picked label is sent with the
        // report.
        menu.flagLayout.setOnClickListener {
            dialog.dismiss()
            FlagOptionDialog.newInstance(object : FlagOptionDialog.OptionListener {
                override fun onOptionSelected(option: Int, optionLabel: String?) {
                    activity.reportUser(user, optionLabel)
                }
            }).show(activity.supportFragmentManager, FlagOptionDialog::class.java.simpleName)
        }
        menu.blockLayout.setOnClickListener {
            dialog.dismiss()
            // toggleBlockUser is given the user and either blocks or unblocks.
            activity.toggleBlockUser(user)
        }
        menu.cancelButton?.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(menu.root)
        dialog.show()
    }

    override fun onLike(user: FeedUser) {
        val activity = activity as? TwineBaseActivity ?: return
        // The like and the card's redraw both run inside withOwnPhoto's callback.
        activity.withOwnPhoto {
            activity.likeUser(user, true, "meet")
            adapter.notifyItemChanged(adapter.users.indexOf(user))
        }
    }

    override fun onSayHi(user: FeedUser) {
        val activity = activity as? TwineBaseActivity ?: return
        activity.withOwnPhoto { activity.sayHi(user, "meet") }
    }

    override fun onMessage(user: FeedUser) {
        runWithActivity {
            // Opens the conversation with the card's ids, name, photo, gender and verified flag,
            // and "meet" as the source.
            InboxConversationActivity.launch(it, user.id, user.inboxUserId, user.name, user.primaryMediaUrl,
                    user.gender, user.isVerified, true, "meet")
        }
    }
}
