/*
 * Hosts MeetCardsFragment as its only child. The child is added on first creation and restored by
 * the fragment manager after that. currentTab records that the who-viewed-me screen was opened, so
 * a back press can first reset it to the feed. Callers reach the child through the TabPage and
 * CardsPage interfaces, which are found by type among the children.
 */
package com.mingle.twine.conversation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.activities.WhoViewedMeActivity;
import com.mingle.twine.ui.BaseFragment;

/**
 * The main screen's Meet tab. It keeps which of its sub-tabs is shown; back on another sub-tab
 * returns to the feed.
 */
public class MeetFragment extends BaseFragment {

    /** The Meet tab's sub-tabs. */
    public static final class Tab {
        public static final int FEED = 0;
        public static final int WHO_VIEWED_ME = 1;

        private Tab() {
        }
    }

    /** A sub-tab page that refreshes when the user comes back to it from a shared-element screen. */
    public interface TabPage {
        void onReenter();
    }

    /** The feed's cards, which stop playing while another screen is over them. */
    public interface CardsPage {
        void setPaused(boolean paused);
    }

    /**
     * Starts on the feed; only openWhoViewedMe and handleBackPressed change it.
     */
    private int currentTab = Tab.FEED;

    public static MeetFragment newInstance() {
        return new MeetFragment();
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_meet, container, false).getRoot();
    }

    /** The feed's cards fill the tab. */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a restore the child fragment manager has already recreated the feed, and adding it
        // again would stack a second one.
        if (savedInstanceState == null) {
            // commitNow makes the child findable by getCurrentTabFragment and getCardsFragment as
            // soon as this returns.
            getChildFragmentManager().beginTransaction().add(R.id.meetContainer, new MeetCardsFragment()).commitNow();
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** Back on a sub-tab other than the feed goes to the feed. */
    public boolean handleBackPressed() {
        if (currentTab != Tab.FEED) {
            // Only the recorded sub-tab changes. The who-viewed-me screen is a separate activity
            // and is not closed here.
            currentTab = Tab.FEED;
            return true;
        }
        return false;
    }

    @Nullable
    public TabPage getCurrentTabFragment() {
        return find(TabPage.class);
    }

    @Nullable
    public CardsPage getCardsFragment() {
        return find(CardsPage.class);
    }

    /** Shows who viewed the user. */
    public void openWhoViewedMe(String source) {
        // Recorded before the activity starts, so a later back press is consumed once.
        currentTab = Tab.WHO_VIEWED_ME;
        runWithActivity(activity -> startActivity(WhoViewedMeActivity.createIntent(activity, source)));
    }

    @Nullable
    private <T> T find(Class<T> type) {
        // Returns the first child of the requested type, or null before the child has been added.
        for (androidx.fragment.app.Fragment child : getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        return null;
    }
}
