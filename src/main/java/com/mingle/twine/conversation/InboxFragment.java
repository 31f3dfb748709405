/*
 * Shows the user's inbox conversation list with up to two synthetic rows at the top, a horizontal
 * strip of new-member avatars, and a one-time tutorial that swipes open the first row's menu.
 * createView registers with EventBus and inflates the binding. It then waits on LiveData for the
 * inbox service and builds the adapter, the layout manager and the endless-scroll listener over
 * the service's conversation list. Most network and push events, delivered on the main thread, end
 * in refreshInbox. That method reuses or rebuilds the fan-teaser and reward rows, toggles the
 * empty state, hides the progress bar and may schedule the tutorial. Row gestures go through
 * conversationListener, which shows confirm dialogs and hands leave, block and delete work to
 * MainActivity.
 */
package com.mingle.twine.conversation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.innovate.ThaiSocial.R;
import com.mingle.global.http.ArrayUtils;
import com.mingle.global.widgets.swipelayout.view.SwipeHorizontalLayout;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxUser;
import com.mingle.inbox.model.eventbus.net.InboxDeleteConversationEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetLatestMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetNewConversationInfoEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetNewConversationsEvent;
import com.mingle.inbox.model.eventbus.net.InboxGetOlderConversationsEvent;
import com.mingle.inbox.model.eventbus.net.InboxSendReadFlashMessageEvent;
import com.mingle.inbox.model.eventbus.net.InboxUnblockUserEvent;
import com.mingle.inbox.model.eventbus.net.InboxUpdateConversationStatusEvent;
import com.mingle.inbox.model.eventbus.net.InboxUpdateProfileForConversationEvent;
import com.mingle.inbox.model.eventbus.net.InboxUpdateProfileForConversationsEvent;
import com.mingle.inbox.model.eventbus.pusher.InboxMessageCreatedEvent;
import com.mingle.inbox.model.eventbus.pusher.InboxMessageDeletedEvent;
import com.mingle.inbox.services.InboxService;
import com.mingle.sticker.utils.ScreenUtils;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.activities.InboxConversationActivity;
import com.mingle.twine.activities.MainActivity;
import com.mingle.twine.activities.PlusActivity;
import com.mingle.twine.activities.RandomRewardActivity;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.binding.InboxConversationsFragmentBinding;
import com.mingle.twine.clicks.DebounceGate;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.RandomRewardStatus;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.BlockUserEvent;
import com.mingle.twine.models.eventbus.DiscountPackageUpdateEvent;
import com.mingle.twine.models.eventbus.DiscountRandomRewardUpdateEvent;
import com.mingle.twine.models.eventbus.InboxMessageNewNativeAdEvent;
import com.mingle.twine.models.eventbus.InteractedUserEvent;
import com.mingle.twine.models.eventbus.LeaveConversationEvent;
import com.mingle.twine.models.eventbus.MyFanUnlockedEvent;
import com.mingle.twine.models.eventbus.MyFanUpdatedEvent;
import com.mingle.twine.models.eventbus.OpenWhoOnlineEvent;
import com.mingle.twine.models.eventbus.UnblockUserEvent;
import com.mingle.twine.models.eventbus.UserPowerAccountUpdatedEvent;
import com.mingle.twine.ui.BaseFragment;
import com.mingle.twine.ui.Tooltip;
import com.mingle.twine.ui.adapters.EndlessScrollListener;
import com.mingle.twine.adapters.InboxAdapter;
import com.mingle.twine.adapters.UserAdapter;
import com.mingle.twine.clicks.DebouncedClickListener;
import com.mingle.twine.utils.DialogHelper;
import com.mingle.twine.utils.DimenUtils;
import com.mingle.twine.utils.ImageLoader;
import com.mingle.twine.utils.StickerAlertDialogs;
import com.mingle.twine.utils.TwineSessionManager;
import com.mingle.twine.utils.ViewUtils;
import com.mingle.twine.utils.analytics.Analytics;
import com.mingle.twine.views.recyclerview.TwineLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InboxFragment extends BaseFragment {

    /**
     * Inflated in createView; the event handlers and refreshInbox dereference it without a null
     * check, so they depend on running after createView.
     */
    private InboxConversationsFragmentBinding binding;
    /**
     * Created only once the inbox service is available; scheduleSwipeOpen and the tutorial
     * runnable turn its scrolling off and back on.
     */
    private TwineLinearLayoutManager layoutManager;
    /**
     * Stays null until the inbox service first emits, which is why the event handlers check it
     * before use.
     */
    private InboxAdapter adapter;
    /**
     * Loads older pages when the list scrolls near its end; it is reset when a pull-to-refresh
     * finds the list empty.
     */
    private EndlessScrollListener scrollListener;
    /**
     * Tooltip shown by the swipe tutorial; hidden before a new tutorial is scheduled and dismissed
     * by closeSwipeMenu.
     */
    private Tooltip swipeMenu;
    /**
     * Replaced on every scheduleSwipeOpen call and kept so onDestroyView can cancel the pending
     * tutorial runnable.
     */
    private Handler refreshHandler;
    /**
     * Set in onAttach by a cast, so a host activity that is not a MainActivity fails there with
     * ClassCastException.
     */
    private MainActivity mainActivity;
    private UserAdapter newMembersAdapter;
    /**
     * Cached fan-teaser row; null means the next refreshInbox may build a new one, and event
     * handlers set it to null to force that.
     */
    private FeedUserConversation feedUserConversation;
    /**
     * Cached reward row; once set, buildRewardConversation keeps returning this same object.
     */
    private RewardConversation rewardConversation;
    /**
     * The list returned by the inbox service; the adapter is built over this same reference, and
     * the tutorial bounds its child loop by its size.
     */
    private ArrayList<InboxConversation> conversations;

    /**
     * The loaded flag is not inspected; every emission of the inbox-loaded LiveData triggers a
     * full refresh.
     */
    private void onStatusChanged(Boolean loaded) {
        refreshInbox();
    }

    /**
     * A null list means the users are not loaded yet, so a load is requested instead; an empty
     * list reaches showNewMembers and hides the strip.
     */
    private void onNewMembersLoaded(List<FeedUser> newMembers) {
        if (newMembers != null) {
            showNewMembers(newMembers);
        } else {
            TwineSessionManager.getInstance().loadMatchUsers(false);
        }
    }

    /**
     * The activity argument only fits the callback shape runWithActivity expects; the work is a
     * plain refresh.
     */
    private void refreshAfterPowerChange(FragmentActivity parent) {
        refreshInbox();
    }

    private void refreshAfterFanUnlock(FragmentActivity parent) {
        refreshInbox();
    }

    /**
     * Resolves the other participant through the inbox service; when none is found no profile
     * opens and nothing is logged.
     */
    private void openConversationProfile(InboxConversation conversation, FragmentActivity parent) {
        InboxUser inboxUser = TwineApplication.getInstance().getInboxService().getConversationUser(conversation);

        if (inboxUser != null) {
            ViewUtils.openProfile(mainActivity, inboxUser.getUserId(), "inbox_profile");
            Analytics.logProfileOpened("inbox_msg");
        }
    }

    /**
     * Pull-to-refresh handler. With no conversations yet, the endless-scroll state is reset and
     * the first page is loaded as older conversations; otherwise the existing list is refreshed.
     * The spinner is stopped by the handlers for the resulting get-new and get-older events, and
     * only directly here when there is no service.
     */
    private void onRefreshConversations() {
        InboxService service = TwineApplication.getInstance().getInboxService();
        if (service != null) {
            if (CollectionUtils.isEmpty(conversations)) {
                scrollListener.reset();
                service.loadOlderConversationsAsync();
            } else {
                service.refreshConversationsAsync();
            }
        } else {
            binding.swipeRefreshLayout.setRefreshing(false);
        }
    }

    public static InboxFragment newInstance() {
        return new InboxFragment();
    }

    private void openProfileOf(InboxConversation conversation) {
        runWithActivity(it -> openConversationProfile(conversation, it));
    }

    /**
     * The guard matters because createView can run again for the same fragment, and EventBus
     * throws when an already registered subscriber registers again.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The retry button does not reload the inbox; after a 300 ms debounce it posts
     * OpenWhoOnlineEvent for another screen to act on.
     */
    private void setupListeners() {
        binding.swipeRefreshLayout.setOnRefreshListener(this::onRefreshConversations);
        binding.buttonRetry.setOnClickListener(new DebouncedClickListener(300) {
            @Override
            public void onDebouncedClick(View v) {
                OpenWhoOnlineEvent event = new OpenWhoOnlineEvent();
                EventBus.getDefault().post(event);
            }
        });
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Rebinds a single row by conversation id; a negative or out-of-range position, such as for a
     * conversation not in the adapter, is ignored.
     */
    private void refreshConversationItem(int id) {
        if (adapter != null) {
            int position = adapter.findPositionById(id);
            if (position >= 0 && position < adapter.getItemCount()) {
                adapter.notifyItemChanged(position);
            }
        }
    }

    private void refreshInbox() {
        // When the list already sits at the top, it is pinned to position 0 so that top rows
        // inserted above stay in view; a user scrolled further down keeps their place.
        if (!binding.swipeListRecyclerView.canScrollVertically(-1)) {
            binding.swipeListRecyclerView.scrollToPosition(0);
        }

        // Both builders return the cached row when one exists, so new rows appear only after an
        // event handler has nulled the field.
        feedUserConversation = buildFeedUserConversation();
        rewardConversation = buildRewardConversation();

        // Updating adapter contents while the RecyclerView is computing layout is rejected by
        // RecyclerView, so the top items are then left for a later refresh.
        if (adapter != null && !binding.swipeListRecyclerView.isComputingLayout()) {
            adapter.setTopItems(feedUserConversation, rewardConversation);
        }

        RandomRewardStatus rewardStatus = rewardConversation != null ? rewardConversation.getRewardStatus() : null;
        // The empty-state panel appears only when there are no conversations, no fan row, and the
        // reward is absent or deleted. Example: conversations empty, feedUserConversation null and
        // a reward status whose getDeleted() is true gives VISIBLE; a reward not yet deleted keeps
        // it GONE.
        if (ViewUtils.isEmpty(conversations) && feedUserConversation == null && (null == rewardStatus || rewardStatus.getDeleted())) {
            binding.constraintLayout.setVisibility(View.VISIBLE);
        } else {
            binding.constraintLayout.setVisibility(View.GONE);
        }

        binding.progressBar.setVisibility(View.GONE);

        // Called on every refresh, but scheduleSwipeOpen does nothing unless conversations exist
        // and the tutorial preference is still set.
        scheduleSwipeOpen();
    }

    // Grows the avatar size until the last visible avatar is neither mostly hidden nor mostly shown
    private int computeAvatarSpacing(@NonNull FragmentActivity parent, int avatarSize, int spacing) {
        int screenWidth = ScreenUtils.getScreenWidth(parent);
        boolean fitInScreen;
        // One dp converted to pixels, so the avatar grows by a density-independent step per round.
        int step = DimenUtils.dpToPx(parent, 1);

        do {
            // Example: a 1080 px screen, 200 px avatars and 30 px spacing give 1080 % 230 = 160,
            // minus 30 leaves 130, which is inside 60..140, so 200 is returned unchanged.
            double leftover = screenWidth % (avatarSize + spacing) - spacing;
            // A fit means the leftover lies between 30% and 70% of the avatar, with both bounds
            // inclusive.
            fitInScreen = !(leftover < 0.3 * avatarSize)
                    && !(leftover > 0.7 * avatarSize);

            if (!fitInScreen) {
                avatarSize += step;
            }
        } while (!fitInScreen);

        return avatarSize;
    }

    /**
     * The strip is shown for a non-empty list and hidden otherwise; the layout animation is
     * replayed on each update once the adapter exists.
     */
    private void showNewMembers(List<FeedUser> newMembers) {
        if (!ViewUtils.isEmpty(newMembers)) {
            binding.linearLayout.setVisibility(View.VISIBLE);
            if (newMembersAdapter != null) {
                newMembersAdapter.setUsers(newMembers);
                binding.recyclerView.scheduleLayoutAnimation();
            }
        } else {
            binding.linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Progress is shown before removal starts; InboxDeleteConversationEvent hides it and refreshes
     * the list once the removal reports back.
     */
    private void deleteConversation(int id) {
        mainActivity.showProgress(false);
        TwineApplication.getInstance().getInboxService().removeConversation(id);
    }

    /**
     * Returns the cached teaser when present. Otherwise a teaser is built only for a user whose
     * power account is inactive and whose fans are locked, picked from fans not already matched,
     * liked, greeted or in the user's match ids; it returns null when no fan qualifies.
     */
    @Nullable
    private FeedUserConversation buildFeedUserConversation() {
        User user = UserSessionManager.getInstance().getUser();

        if (feedUserConversation == null) {
            if (user != null && user.isPowerAccountInactive() && !user.isFansUnlocked()) {
                ArrayList<FeedUser> fans = TwineSessionManager.getInstance().getFans();
                if (!CollectionUtils.isEmpty(fans)) {
                    final ArrayList<FeedUser> fansUsers = new ArrayList<>();
                    for (FeedUser fan : fans) {
                        if (!user.hasMatchId(fan.getId()) && !fan.isMatched() && !fan.isLiked() && !fan.isSaidHi()) {
                            fansUsers.add(fan);
                        }
                    }

                    if (!CollectionUtils.isEmpty(fansUsers)) {
                        // The size check avoids calling nextInt with a bound of 0, which throws
                        // IllegalArgumentException when there is exactly one candidate; that
                        // candidate is taken at index 0.
                        FeedUser randomUser = fansUsers.get(fansUsers.size() > 1 ? new Random().nextInt(fansUsers.size() - 1) : 0);
                        return new FeedUserConversation(randomUser);
                    }
                }
            }
            return null;
        } else {
            return feedUserConversation;
        }
    }

    /**
     * Returns the cached reward row when present; otherwise it wraps the session's current reward
     * status, or returns null when the session has none.
     */
    @Nullable
    private RewardConversation buildRewardConversation() {
        if (rewardConversation == null) {
            if (TwineSessionManager.getInstance().getRandomRewardStatus() != null) {
                return new RewardConversation(TwineSessionManager.getInstance().getRandomRewardStatus());
            } else {
                return null;
            }
        } else {
            return rewardConversation;
        }
    }

    private void setupNewMembers() {
        runWithActivity(this::initNewMembersView);
    }

    private void setupInboxService() {
        runWithActivity(this::initInbox);
    }

    /**
     * Sets up the avatar strip: 10 dp spacing, an avatar size adjusted by computeAvatarSpacing, a
     * horizontal layout, and a layout animation replayed whenever the members change.
     */
    private void initNewMembersView(FragmentActivity parent) {
        int spacing = DimenUtils.dpToPx(parent, 10);
        int newMembersAvatarSize = getResources().getDimensionPixelSize(R.dimen.new_faces_avatar_size);
        newMembersAvatarSize = computeAvatarSpacing(parent, newMembersAvatarSize, spacing);

        // A final copy is needed because the lambda below may only capture an effectively final
        // variable.
        int size = newMembersAvatarSize;
        // Height is the avatar plus the spacing SpacingDecoration adds above and below each item;
        // with 200 px avatars and 30 px spacing it is 260 px.
        ViewUtils.updateLayoutParams(binding.recyclerView, params -> params.height = size + 2 * spacing);

        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        binding.recyclerView.addItemDecoration(new SpacingDecoration(spacing));
        binding.recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(parent, R.anim.new_member_layout_anim));

        newMembersAdapter = new UserAdapter(ImageLoader.with(this));
        newMembersAdapter.setListener(new NewMemberClickListener(300));
        binding.recyclerView.setAdapter(newMembersAdapter);
        // Every emission of the users LiveData, including null before loading, goes to
        // onNewMembersLoaded.
        TwineSessionManager.getInstance()
                .getUsersLiveData()
                .observe(this, this::onNewMembersLoaded);
    }

    /**
     * Does nothing when no user is in session. Otherwise it observes the inbox service LiveData,
     * builds the list once the service exists, and refreshes on every inbox-loaded emission.
     */
    private void initInbox(FragmentActivity parent) {
        if (!UserSessionManager.getInstance().isUserNull()) {
            final User currentUser = UserSessionManager.getInstance().getUser();
            final TwineApplication twineApplication = TwineApplication.getInstance();
            twineApplication.getInboxServiceLiveData().observe(this, new Observer<InboxService>() {
                @Override
                public void onChanged(@Nullable InboxService inboxService) {
                    // A null emission means the service is not ready; the observer stays attached
                    // and waits for the next value.
                    if (inboxService == null) {
                        return;
                    }

                    // Removing the observer on the first non-null service keeps the adapter,
                    // layout manager and scroll listener from being built and attached a second
                    // time.
                    twineApplication.getInboxServiceLiveData().removeObserver(this);

                    layoutManager = new TwineLinearLayoutManager(parent);

                    conversations = twineApplication.getInboxService().getConversations();

                    adapter = new InboxAdapter(currentUser, conversations, conversationListener);

                    // Each time the endless listener reports the end of the list, another page of
                    // older conversations is requested; the result arrives as
                    // InboxGetOlderConversationsEvent.
                    scrollListener = new EndlessScrollListener(layoutManager) {
                        @Override
                        public void onLoadMore(int offset, int totalItemsCount) {
                            InboxService inboxService = TwineApplication.getInstance().getInboxService();
                            if (inboxService != null) {
                                inboxService.loadOlderConversationsAsync();
                            }
                        }
                    };

                    binding.swipeListRecyclerView.setLayoutManager(layoutManager);
                    binding.swipeListRecyclerView.setAdapter(adapter);
                    binding.swipeListRecyclerView.addOnScrollListener(scrollListener);

                    feedUserConversation = buildFeedUserConversation();
                    rewardConversation = buildRewardConversation();

                    adapter.setTopItems(feedUserConversation, rewardConversation);

                    // With no conversations yet, the progress bar stays visible until a later
                    // refreshInbox hides it.
                    if (!ViewUtils.isEmpty(conversations)) {
                        binding.progressBar.setVisibility(View.GONE);
                    }
                }
            });

            twineApplication.getInboxLoadedLiveData().observe(this, this::onStatusChanged);
        }
    }

    /**
     * Handles row gestures. Each handler bounds-checks the position against the adapter count, so
     * a position that no longer exists after the list changed is ignored.
     */
    private final InboxAdapter.InboxItemListener conversationListener = new InboxAdapter.InboxItemListener() {
        @Override
        public void onItemClick(View view, int position, @NonNull InboxConversation conversation) {
            // A plain tap asks for confirmation to leave the conversation; the leave itself runs
            // only from the dialog's confirm button.
            if (position >= 0 && position < adapter.getItemCount()) {
                final View.OnClickListener listener = v -> leaveConversationConfirmed(conversation, v);
                DialogHelper.showConfirmDialog(
                        mainActivity,
                        null,
                        getString(R.string.tw_inbox_message_conversation_leave_confirm),
                        listener, null);
            }
        }

        @Override
        public void onItemLongClick(View view, int position, @NonNull InboxConversation conversation) {
            if (position >= 0 && position < adapter.getItemCount()) {
                openProfileOf(conversation);
            }
        }

        @Override
        public void onItemAction(View view, int position, @NonNull InboxConversation conversation) {
            if (position >= 0 && position < adapter.getItemCount()) {
                if (conversation instanceof FeedUserConversation) {
                    runWithActivity(this::openPlusForMessages);
                } else if (conversation instanceof RewardConversation) {
                    runWithActivity(this::openRandomReward);
                } else {
                    InboxConversationActivity.start(mainActivity, conversation.getId());
                }
            }
        }

        @Override
        public void onItemSecondaryAction(View view, int position, @NonNull InboxConversation conversation) {
            // Toggles blocking for the conversation's participant. A user already in the blocked
            // ids is offered an unblock; anyone else is offered a block, each behind a confirm
            // dialog.
            if (conversation != null && position >= 0 && position < adapter.getItemCount()) {
                InboxUser inboxUser = TwineApplication.getInstance().getInboxService().getConversationUser(conversation);
                if (inboxUser == null) {
                    return;
                }

                User user = UserSessionManager.getInstance().getUser();
                // Throws NullPointerException when no user is in session, rather than checking an
                // empty blocked list.
                Objects.requireNonNull(user);
                if (ArrayUtils.contains(user.getBlockedUserIds(), inboxUser.getUserId())) {
                    final View.OnClickListener listener = v -> unblockUser(inboxUser, v);
                    DialogHelper.showConfirmDialog(mainActivity, null, getString(R.string.tw_confirm_unblock_user), listener, null);
                } else {
                    final View.OnClickListener listener = v -> blockUser(inboxUser, v);
                    DialogHelper.showConfirmDialog(
                            mainActivity,
                            null,
                            getString(R.string.inbox_message_conversation_block_confirm),
                            listener, null);
                }
            }
        }

        @Override
        public void onItemTertiaryAction(View view, int position, @NonNull InboxConversation conversation) {
            if (position >= 0 && position < adapter.getItemCount()) {
                if (conversation instanceof RewardConversation) {
                    runWithActivity(this::collectReward);
                } else {
                    final View.OnClickListener listener = v -> deleteConversationConfirmed(conversation, v);
                    DialogHelper.showConfirmDialog(
                            mainActivity,
                            null,
                            getString(R.string.inbox_message_conversation_delete_confirm),
                            listener, null);
                }
            }
        }

        private void openPlusForMessages(FragmentActivity parent) {
            // Acts only while a teaser row is cached; after an event clears it, a stale tap does
            // nothing.
            if (feedUserConversation != null) {
                Intent intent = PlusActivity.createIntent(parent, "inbox_msg");
                startActivity(intent);
            }
        }

        private void openRandomReward(FragmentActivity parent) {
            if (rewardConversation != null) {
                startActivity(new Intent(parent, RandomRewardActivity.class));
                // The reward is marked redeemed as soon as the reward screen is started, not when
                // that screen reports a result.
                TwineSessionManager.getInstance().markRewardRedeemed();
            }
        }

        private void collectReward(FragmentActivity parent) {
            if (rewardConversation != null) {
                TwineSessionManager.getInstance().markRewardShown();
            }
        }

        private void leaveConversationConfirmed(InboxConversation conversation, View v) {
            if (conversation != null) {
                mainActivity.leaveConversation(conversation.getId());
            }
        }

        // Treats inboxUser.getId() as the conversation id. If that conversation is still held,
        // MainActivity leaves and blocks in one call; otherwise it blocks and caches the blocked
        // user and id pair.
        private void blockUser(InboxUser inboxUser, View v) {
            if (TwineApplication.getInstance().getInboxService().getConversationById(inboxUser.getId()) != null) {
                mainActivity.leaveConversationAndBlock(inboxUser.getUserId(), inboxUser.getId());
            } else {
                mainActivity.blockUser(inboxUser.getUserId(), inboxUser.getId());
                mainActivity.cacheBlockedUser(inboxUser.getUserId(), inboxUser.getId());
            }
        }

        // Unblocks on the server side through MainActivity and then updates the locally kept block
        // status for the same pair.
        private void unblockUser(InboxUser inboxUser, View v) {
            mainActivity.unblockUser(inboxUser.getUserId());
            mainActivity.updateBlockStatus(inboxUser.getUserId(), inboxUser.getId());
        }

        private void deleteConversationConfirmed(InboxConversation conversation, View v) {
            if (conversation != null) {
                deleteConversation(conversation.getId());
            }
        }
    };

    /**
     * Opens the tapped member's feed profile and logs the click, dropping any click that
     * DebounceGate reports as blocked, with the threshold given at construction; this fragment
     * uses 300 ms.
     */
    private class NewMemberClickListener extends DebounceGate implements UserAdapter.OnUserClickListener {

        NewMemberClickListener(long thresholdMs) {
            super(thresholdMs);
        }

        @Override
        public void onUserClick(View view, FeedUser user) {
            if (!isBlocked()) {
                Analytics.logNewFaceClicked();
                runWithActivity(it -> ViewUtils.openFeedProfile(it, user.getId(), "new_faces", "new_members"));
            }
        }
    }

    /**
     * Outer edges get the full spacing and inner edges half, so neighbours end up one full spacing
     * apart. With spacing 30: the first item gets left 30 and right 15, middle items 15 and 15,
     * the last item 15 and 30, and every item gets 30 above and below.
     */
    private static class SpacingDecoration extends RecyclerView.ItemDecoration {

        private final int spacing;

        SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (parent.getLayoutManager() instanceof LinearLayoutManager && parent.getAdapter() != null) {
                int position = parent.getChildAdapterPosition(view);

                // Position 0 is tested first, so a single item gets a full left edge but a half
                // right edge; a view without an adapter position (-1) falls through to the middle
                // case.
                if (position == 0) {
                    outRect.set(spacing, spacing, spacing / 2, spacing);
                } else if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.set(spacing / 2, spacing, spacing, spacing);
                } else {
                    outRect.set(spacing / 2, spacing, spacing / 2, spacing);
                }
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        registerEventBus();

        binding = InboxConversationsFragmentBinding.inflate(inflater, container, false);

        setupInboxService();
        setupNewMembers();
        setupListeners();

        return binding.getRoot();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onDestroyView() {
        if (refreshHandler != null) {
            refreshHandler.removeCallbacks(openFirstSwipeRunnable);
        }

        unregisterEventBus();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserPowerAccountUpdatedEvent event) {
        User user = UserSessionManager.getInstance().getUser();
        if (user != null && !user.isPowerAccountInactive()) {
            feedUserConversation = null;
        }
        runWithActivity(this::refreshAfterPowerChange);
    }

    /**
     * Runs 900 ms after scheduleSwipeOpen. When the inbox page is current, it disables the bottom
     * navigation, opens the end menu of the first child row that has a swipe layout, shows the
     * tooltip and clears the preference. Every path, including the exception path, turns list
     * scrolling back on.
     */
    private final Runnable openFirstSwipeRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The tutorial only runs while the inbox tab is selected and this fragment is the
                // current inbox page. Otherwise only scrolling is re-enabled here.
                if (mainActivity != null && mainActivity.getBottomNavigation() != null
                        && mainActivity.getBottomNavigation().getSelectedItemId() == R.id.tab_action_inbox
                        && mainActivity.getInboxFragment() != null
                        && mainActivity.getInboxFragment().getCurrentFragment() instanceof InboxFragment) {
                    mainActivity.getBottomNavigation().setEnabled(false);

                    // getChildAt returns null past the attached child count, so rows beyond the
                    // visible ones are skipped by the null check.
                    for (int i = 0; i < conversations.size(); i++) {
                        View itemView = binding.swipeListRecyclerView.getChildAt(i);
                        if (itemView != null) {
                            SwipeHorizontalLayout swipeHorizontalLayout = itemView.findViewById(R.id.swipe_layout);
                            if (swipeHorizontalLayout != null) {
                                swipeHorizontalLayout.smoothOpenEndMenu();
                                swipeMenu = StickerAlertDialogs.createSwipeTooltip(mainActivity, itemView, null);
                                swipeMenu.show();
                                // Clearing the preference here keeps the tutorial from running
                                // again on later refreshes.
                                AppPreferences.getInstance().setNeedToShowInboxSwipeMenuTutorial(TwineApplication.getInstance(), false);
                                break;
                            }
                        }
                    }

                    layoutManager.setScrollEnabled(true);
                    mainActivity.getBottomNavigation().setEnabled(true);
                } else {
                    layoutManager.setScrollEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                layoutManager.setScrollEnabled(true);
                mainActivity.getBottomNavigation().setEnabled(true);
            }
        }
    };

    /**
     * Scrolling is disabled while the tutorial is pending. Any earlier tooltip is hidden and any
     * earlier runnable cancelled, so at most one tutorial run is queued; new Handler() binds to
     * the calling thread's Looper.
     */
    public void scheduleSwipeOpen() {
        if (conversations != null && conversations.size() > 0
                && AppPreferences.getInstance().isNeedToShowInboxSwipeMenuTutorial(TwineApplication.getInstance())) {
            layoutManager.setScrollEnabled(false);
            if (swipeMenu != null) {
                swipeMenu.hide();
            }

            if (refreshHandler != null) {
                refreshHandler.removeCallbacks(openFirstSwipeRunnable);
            }
            refreshHandler = new Handler();
            refreshHandler.postDelayed(openFirstSwipeRunnable, 900);
        }
    }

    /**
     * Returns true only when a visible tooltip was dismissed, so the caller can tell whether the
     * call consumed the action.
     */
    public boolean closeSwipeMenu() {
        if (swipeMenu != null && swipeMenu.isShowing()) {
            swipeMenu.dismiss();
            return true;
        } else {
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyFanUnlockedEvent event) {
        User user = UserSessionManager.getInstance().getUser();
        if (user != null && user.isFansUnlocked()) {
            feedUserConversation = null;
            runWithActivity(this::refreshAfterFanUnlock);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxMessageNewNativeAdEvent adEvent) {
        if (adapter != null) {
            adapter.setAds(adEvent.getAds());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxUpdateProfileForConversationEvent event) {
        if (null == event) {
            return;
        }

        if (event.getStatus().equalsIgnoreCase("success")) {
            refreshInbox();

            // Refresh corresponding item
            if (adapter != null) {
                int position = adapter.findPositionById(event.getConversationId());
                if (position >= 0 && position < adapter.getItemCount()) {
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxUpdateProfileForConversationsEvent event) {
        if (event.getStatus().equalsIgnoreCase("success")) {
            refreshInbox();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxMessageCreatedEvent event) {
        mainActivity.hideProgress();

        int conversationId = event.getConversationId();
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemCount(); ++i) {
                InboxConversation itemConversation = (InboxConversation) adapter.getWrapperAt(i).getItem();
                if (itemConversation != null && itemConversation.getId() == conversationId) {
                    adapter.notifyItemChanged(i);
                }
            }
        }

        refreshInbox();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxMessageDeletedEvent event) {
        mainActivity.hideProgress();

        // A conversation id of 0 is treated as absent, and then no row is rebound.
        if (event != null && event.getConversationId() != 0) {
            refreshConversationItem(event.getConversationId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxUpdateConversationStatusEvent event) {
        if (event.getStatus().equalsIgnoreCase("success")) {
            refreshInbox();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxSendReadFlashMessageEvent event) {
        refreshInbox();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxGetNewConversationInfoEvent event) {
        if (event.getStatus().equalsIgnoreCase("success")) {
            refreshInbox();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxGetLatestMessageEvent event) {
        if (event != null && event.getConversationId() != 0) {
            if (event.getStatus().equalsIgnoreCase("success")) {
                refreshConversationItem(event.getConversationId());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxGetNewConversationsEvent event) {
        binding.swipeRefreshLayout.setRefreshing(false);

        if (event.getStatus().equalsIgnoreCase("success")) {
            refreshInbox();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxGetOlderConversationsEvent event) {
        binding.swipeRefreshLayout.setRefreshing(false);
        if (event.getStatus().equalsIgnoreCase("success")) {
            refreshInbox();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxDeleteConversationEvent event) {
        mainActivity.hideProgress();
        if (event.getStatus().equalsIgnoreCase("success")) {
            refreshInbox();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxUnblockUserEvent event) {
        if (event.getStatus().equalsIgnoreCase("success")) {
            refreshInbox();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BlockUserEvent event) {
        // The block flow reports its own status string, not the plain success used by the inbox
        // events.
        if (event.getStatus().equalsIgnoreCase("block_user_success")) {
            refreshInbox();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LeaveConversationEvent event) {
        if ("leave_conversation_success".equalsIgnoreCase(event.getStatus())) {
            // The left conversation goes from the list; its removal posts InboxDeleteConversationEvent.
            TwineApplication.getInstance().getInboxService().leaveConversationAsync(event.getConversationId());
            refreshInbox();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnblockUserEvent event) {
        if (event.getStatus().equalsIgnoreCase("unblock_user_success")) {
            refreshInbox();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyFanUpdatedEvent event) {
        if (feedUserConversation == null) {
            refreshInbox();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InteractedUserEvent event) {
        if (feedUserConversation != null
                && feedUserConversation.getFeedUser().getId() == event.getUserId()
                && (event.getInteractionInfo() == null || event.getInteractionInfo().isLiked() || event.getInteractionInfo().isSaidHi())) {
            feedUserConversation = null;
            refreshInbox();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DiscountPackageUpdateEvent event) {
        if (rewardConversation == null) {
            refreshInbox();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DiscountRandomRewardUpdateEvent event) {
        refreshInbox();
    }

    /**
     * Synthetic top row that carries the random-reward status; the listener recognises it with
     * instanceof to route taps to the reward screens.
     */
    public static class RewardConversation extends InboxConversation {

        private final RandomRewardStatus rewardStatus;

        RewardConversation(RandomRewardStatus rewardStatus) {
            this.rewardStatus = rewardStatus;
        }

        public RandomRewardStatus getRewardStatus() {
            return rewardStatus;
        }
    }

    /**
     * Synthetic top row that carries one fan for the teaser; the listener recognises it with
     * instanceof, and InteractedUserEvent compares against its user id.
     */
    public static class FeedUserConversation extends InboxConversation {

        private final FeedUser feedUser;

        FeedUserConversation(FeedUser feedUser) {
            this.feedUser = feedUser;
        }

        public FeedUser getFeedUser() {
            return feedUser;
        }
    }
}
