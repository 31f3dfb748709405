/*
 * When the view is created it asks LoadUserProfileJob for the blocked members' profiles and waits
 * for a LoadFeedUsersDoneEvent flagged for blocking, then reads those members from Room and lists
 * them. users backs the adapter and changes only through showUsers, which also toggles the empty
 * text. An UnblockUserEvent with a success status removes that member.
 */
package com.mingle.twine.conversation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.innovate.ThaiSocial.R
import com.mingle.twine.TwineApplication
import com.mingle.twine.activities.TwineBaseActivity
import com.mingle.twine.api.UserSessionManager
import com.mingle.twine.models.FeedUser
import com.mingle.twine.models.eventbus.LoadFeedUsersDoneEvent
import com.mingle.twine.models.eventbus.UnblockUserEvent
import com.mingle.twine.net.jobs.LoadUserProfileJob
import com.mingle.twine.room.RoomAccess
import com.mingle.twine.room.TwineRoomDatabase
import com.mingle.twine.ui.BaseFragment
import com.mingle.twine.utils.rx.RxUtils
import io.reactivex.Single
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.Callable

/**
 * The members the user blocked: their profiles are loaded for blocking (LoadUserProfileJob), each
 * row unblocks its member.
 */
class BlockedUsersFragment : BaseFragment() {
    private val users = ArrayList<FeedUser>()
    /**
     * The adapter reads users directly, so users must change only with a notify afterwards, as
     * showUsers does.
     */
    private val adapter = BlockedUsersAdapter()
    private lateinit var empty: TextView

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_inbox_blocked_users, container, false)
        // The !! requires the layout to have these ids.
        empty = view.findViewById(R.id.tvEmpty)!!
        view.findViewById<RecyclerView>(R.id.list)!!.also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered with the view and unregistered in onDestroyView, so events never reach a view
        // that is gone.
        EventBus.getDefault().register(this)
        // Only positive ids are kept, as strings, so [5, 0, -1, 12] becomes ["5", "12"]; with no
        // user or no ids the empty text shows and the job is not started.
        val ids = UserSessionManager.getInstance().user?.blockedUserIds?.filter { it > 0 }?.map { it.toString() }
        if (ids.isNullOrEmpty()) {
            showUsers(emptyList())
        } else {
            LoadUserProfileJob.enqueueWork(ids.toMutableList(), null, true, false, true)
        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoadFeedUsersDoneEvent) {
        // Events not flagged for blocking are ignored, as are ones without ids.
        if (!event.isForBlocking) return
        val ids = event.userIds ?: return
        // The job posts this inside its transaction: a transaction of our own reads after it commits.
        val db = TwineRoomDatabase.getInstance(TwineApplication.getInstance())
        // mapNotNull drops ids with no stored user, and a failed read leaves the list unchanged.
        addDisposable(Single.fromCallable { db.runInTransaction(Callable { ids.mapNotNull { RoomAccess.getFeedUserById(it) } }) }
                .compose(RxUtils.applySchedulers())
                .subscribe({ showUsers(it) }, { }))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UnblockUserEvent) {
        // The status is compared ignoring case; any other status leaves the list as it is.
        if ("unblock_user_success".equals(event.status, true)) {
            // filter makes a new list, so clearing users in showUsers does not empty the argument.
            showUsers(users.filter { it.id != event.userId })
        }
    }

    private fun showUsers(list: List<FeedUser>) {
        users.clear()
        users.addAll(list)
        adapter.notifyDataSetChanged()
        empty.visibility = if (users.isEmpty()) View.VISIBLE else View.GONE
    }

    private inner class BlockedUsersAdapter : RecyclerView.Adapter<BlockedUserHolder>() {
        override fun getItemCount() = users.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                BlockedUserHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_blocked_user_item, parent, false))

        override fun onBindViewHolder(holder: BlockedUserHolder, position: Int) {
            val user = users[position]
            holder.name.text = user.name
            Glide.with(holder.avatar).load(user.primaryMediaUrl).placeholder(R.drawable.tw_avatar_placeholder).into(holder.avatar)
            // A tap does not remove the row, which goes only when a successful UnblockUserEvent
            // arrives; outside a TwineBaseActivity the tap does nothing.
            holder.unblock.setOnClickListener {
                (activity as? TwineBaseActivity)?.run {
                    unblockUser(user.id)
                    updateBlockStatus(user.id, user.inboxUserId)
                }
            }
        }
    }

    private class BlockedUserHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! requires view_blocked_user_item to have these ids.
         */
        val avatar: ImageView = view.findViewById(R.id.ivAvatar)!!
        val name: TextView = view.findViewById(R.id.tvName)!!
        val unblock: View = view.findViewById(R.id.btnUnblock)!!
    }
}
