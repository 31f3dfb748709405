/*
 * Wires a NotificationViewModel to a RecyclerView: the model's live data drive the list, the empty
 * text, the refresh spinner and redraws of opened rows, while a pull calls refreshNotifications. A
 * tapped row is first marked read through the model and then routed by openTarget to the screen
 * for its kind, with "notifications" passed on as the source.
 */
package com.mingle.twine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.adapters.NotificationAdapter;
import com.mingle.twine.binding.ActivityNotificationsBinding;
import com.mingle.twine.fans.NotificationViewModel;
import com.mingle.twine.models.Notification;
import com.mingle.twine.utils.ViewUtils;

/**
 * The notifications list, opened from the main screen's notification action: the stored
 * notifications, newest first; a pull drops the old ones and recounts the unread; opening one
 * marks it read and opens what it is about.
 */
public class NotificationsActivity extends TwineBaseActivity {
    private static final String SOURCE = "notifications";

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        ActivityNotificationsBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_notifications);
        // ViewModelProvider scopes the model to this activity, so after a rotation its data are
        // reused rather than rebuilt.
        NotificationViewModel viewModel = new ViewModelProvider(this).get(NotificationViewModel.class);
        NotificationAdapter adapter = new NotificationAdapter();
        adapter.setListener((view, notification) -> {
            viewModel.markAsRead(notification);
            openTarget(notification);
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        viewModel.getNotifications().observe(this, adapter::setNotifications);
        viewModel.getEmpty().observe(this, empty -> binding.tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE));
        viewModel.getLoading().observe(this, binding.swipeRefreshLayout::setRefreshing);
        // Redraws only the opened row, found by indexOfNotification, so its read state shows
        // without rebuilding the list.
        viewModel.getOpenedNotifications().observe(this, notification -> adapter.notifyItemChanged(adapter.indexOfNotification(notification)));
        binding.swipeRefreshLayout.setOnRefreshListener(viewModel::refreshNotifications);
        viewModel.loadIfEmpty();
    }

    /**
     * Hi and lucky-spin notifications go to an existing MainActivity: CLEAR_TOP with SINGLE_TOP
     * closes the screens above it and hands it the n_type extra instead of starting another copy.
     * Kinds that match no branch open nothing, but they have already been marked read.
     */
    private void openTarget(Notification notification) {
        Notification.NotificationInfo info = notification.getInfo();
        // Missing info gives an empty type, which matches no branch.
        String type = info == null ? "" : info.getType();
        // The typed info classes are tested first; the type string is a fallback for like and
        // lucky-spin notifications whose info has no matching class.
        if (info instanceof Notification.ReceivedMessageInfo) {
            InboxConversationActivity.start(this, ((Notification.ReceivedMessageInfo) info).getConversationId());
        } else if (info instanceof Notification.MatchedInfo) {
            ViewUtils.openProfile(this, ((Notification.MatchedInfo) info).getUserId(), SOURCE);
        } else if (info instanceof Notification.WhoViewedMeInfo) {
            startActivity(WhoViewedMeActivity.createIntent(this, SOURCE));
        } else if (info instanceof Notification.WhoLikedMeInfo || "like".equalsIgnoreCase(type)) {
            startActivity(MyFansActivity.createIntent(this, SOURCE));
        } else if (info instanceof Notification.HiInfo || "lucky_spin_ready".equalsIgnoreCase(type)) {
            // The main screen opens these as it opens their pushes: the his, or the lucky spin.
            startActivity(new Intent(this, MainActivity.class)
                    .putExtra("n_type", info instanceof Notification.HiInfo ? "hi" : "lucky_spin_push")
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }
}
