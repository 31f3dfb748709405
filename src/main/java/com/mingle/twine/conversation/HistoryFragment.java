/*
 * Keeps every hi fetched from the server in loaded, newest first, and derives shown from it by
 * filtering on the sender's name. The adapter holds shown itself, so every change rebuilds shown
 * and then reloads the adapter. refresh refetches the first page, and loadOlder asks for the page
 * before the last loaded hi's creation time; both end in add, which stores the his locally and
 * stops the pull spinner. Marking all as seen needs the page to be both resumed and visible. Row
 * actions call the server first and change loaded only on success.
 */
package com.mingle.twine.conversation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.innovate.ThaiSocial.R;
import com.mingle.global.http.date.DateUtils;
import com.mingle.twine.adapters.CharmAdapter;
import com.mingle.twine.api.ApiManager;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.binding.FragmentInboxCharmBinding;
import com.mingle.twine.models.Charm;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.UnreadCharmsCountChangedEvent;
import com.mingle.twine.models.response.charm.CharmsResponse;
import com.mingle.twine.room.RoomAccess;
import com.mingle.twine.ui.BaseFragment;
import com.mingle.twine.ui.adapters.EndlessScrollListener;
import com.mingle.twine.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The inbox's his (sub-tab 1): the members who said hi, newest first, older ones loaded at the
 * end of the list. Shown, it tells the server all are seen (the badge resets); a row opens the
 * sender's profile and marks the hi read, its menu hides it, its coins are collected.
 */
public class HistoryFragment extends BaseFragment implements CharmAdapter.CharmActionListener {
    /**
     * Passed to openProfile so the profile knows it was opened from this tab.
     */
    private static final String SOURCE = "hi_tab";
    /**
     * Every hi fetched since the last refresh, in server order. Its last element's creation time
     * is the cursor for the next older page.
     */
    private final List<Charm> loaded = new ArrayList<>();
    /**
     * The adapter is given this same list, so show() refills it in place and then reloads the
     * adapter.
     */
    private final List<Charm> shown = new ArrayList<>();
    private FragmentInboxCharmBinding binding;
    private CharmAdapter adapter;
    private EndlessScrollListener scrollListener;
    /**
     * Null until setQuery is first called; show() treats null like an empty query and keeps every
     * hi.
     */
    private String query;
    /**
     * Set once an older page comes back empty. refresh clears it so paging can start again.
     */
    private boolean noOlder;

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_inbox_charm, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new CharmAdapter(requireContext(), shown, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        // Fires as the list nears its end; loadOlder ignores it when there is no cursor or nothing
        // older.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                loadOlder();
            }
        };
        binding.recyclerView.addOnScrollListener(scrollListener);
        binding.swipeRefreshLayout.setOnRefreshListener(this::refresh);
        // The first page is requested as soon as the list and the listener exist, because refresh
        // needs the listener.
        refresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before the fragment is resumed. Checking both here and in
        // onResume sends the seen call only when the page is visible and resumed, from whichever
        // callback comes second.
        if (isVisibleToUser && isResumed()) {
            markAllSeen();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            markAllSeen();
        }
    }

    /** Shows only the his whose sender's name holds the query (all for an empty one). */
    public void setQuery(String query) {
        this.query = query;
        // Before the view exists only the query is stored; the first load's show() applies it.
        if (adapter != null) {
            show();
        }
    }

    private void refresh() {
        noOlder = false;
        // Resetting the listener together with noOlder lets scrolling page again from the newest
        // hi.
        scrollListener.reset();
        // A null cursor asks for the newest page. loaded is cleared only when the answer arrives,
        // so the old rows stay on screen until then. A failure only stops the spinner.
        addDisposable(ApiManager.getInstance().loadOlderCharms(null, false).subscribe(response -> {
            loaded.clear();
            add(response);
        }, error -> binding.swipeRefreshLayout.setRefreshing(false)));
    }

    private void loadOlder() {
        // With nothing loaded there is no cursor, and after an empty page there is nothing older.
        if (noOlder || loaded.isEmpty()) {
            return;
        }
        // The cursor is the oldest loaded hi's createdAt. For example, with three his loaded, the
        // third one's time is sent and the answer is appended after it.
        addDisposable(ApiManager.getInstance().loadOlderCharms(loaded.get(loaded.size() - 1).getCreatedAt(), true)
                .subscribe(response -> {
                    // A null or empty page marks the end. A failure leaves noOlder and both lists
                    // unchanged.
                    noOlder = ViewUtils.isEmpty(response.getCharms());
                    add(response);
                }, Throwable::printStackTrace));
    }

    private void add(CharmsResponse response) {
        // Any successful answer stops the spinner, including a page loaded by scrolling.
        binding.swipeRefreshLayout.setRefreshing(false);
        // A null list still runs show(), so the empty label stays correct.
        if (response.getCharms() != null) {
            loaded.addAll(response.getCharms());
            // Kept in local storage in the background as well as in memory.
            RoomAccess.insertCharmsAsync(response.getCharms());
        }
        show();
    }

    private void show() {
        shown.clear();
        for (Charm charm : loaded) {
            // A case-insensitive substring match in Locale.ROOT, so the device language does not
            // change the result. His without a name are hidden whenever a query is set. For
            // example, query "an" keeps Anna and Dan.
            if (TextUtils.isEmpty(query) || (charm.getUserName() != null
                    && charm.getUserName().toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT)))) {
                shown.add(charm);
            }
        }
        adapter.reloadItems();
        // Follows shown, not loaded, so a query that matches nothing also shows the empty label.
        binding.tvEmpty.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void markAllSeen() {
        // Only after the server accepts is the cached user's count zeroed. The posted event lets
        // listeners read the new count.
        addDisposable(ApiManager.getInstance().sendCharmSeenAll().subscribe(() -> {
            User user = UserSessionManager.getInstance().getUser();
            if (user != null) {
                user.setUnreadCharmsCount(0);
            }
            EventBus.getDefault().post(new UnreadCharmsCountChangedEvent());
        }, Throwable::printStackTrace));
    }

    @Override
    public void onItemClick(Charm charm) {
        // Only an unread hi is reported. The profile opens at once without waiting for the call.
        if (TextUtils.isEmpty(charm.getReadAt())) {
            addDisposable(ApiManager.getInstance().sendCharmViewedMessage(charm.getId()).subscribe(() -> {
                // The read time is set locally as date, 'T', time and zone offset, so the row
                // redraws as read without a refetch.
                charm.setReadAt(DateUtils.format(DateUtils.now(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ"));
                show();
            }, Throwable::printStackTrace));
        }
        runWithActivity(activity -> ViewUtils.openProfile(activity, charm.getUserId(), SOURCE));
    }

    @Override
    public void onDeleteClick(Charm charm) {
        addDisposable(ApiManager.getInstance().hideCharms(charm.getId()).subscribe(hidden -> {
            // Removed from loaded and shown is rebuilt, so the row disappears under any filter
            // too.
            loaded.remove(charm);
            show();
        }, Throwable::printStackTrace));
    }

    /** Collects the hi's coins: the balance grows by them and the row shows the hi count again. */
    @Override
    public void onRewardClick(Charm charm) {
        // Read before the call, so the credited amount is the one this row showed before the
        // server's copy replaces it.
        int coins = charm.getRewardCoins();
        addDisposable(ApiManager.getInstance().getCharmReward(charm.getId()).subscribe(rewarded -> {
            // The server's rewarded hi takes the old one's place, which keeps its position in the
            // list.
            loaded.set(loaded.indexOf(charm), rewarded);
            UserSessionManager.getInstance().addCredits(coins);
            show();
        }, Throwable::printStackTrace));
    }
}
