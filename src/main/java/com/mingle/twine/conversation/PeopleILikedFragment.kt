/*
 * Shows a grid feed of users from FansViewModel, with endless scrolling, pull-to-refresh and an
 * empty state. createView builds the layout, grid manager and scroll listener, onViewCreated
 * creates the adapter and wires the listeners, and onActivityCreated injects the provider,
 * observes the view model and starts loading. Each LiveData is observed with the view lifecycle
 * and is forwarded to a small setter that changes the list, spinner, empty layout or refresh
 * indicator. Turning the adapter on waits until the list has children, or else until a layout
 * gives it a real size. The fragment stays registered on EventBus from createView until
 * onDestroyView.
 */
package com.mingle.twine.conversation

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.innovate.ThaiSocial.R
import com.mingle.twine.TwineApplication
import com.mingle.twine.activities.MainActivity
import com.mingle.twine.di.component.DaggerAppComponent
import com.mingle.twine.di.modules.MeFragmentModule
import com.mingle.twine.fans.FansViewModel
import com.mingle.twine.models.FeedUser
import com.mingle.twine.models.eventbus.OpenMeetEvent
import com.mingle.twine.ui.adapters.EndlessScrollListener
import com.mingle.twine.ui.adapters.FeedAdapter
import com.mingle.twine.ui.layout.MeetNewLayout
import com.mingle.twine.utils.AdConfigManager
import com.mingle.twine.clicks.DebouncedClickListener
import com.mingle.twine.ui.BaseFragment
import com.mingle.twine.utils.TwineSessionManager
import com.mingle.twine.utils.ViewUtils
import com.mingle.twine.views.recyclerview.SpacingItemDecoration
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus

class PeopleILikedFragment : BaseTabFragment() {

    /**
     * Null until onViewCreated, so feed updates that arrive earlier are dropped and the span
     * lookup falls back to one column.
     */
    private var adapter: FeedAdapter? = null

    /**
     * Null until onActivityCreated, so refresh, load-more and the layout listener do nothing
     * before then.
     */
    private var viewModel: FansViewModel? = null

    private lateinit var binding: MeetNewLayout

    private lateinit var scrollListener: EndlessScrollListener

    /**
     * Filled by the Dagger injection in onActivityCreated, which must run before the view model is
     * fetched.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider

    // Activates the adapter once the list has been laid out with a real size
    private val layoutListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // A layout pass with zero width or height leaves the listener attached, so it keeps
            // waiting for a real size.
            if (v.measuredWidth > 0 && v.measuredHeight > 0) {
                viewModel?.also {
                    // Detaches itself so it fires at most once for each deferral.
                    binding.list.removeOnLayoutChangeListener(this)

                    // Reads the current flag, because the view model may have turned the adapter
                    // off while activation was deferred.
                    if (it.active.value == true) {
                        setAdapterActive(true)
                    }
                }
            }
        }
    }

    override fun getRecyclerAdapter(): RecyclerView.Adapter<*>? {
        return adapter
    }

    /**
     * Picks one of two layouts depending on whether Play Services are missing, and expects a
     * non-null container.
     */
    override fun createView(
        inflater: LayoutInflater, containder: ViewGroup?, savedInstanceState: Bundle?): View? {
        registerBus()

        val layout = if (TwineSessionManager.getInstance().isPlayServicesMissing) {
            R.layout.fragment_people_i_liked_auto_play
        } else {
            R.layout.fragment_people_i_liked
        }

        binding = MeetNewLayout(inflater, layout, containder!!, false)

        recyclerView = binding.list

        val spacing = resources.getDimensionPixelSize(R.dimen.tw_feed_spacing)
        recyclerView!!.addItemDecoration(SpacingItemDecoration(spacing))

        // Each row's span width comes from the adapter, so items can span different numbers of
        // columns.
        gridLayoutManager = GridLayoutManager(context, spanCount).also {
            it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return adapter?.spanSizeFor(position) ?: 1
                }
            }
        }

        // Page numbers and counts are ignored here, because the view model tracks its own paging.
        scrollListener = object : EndlessScrollListener(gridLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                viewModel?.loadMore()
            }
        }

        recyclerView!!.layoutManager = gridLayoutManager

        return binding.inflatedView
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop at onDestroyView, and load() is
     * called only after all of them are attached.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        DaggerAppComponent
            .builder()
            .appComponent(TwineApplication.getInstance().appComponent)
            .build()
            .plus(MeFragmentModule(this))
            .inject(this)

        viewModel = viewModelProvider.get(FansViewModel::class.java)

        viewModel?.also {
            it.busy.observe(viewLifecycleOwner, Observer {
                it?.run { setBusy(it) }
            })
            it.empty.observe(viewLifecycleOwner, Observer {
                it?.run { setEmptyVisible(it) }
            })

            it.active.observe(viewLifecycleOwner, Observer {
                it?.run { setAdapterActive(it) }
            })

            it.feed.observe(viewLifecycleOwner, Observer {
                it?.run { updateFeed(it) }
            })

            // Any emission clears the adapter, whatever its value.
            it.reset.observe(viewLifecycleOwner, Observer {
                adapter?.reset()
            })

            it.refreshing.observe(viewLifecycleOwner, Observer {
                it?.also {
                    binding.swipeRefresh.isRefreshing = it
                }
            })

            it.load()
        }
    }

    /**
     * Unregistering here pairs with the registerBus call in createView.
     */
    override fun onDestroyView() {
        unregisterBus()

        super.onDestroyView()
    }

    /**
     * Runs after createView, so recyclerView and scrollListener already exist when the adapter and
     * listeners are attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = FeedAdapter(this).also {
            it.setReady(true)
        }
        recyclerView!!.adapter = adapter

        recyclerView!!.addOnScrollListener(scrollListener)

        binding.openMeetButton.setOnClickListener(clickListener)

        binding.swipeRefresh.also {
            it.setOnRefreshListener {
                viewModel?.refresh(true)
            }
        }
    }

    /**
     * The profile is opened through runWithActivity, which supplies the activity, so the click
     * handler never uses the activity itself.
     */
    override fun onPersonClicked(feedUser: FeedUser, viewHolder: RecyclerView.ViewHolder?) {
        runWithActivity(ProfileOpenAction(feedUser))
    }

    /**
     * A resetting update also resets the endless scroll listener so that paging starts again from
     * the top, and every update carries the MEET ad placement config to the adapter.
     */
    private fun updateFeed(u: FansViewModel.FeedUpdate) {
        if (adapter == null) {
            return
        }

        if (u.shouldReset()) {
            scrollListener.reset()
        }

        adapter?.updateFeed(u.items, AdConfigManager.instance.getPlacementConfig(AdConfigManager.Placement.MEET))
    }

    /**
     * A busy value of true shows the loading indicator, and false hides it.
     */
    private fun setBusy(busy: Boolean) {
        if (busy) {
            showLoading(false)
        } else {
            hideLoading()
        }
    }

    // Activation waits for the list to have children; otherwise it is deferred to the layout listener
    private fun setAdapterActive(active: Boolean) {
        // Any pending layout listener is removed first, so at most one is ever attached; an
        // adapter that is already active is left as it is, and an empty list defers activation.
        adapter?.also { a ->
            binding.list.removeOnLayoutChangeListener(layoutListener)

            if (active) {
                if (!a.isActive) {
                    if (binding.list.childCount > 0) {
                        a.activate()
                    } else {
                        binding.list.addOnLayoutChangeListener(layoutListener)
                    }
                }
            } else {
                a.deactivate()
            }
        }
    }

    /**
     * The empty layout and the list are always shown the other way round from each other.
     */
    private fun setEmptyVisible(visible: Boolean) {
        if (visible) {
            binding.emptyLayout.visibility = View.VISIBLE
            recyclerView!!.visibility = View.GONE
        } else {
            binding.emptyLayout.visibility = View.GONE
            recyclerView!!.visibility = View.VISIBLE
        }
    }

    /**
     * Clicks within 300 ms of each other collapse into one; the flags reuse an existing
     * MainActivity, and OpenMeetEvent is posted after the activity is started.
     */
    private val clickListener = object : DebouncedClickListener(300) {
        override fun onDebouncedClick(v: View?) {
            if (v == binding.openMeetButton) {
                val main = Intent(activity, MainActivity::class.java).also {
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    it.putExtra("source", PeopleILikedFragment::class.java.simpleName)
                }

                startActivity(main)

                EventBus.getDefault().post(OpenMeetEvent())
            }
        }
    }

    /**
     * The check makes repeated calls harmless, which matters because createView can run more than
     * once.
     */
    private fun registerBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun getAnalyticsName(): String {
        return "people_i_liked"
    }

    /**
     * Holds the user so that the profile can be opened once runWithActivity supplies an activity.
     */
    class ProfileOpenAction(private val feedUser: FeedUser) : BaseFragment.ActivityAction {
        override fun onActivityReady(it: FragmentActivity) {
            ViewUtils.openProfile(it, feedUser, "people_i_liked_profile")
        }
    }
}
