/*
 * Hosts a two-page pager with custom tab headers and records the selected page in currentTab,
 * which outlives the view. selectTab may run before onViewCreated, and the stored page is applied
 * when the pager is built. Every page change is forwarded to the adapter's onTabSelected. Badge
 * counts are read on demand from the session user and the application's inbox service. Back
 * handling and getCurrentFragment both rely on currentTab matching the pager's position.
 */
package com.mingle.twine.conversation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.innovate.ThaiSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.adapters.InboxPagerAdapter;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.models.User;
import com.mingle.twine.ui.BaseFragment;

/**
 * The main screen's Inbox tab: a pager whose page 0 holds the conversations (InboxFragment) and
 * page 1 the his (HistoryFragment), under tab headers with their badges. A push picks the page
 * before the tab is shown; back on the his goes to the conversations.
 */
public class InboxTabFragment extends BaseFragment {
    /**
     * Written by selectTab and by the page listener, and read when the view is created to restore
     * the page.
     */
    private int currentTab;
    /**
     * Kept only so a back press can pass it again when returning to page 0.
     */
    private String source;
    private ViewPager pager;
    private InboxPagerAdapter pagerAdapter;

    public static InboxTabFragment newInstance() {
        return new InboxTabFragment();
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inbox, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager = view.findViewById(R.id.inboxPager);
        pagerAdapter = new InboxPagerAdapter(getChildFragmentManager(), requireContext());
        pager.setAdapter(pagerAdapter);
        TabLayout tabs = view.findViewById(R.id.tabLayout);
        tabs.setupWithViewPager(pager);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom header views must
        // be set after it.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            tabs.getTabAt(i).setCustomView(pagerAdapter.getTabView(i));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                pagerAdapter.onTabSelected(position);
            }
        });
        // Set without animation. The page listener fires only on a change, so for page 0 nothing
        // would tell the adapter; the direct call below covers that case.
        pager.setCurrentItem(currentTab, false);
        pagerAdapter.onTabSelected(currentTab);
        updateBadges();
    }

    /** Shows page 0 (conversations) or 1 (his); source names who asked, for the analytics. */
    public void selectTab(int tab, String source) {
        this.currentTab = tab;
        this.source = source;
        // Before the view exists only the fields are stored. With a pager, the move animates and
        // the page listener records the position again.
        if (pager != null) {
            pager.setCurrentItem(tab);
        }
    }

    /** The tab headers' badges: unread messages and unseen his. */
    public void updateBadges() {
        // Null before the view is created; onViewCreated reads the counts then.
        if (pagerAdapter == null) {
            return;
        }
        User user = UserSessionManager.getInstance().getUser();
        // Each badge falls back to zero when there is no user or no inbox service.
        pagerAdapter.setHistoryBadge(user == null ? 0 : user.getUnreadCharmsCount());
        pagerAdapter.setMessagesBadge(TwineApplication.getInstance().getInboxService() == null ? 0
                : TwineApplication.getInstance().getInboxService().getUnreadCount());
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public boolean handleBackPressed() {
        // On page 1, back is consumed and returns to the conversations. On page 0 the caller
        // handles it.
        if (currentTab != 0) {
            selectTab(0, source);
            return true;
        }
        return false;
    }

    /** The page shown, as the pager tagged it when it added the page. */
    @Nullable
    public Fragment getCurrentFragment() {
        // Null when detached or before the view exists. The tag is built from the pager's id and
        // the current position, so it matches only a page added under that position.
        return isAdded() && pager != null
                ? getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.inboxPager + ":" + currentTab) : null;
    }

    public boolean isShowingConversations() {
        return currentTab == 0;
    }
}
