/*
 * Holds the grid's RecyclerView and GridLayoutManager for subclasses, with spanCount defaulting to
 * 2, and redraws the grid when a FeedUserChangeEvent is meant for this screen.
 */
package com.mingle.twine.conversation;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.eventbus.FeedUserChangeEvent;
import com.mingle.twine.ui.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A screen shown in one of the main screen's tabs: a grid of people; FeedUserChangeEvent names the
 * ones to refresh.
 */
public abstract class BaseTabFragment extends BaseFragment {
    protected RecyclerView recyclerView;
    protected GridLayoutManager gridLayoutManager;
    protected int spanCount = 2;

    public RecyclerView.Adapter<?> getRecyclerAdapter() {
        // Returning null by default makes onEvent ignore every change; a subclass returns its
        // adapter to get refreshes.
        return null;
    }

    /** A person of the grid was tapped. */
    public abstract void onPersonClicked(FeedUser feedUser, RecyclerView.ViewHolder viewHolder);

    public abstract String getAnalyticsName();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedUserChangeEvent event) {
        RecyclerView.Adapter<?> adapter = getRecyclerAdapter();
        if (adapter != null && event.isForScreen(this)) {
            // The whole grid is redrawn, not just the changed person.
            adapter.notifyDataSetChanged();
        }
    }
}
