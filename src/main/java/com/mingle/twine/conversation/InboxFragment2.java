package com.mingle.twine.conversation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.ui.BaseFragment;

/**
 * The main screen's Inbox tab: sub-tab 0 holds the conversations (InboxFragment), sub-tab 1 the
 * his. A push picks the sub-tab before the tab is shown; back on the his goes to the conversations.
 */
public class InboxFragment2 extends BaseFragment {
    private int currentTab;
    private String source;

    public static InboxFragment2 newInstance() {
        return new InboxFragment2();
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inbox, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentById(R.id.inboxContent) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.inboxContent, InboxFragment.newInstance()).commitNow();
        }
        selectTab(currentTab, source);
    }

    /** Shows sub-tab 0 (conversations) or 1 (his); source names who asked, for the analytics. */
    public void selectTab(int tab, String source) {
        this.currentTab = tab;
        this.source = source;
        Fragment conversations = getCurrentFragment();
        if (conversations != null && conversations.getView() != null) {
            conversations.getView().setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public boolean handleBackPressed() {
        if (currentTab != 0) {
            selectTab(0, source);
            return true;
        }
        return false;
    }

    @Nullable
    public Fragment getCurrentFragment() {
        return isAdded() ? getChildFragmentManager().findFragmentById(R.id.inboxContent) : null;
    }

    public boolean isShowingConversations() {
        return currentTab == 0;
    }
}
