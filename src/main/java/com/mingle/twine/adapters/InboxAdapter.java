/*
 * Shows the inbox in a RecyclerView: an optional power-account row, an optional featured row, then
 * the conversations, with native ads placed between them. rebuildItems lays out those rows in the
 * wrappers list, insertAds places ads into it, and refreshList submits a copy for ListAdapter to
 * diff with InboxDiffCallback. setTopItems and setAds each run that whole sequence.
 * getItemViewType picks a holder type from what each wrapper holds, and the holders report taps
 * through InboxItemListener.
 */
package com.mingle.twine.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.NativeAd;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.innovate.ThaiSocial.R;
import com.mingle.inbox.utils.ConversationHelper;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.twine.adapters.holders.ConversationItemViewHolder;
import com.mingle.twine.adapters.holders.EmptyViewHolder;
import com.mingle.twine.adapters.holders.NativeAdViewHolder;
import com.mingle.twine.binding.ViewInboxNativeAdBinding;
import com.mingle.twine.conversation.InboxFragment;
import com.mingle.twine.models.NativeAdWrapper;
import com.mingle.twine.models.User;
import com.mingle.twine.utils.AdConfigManager;
import com.mingle.twine.ui.viewholder.FeaturedItemViewHolder;
import com.mingle.twine.ui.viewholder.PowerAccountViewHolder;
import com.mingle.twine.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class InboxAdapter extends ListAdapter<NativeAdWrapper<InboxConversation>, RecyclerView.ViewHolder> {

    /**
     * Top rows, kept between calls so rebuildItems can place them first each time; null leaves
     * that row out.
     */
    private InboxFragment.FeedUserConversation powerAccountItem;
    private InboxFragment.RewardConversation featuredItem;
    private final InboxItemListener listener;

    /**
     * The caller's list. rebuildItems reads it on each call, so changes to it show only after
     * setTopItems or setAds.
     */
    private final List<InboxConversation> conversations;
    /* this is the list that will be submitted to the adapter */
    private final List<NativeAdWrapper<InboxConversation>> wrappers;
    /**
     * Number of ads last passed to insertAds, used as the modulus that cycles through them.
     */
    private int adCount;
    /**
     * Number of rows between ads for the INBOX_CHAT placement, read once at construction; top rows
     * count toward it.
     */
    private final int adInterval;
    private final User user;

    /**
     * View type ids, tested in this order by getItemViewType. A row that matches none becomes
     * ITEM_TYPE_OTHER and gets an empty view.
     */
    private static final int ITEM_TYPE_POWER_ACCOUNT = 1;
    private static final int ITEM_TYPE_FEATURED_ITEM = 2;
    private static final int ITEM_TYPE_BLANK_CONVERSATION = 3;
    private static final int ITEM_TYPE_NATIVE_ADS = 4;
    private static final int ITEM_TYPE_OTHER = 5;


    @SuppressLint("CheckResult")
    public InboxAdapter(User user, List<InboxConversation> conversations, InboxItemListener listener) {
        super(new InboxDiffCallback());
        this.user = user;
        this.conversations = conversations;
        this.wrappers = new ArrayList<>();
        this.listener = listener;
        this.adInterval = AdConfigManager.getAdInterval(AdConfigManager.Placement.INBOX_CHAT);
    }

    /**
     * A conversation counts as blank when CollectionUtils.isEmpty is false for its participants. This check
     * runs after the power-account and featured checks, so those rows take priority.
     */
    private boolean isBlankConversation(int pos) {
        NativeAdWrapper<InboxConversation> wrapper = getWrapperAt(pos);
        return wrapper.hasItem() && !CollectionUtils.isEmpty(
                wrapper.getItem().getUsers()
        );
    }

    /**
     * An ad wrapper is typed as an ad only while native ads are enabled; otherwise it falls
     * through to ITEM_TYPE_OTHER and shows the empty view.
     */
    private boolean isAdItem(int position) {
        NativeAdWrapper<InboxConversation> wrapper = getWrapperAt(position);
        return AdConfigManager.isNativeAdsEnabled() && !wrapper.hasItem();
    }

    /**
     * Matched by runtime class, so the subclass alone decides the row type, whatever the
     * conversation's data.
     */
    private boolean isPowerAccountItem(int position) {
        NativeAdWrapper<InboxConversation> wrapper = getWrapperAt(position);
        return wrapper.hasItem() && wrapper.getItem() instanceof InboxFragment.FeedUserConversation;
    }

    private boolean isFeaturedItem(int position) {
        NativeAdWrapper<InboxConversation> wrapper = getWrapperAt(position);
        return wrapper.hasItem() && wrapper.getItem() instanceof InboxFragment.RewardConversation;
    }

    /**
     * Clears ads too, so each rebuild starts from rows only: the power account, then the featured
     * item unless its reward status is marked deleted, then each non-null conversation in order.
     */
    private void rebuildItems() {
        wrappers.clear();

        if (powerAccountItem != null) {
            wrappers.add(new NativeAdWrapper<>(powerAccountItem));
        }

        if (featuredItem != null && !featuredItem.getRewardStatus().getDeleted()) {
            wrappers.add(new NativeAdWrapper<>(featuredItem));
        }

        for (int i = 0; i < conversations.size(); i++) {
            if (conversations.get(i) != null) {
                wrappers.add(new NativeAdWrapper<>(conversations.get(i)));
            }
        }
    }

    /**
     * Ads are placed as in CharmAdapter: one trailing ad for 3 to 9 rows, otherwise an ad after
     * every adInterval rows. With a power account, a featured row and 8 conversations (10 rows)
     * and adInterval 4, ads are inserted at 4 and then 9, giving 12 rows. Both callers rebuild
     * first, so no earlier ads are present.
     */
    private void insertAds(List<NativeAd> ads) {
        int wrappersCount = wrappers.size();
        if (ViewUtils.isEmpty(ads)) {
            adCount = 0;
            return;
        }

        adCount = ads.size();

        if (wrappersCount >= 3 && wrappersCount < 10) {
            /* check the last ad & replace */
            if (!wrappers.get(wrappersCount - 1).hasItem()) {
                wrappers.set(wrappersCount - 1, new NativeAdWrapper<>(ads.get(0)));
            } else {
                wrappers.add(new NativeAdWrapper<>(ads.get(0)));
            }

        } else {
            // At exactly adInterval rows the loop would not run, so one ad is appended.
            if (adInterval == wrappers.size()) {
                wrappers.add(new NativeAdWrapper<>(ads.get(0)));
                return;
            }
            for (int i = adInterval, j = 0; i < wrappers.size(); j++, i = adInterval * (j + 1) + j) {
                if (!wrappers.get(i).hasItem()) {
                    wrappers.set(i, new NativeAdWrapper<>(ads.get(j % adCount)));
                } else {
                    /* no free slot for the native ad: insert it anyway */
                    wrappers.add(i, new NativeAdWrapper<>(ads.get(j % adCount)));
                }
            }
        }

    }

    /**
     * A new list instance lets ListAdapter diff it against the previous submission.
     */
    private void refreshList() {
        submitList(new ArrayList<>(wrappers));
    }

    /**
     * Ads are tested last; an ad wrapper holds no item, so none of the earlier checks can claim
     * it.
     */
    @Override
    public int getItemViewType(int position) {

        if (isPowerAccountItem(position)) {
            return ITEM_TYPE_POWER_ACCOUNT;
        } else if (isFeaturedItem(position)) {
            return ITEM_TYPE_FEATURED_ITEM;
        } else if (isBlankConversation(position)) {
            return ITEM_TYPE_BLANK_CONVERSATION;
        } else if (isAdItem(position)) {
            return ITEM_TYPE_NATIVE_ADS;
        }

        return ITEM_TYPE_OTHER;
    }

    /**
     * Replaces both top rows and rebuilds from scratch, adding the INBOX_CHAT ads held by
     * AdConfigManager when native ads are enabled. Passing null for either argument drops that
     * row.
     */
    public void setTopItems(InboxFragment.FeedUserConversation powerAccountItem, InboxFragment.RewardConversation featuredItem) {
        this.powerAccountItem = powerAccountItem;
        this.featuredItem = featuredItem;
        rebuildItems();
        if (AdConfigManager.isNativeAdsEnabled()) {
            insertAds(AdConfigManager.getInstance().getNativeAds(AdConfigManager.Placement.INBOX_CHAT));
        }
        refreshList();
    }

    /**
     * Rebuilds before inserting, so the new ads replace all earlier ones rather than adding to
     * them; the top rows and conversations come from the current fields.
     */
    public void setAds(List<NativeAd> ads) {
        rebuildItems();
        insertAds(ads);
        refreshList();
    }

    /**
     * Linear scan of the submitted list that skips rows whose wrapper or item is null. An id of 0
     * is rejected at once with -1, and an id not found also gives -1.
     */
    public int findPositionById(int messageId) {
        if (messageId == 0) {
            return -1;
        }
        final int count = getItemCount();
        for (int i = 0; i < count; i++) {
            final NativeAdWrapper<InboxConversation> wrapper = getWrapperAt(i);
            if (wrapper == null || wrapper.getItem() == null) {
                continue;
            }
            if (wrapper.getItem().getId() == messageId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same scan as findPositionById, matching on the given conversation's id, so a different
     * object with the same id is found. A null argument gives -1.
     */
    public int findPosition(final InboxConversation wrapper) {
        if (wrapper == null) {
            return -1;
        }
        final int count = getItemCount();
        for (int i = 0; i < count; i++) {
            final NativeAdWrapper<InboxConversation> otherWrapper = getWrapperAt(i);
            if (otherWrapper == null || otherWrapper.getItem() == null) {
                continue;
            }

            if (otherWrapper.getItem().getId() == wrapper.getId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Exposes ListAdapter.getItem, so the type checks and the finders read the submitted list, not
     * wrappers.
     */
    public NativeAdWrapper<InboxConversation> getWrapperAt(int position) {
        return super.getItem(position);
    }

    /**
     * Matches conversations by id and ads by object identity; a conversation never matches an ad.
     */
    public static class InboxDiffCallback extends DiffUtil.ItemCallback<NativeAdWrapper<InboxConversation>> {

        @Override
        public boolean areContentsTheSame(NativeAdWrapper<InboxConversation> oldItem, NativeAdWrapper<InboxConversation> newItem) {
            if (oldItem.hasItem() && newItem.hasItem()) {
                InboxConversation oldMessage = oldItem.getItem();
                InboxConversation newMessage = newItem.getItem();
                return ViewUtils.areEqual(
                        oldMessage.getTitle(),
                        newMessage.getTitle())
                        && ViewUtils.areEqual(
                        oldMessage.getLastMessage(),
                        newMessage.getLastMessage())
                        && ViewUtils.areEqual(
                        oldMessage.getLastMessageTime(),
                        newMessage.getLastMessageTime())
                        && ViewUtils.areEqual(
                        oldMessage.getAvatarUrl(),
                        newMessage.getAvatarUrl())
                        && oldMessage.getUnreadCount() == newMessage.getUnreadCount()
                        && ConversationHelper.isValid(oldMessage)
                        && ConversationHelper.isValid(newMessage)
                        && ViewUtils.areEqual(
                        oldMessage.getParticipants(),
                        newMessage.getParticipants());
            } else if (!oldItem.hasItem() && !newItem.hasItem()) {
                return ViewUtils.isSameNativeAd(oldItem.getNativeAd(), newItem.getNativeAd());
            } else if (oldItem.hasItem() && !newItem.hasItem()) {
                return false;
            } else {
                return false;
            }
        }

        @Override
        public boolean areItemsTheSame(NativeAdWrapper<InboxConversation> oldItem, NativeAdWrapper<InboxConversation> newItem) {
            if (oldItem.hasItem() && !newItem.hasItem()) {
                return false;
            } else if (!oldItem.hasItem() && newItem.hasItem()) {
                return false;
            } else if (oldItem.hasItem() && newItem.hasItem()) {
                return oldItem.getItem().getId() == newItem.getItem().getId();
            } else {
                return !oldItem.hasItem() && !newItem.hasItem() && oldItem.getNativeAd() == newItem.getNativeAd();
            }
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NativeAdWrapper<InboxConversation> wrapper = getWrapperAt(position);
        if (wrapper == null) {
            return;
        }

        /* bind with appropriate content given itemViewType*/
        try {
            // An exception while binding, such as a ClassCastException from a mismatched holder,
            // is recorded to Crashlytics instead of crashing the list. ITEM_TYPE_OTHER rows are
            // not bound at all.
            int itemViewType = getItemViewType(position);

            if (itemViewType == ITEM_TYPE_POWER_ACCOUNT) {
                ((PowerAccountViewHolder) viewHolder)
                        .bind((InboxFragment.FeedUserConversation) wrapper.getItem()
                        );
            } else if (itemViewType == ITEM_TYPE_FEATURED_ITEM) {
                ((FeaturedItemViewHolder) viewHolder)
                        .bind((InboxFragment.RewardConversation) wrapper.getItem()
                        );
            } else if (itemViewType == ITEM_TYPE_BLANK_CONVERSATION) {
                // The instanceof check makes a mismatched holder get skipped quietly instead of
                // reaching the catch below.
                if (viewHolder instanceof ConversationItemViewHolder) {
                    ((ConversationItemViewHolder) viewHolder)
                            .bind(
                                    wrapper.getItem()
                            );
                }
            } else if (itemViewType == ITEM_TYPE_NATIVE_ADS) {
                NativeAd ad = wrapper.getNativeAd();
                ((NativeAdViewHolder) viewHolder).bind(
                        ad
                );
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Featured and blank rows inflate the same conversation layout but use different holders;
        // any other type falls through to an empty view.
        if (viewType == ITEM_TYPE_POWER_ACCOUNT) {
            View itemView1 = LayoutInflater.from(
                    parent.getContext()).inflate(
                    R.layout.view_inbox_power_account_ad_item,
                    parent, false
            );
            return new PowerAccountViewHolder(itemView1, listener, user);
        } else if (viewType == ITEM_TYPE_FEATURED_ITEM) {
            View itemView2 = LayoutInflater.from(
                    parent.getContext()).inflate(
                    R.layout.view_conversation_item,
                    parent, false
            );
            return new FeaturedItemViewHolder(itemView2, listener, user);
        } else if (viewType == ITEM_TYPE_BLANK_CONVERSATION) {

            View inboxItemView = LayoutInflater.from(
                    parent.getContext())
                    .inflate(
                            R.layout.view_conversation_item,
                            parent, false
                    );
            return new ConversationItemViewHolder(inboxItemView, listener, user);
        } else if (viewType == ITEM_TYPE_NATIVE_ADS) {
            ViewInboxNativeAdBinding viewAdItem = DataBindingUtil
                    .inflate(LayoutInflater.from(parent.getContext()), R.layout.view_inbox_native_ad, parent, false);
            return new NativeAdViewHolder(viewAdItem);
        }

        View emptyItemView = LayoutInflater.from(
                parent.getContext()).inflate(
                R.layout.view_empty_item,
                parent, false
        );
        return new EmptyViewHolder(
                emptyItemView
        );
    }

    /**
     * Unregisters the native ad view before the holder is reused, so it stops being tied to the ad
     * it last showed.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof NativeAdViewHolder) {
            ((NativeAdViewHolder) holder).binding.nativeAdView.unregisterViewForInteraction();
        }
    }

    /**
     * Row callbacks, each given the tapped view, its position and the conversation; the holders
     * decide which event a tap sends.
     */
    public interface InboxItemListener {
        void onItemClick(View view, int position, InboxConversation o);

        void onItemLongClick(View view, int position, InboxConversation o);

        void onItemAction(View view, int position, InboxConversation o);

        void onItemSecondaryAction(View view, int position, InboxConversation o);

        void onItemTertiaryAction(View view, int position, InboxConversation o);
    }
}
