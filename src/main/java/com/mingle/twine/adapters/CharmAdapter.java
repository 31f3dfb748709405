/*
 * Shows a list of charms in a RecyclerView, with native ads placed between them at intervals. The
 * adapter keeps its own mutable LinkedList of wrappers built from the caller's charm list.
 * reloadItems rebuilds it, insertAds places ads into it, refreshCharmUsers fills in missing user
 * details from the users gathered by updateUsers, and refreshList submits a copy for ListAdapter
 * to diff with CharmDiffCallback. Each wrapper holds either a charm or a native ad, and that
 * choice selects view type 0 or 2. Row taps, delete taps and reward taps go out through
 * CharmActionListener.
 */
package com.mingle.twine.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.NativeAd;
import com.innovate.ThaiSocial.R;
import com.mingle.global.widgets.swipelayout.listener.SimpleSwipeSwitchListener;
import com.mingle.global.widgets.swipelayout.view.SwipeLayout;
import com.mingle.twine.adapters.holders.NativeAdViewHolder;
import com.mingle.twine.binding.ViewInboxNativeAdBinding;
import com.mingle.twine.binding.ViewSayhiItemBinding;
import com.mingle.twine.models.Charm;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.NativeAdWrapper;
import com.mingle.twine.room.RoomAccess;
import com.mingle.twine.utils.AdConfigManager;
import com.mingle.twine.utils.ClickListener;
import com.mingle.global.http.date.DateUtils;
import com.mingle.twine.utils.ImageLoader;
import com.mingle.twine.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CharmAdapter extends ListAdapter<NativeAdWrapper<Charm>, RecyclerView.ViewHolder> {

    /**
     * The caller's list, read by reloadItems on each rebuild; changes to it show only after the
     * next reloadItems.
     */
    private final List<Charm> charms;
    /**
     * Working list of charm and ad wrappers. refreshList submits a copy, so later edits here do
     * not alter the list ListAdapter is diffing.
     */
    private final LinkedList<NativeAdWrapper<Charm>> wrappers;
    private final Context context;
    /**
     * Number of ads last passed to insertAds, used as the modulus that cycles through them; it is
     * reset to 0 on empty input and by clearAds.
     */
    private int adCount;
    /**
     * Number of charms between ads for the HI_TAB placement, read once at construction.
     */
    private final int adInterval;
    private final CharmActionListener listener;
    private final int readNameColor;
    private final int unreadNameColor;


    public CharmAdapter(Context context, List<Charm> charms, CharmActionListener listener) {
        super(new CharmDiffCallback());
        this.context = context;
        this.charms = charms;
        this.listener = listener;
        wrappers = new LinkedList<>();
        adInterval = AdConfigManager.getAdInterval(AdConfigManager.Placement.HI_TAB);
        readNameColor = ContextCompat.getColor(context, R.color.charm_name_color_read);
        unreadNameColor = ContextCompat.getColor(context, R.color.charm_name_color_unread);
    }

    /**
     * A wrapper with no charm is an ad, but it is reported as one only while native ads are
     * enabled; otherwise it falls through to view type 0.
     */
    private boolean isAdItem(int position) {
        NativeAdWrapper<Charm> wrapper = getItem(position);
        return AdConfigManager.isNativeAdsEnabled() && !wrapper.hasItem();
    }

    /**
     * A fresh copy gives ListAdapter a new list instance to diff against the previous submission.
     */
    private void refreshList() {
        submitList(new ArrayList<>(wrappers));
    }

    @Override
    public int getItemViewType(int position) {
        // 2 selects NativeAdViewHolder and 0 selects CharmViewHolder in onCreateViewHolder; no
        // other value is returned.
        if (isAdItem(position)) {
            return 2;
        }

        return 0;// CharmViewHolder
    }

    /**
     * Drops every ad wrapper and keeps the charms in order. The list is not resubmitted here, so
     * the change shows only after a later refreshList.
     */
    public void clearAds() {
        adCount = 0;
        Iterator<NativeAdWrapper<Charm>> iterator = wrappers.listIterator();
        while (iterator.hasNext()) {
            NativeAdWrapper<Charm> wrapper = iterator.next();
            /* remove only ads */
            if (!wrapper.hasItem()) {
                iterator.remove();
            }
        }
    }

    /**
     * Users keyed by their own id, accumulated across updateUsers calls and searched by
     * refreshCharmUsers.
     */
    private final SparseArray<FeedUser> userById = new SparseArray<>();

    /**
     * Merges users keyed by FeedUser.getId rather than by their key in the given array. Null
     * values are skipped, and a later user with the same id replaces the earlier one. Null input
     * does nothing.
     */
    public void updateUsers(SparseArray<FeedUser> users) {
        if (users == null) {
            return;
        }
        for (int i = 0; i < users.size(); i++) {
            FeedUser user = users.valueAt(i);
            if (user != null) {
                userById.put(user.getId(), user);
            }
        }
    }

    /**
     * Places ads among the wrappers without resubmitting the list. Empty input only resets
     * adCount. With 3 to 9 wrappers, a single ad goes at the end and replaces a trailing ad if
     * there is one; otherwise an ad goes after every adInterval charms, cycling through the given
     * ads.
     */
    public void insertAds(List<NativeAd> ads) {
        int wrappersCount = wrappers.size();
        if (ViewUtils.isEmpty(ads)) {
            adCount = 0;
            return;
        }

        adCount = ads.size();
        // Short lists get just one ad, ads.get(0), at the end.
        if (wrappersCount >= 3 && wrappersCount < 10) {
            /* check the last ad & replace */
            if (!wrappers.get(wrappersCount - 1).hasItem()) {
                wrappers.set(wrappersCount - 1, new NativeAdWrapper<>(ads.get(0)));
            } else {
                wrappers.add(new NativeAdWrapper<>(ads.get(0)));
            }

        } else {

            // When the list is exactly adInterval long, the loop below would not run, so one ad is
            // appended after the last charm.
            if (adInterval == wrappers.size()) {
                wrappers.add(new NativeAdWrapper<>(ads.get(0)));
                return;
            }

            // Slot i is adInterval*(j+1)+j, because each earlier ad shifts later slots by one.
            // With adInterval 5 and 12 charms: i=5 holds a charm, so an ad is inserted there (13
            // items); i=11 gets another (14 items); i=17 ends the loop, leaving ads at 5 and 11,
            // each after 5 charms. The size is reread on each pass, so inserts extend the loop.
            for (int i = adInterval, j = 0; i < wrappers.size(); j++, i = adInterval * (j + 1) + j) {
                // A slot that already holds an ad from an earlier call has that ad replaced rather
                // than gaining a second one, so repeated calls keep the spacing.
                if (!wrappers.get(i).hasItem()) {
                    wrappers.set(i, new NativeAdWrapper<>(ads.get(j % adCount)));
                } else {
                    /* no free slot for the native ad: insert it anyway */
                    wrappers.add(i, new NativeAdWrapper<>(ads.get(j % adCount)));
                }
            }
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The position refers to the last submitted list, not to wrappers, which may have changed
        // since.
        NativeAdWrapper<Charm> wrapper = getItem(position);
        if (wrapper == null) {
            return;
        }

        /* bind with appropriate content given itemViewType*/
        int itemViewType = getItemViewType(position);

        if (itemViewType == 0) {
            Charm charm = wrapper.getItem();
            if (charm == null) {
                return;
            }
            ((CharmViewHolder) viewHolder).bindCharm(charm);
        } else if (itemViewType == 2) {
            NativeAd ad = wrapper.getNativeAd();
            ((NativeAdViewHolder) viewHolder).bind(
                    ad
            );
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only produces 0 or 2, so the null return is not reached for its types.
        if (viewType == 0) {
            ViewSayhiItemBinding sayhiItemBinding = DataBindingUtil
                    .inflate(LayoutInflater.from(parent.getContext()),
                            R.layout.view_sayhi_item, parent, false);

            return new CharmViewHolder(sayhiItemBinding);
        } else if (viewType == 2) {
            ViewInboxNativeAdBinding viewAdItem = DataBindingUtil
                    .inflate(LayoutInflater.from(parent.getContext()), R.layout.view_inbox_native_ad, parent, false);
            return new NativeAdViewHolder(viewAdItem);
        }
        return null;
    }

    /**
     * Fills in user details for charms that lack an avatar URL or a user name, by a linear search
     * of userById for the charm's user id. Ads, complete charms and charms whose user is not in
     * userById are skipped. It returns the indexes into wrappers of the charms it changed and
     * hands those charms to RoomAccess.insertCharmsAsync in one call.
     */
    public List<Integer> refreshCharmUsers() {
        List<Integer> indexes = new ArrayList<>();
        List<Charm> charmsToSave = new ArrayList<>();
        for (int i = 0; i < wrappers.size(); i++) {
            NativeAdWrapper<Charm> wrapper = wrappers.get(i);
            if (!wrapper.hasItem()) {
                continue;
            }
            Charm charm1 = wrapper.getItem();
            if (TextUtils.isEmpty(charm1.getAvatarUrl()) || TextUtils.isEmpty(charm1.getUserName())) {
                for (int j = 0; j < userById.size(); j++) {
                    FeedUser user1 = userById.valueAt(j);
                    if (charm1.getUserId() == user1.getId()) {
                        charm1.setUser(user1, false);
                        indexes.add(i);
                        charmsToSave.add(charm1);
                        // The first user with a matching id wins, so each charm enters the results
                        // at most once.
                        break;
                    }
                }
            }
        }
        // Skips the database call when nothing changed.
        if (charmsToSave.size() > 0) {
            RoomAccess.insertCharmsAsync(charmsToSave);
        }
        return indexes;
    }


    /**
     * Row holder for one charm. It keeps the last bound charm so its click handlers report the
     * right one after the holder is reused.
     */
    private class CharmViewHolder extends RecyclerView.ViewHolder {
        private ViewSayhiItemBinding binding;
        final View rootView;

        /**
         * Set by bindCharm and read by the click handlers, so a recycled holder reports the charm
         * it currently shows.
         */
        Charm charm;

        CharmViewHolder(ViewSayhiItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.rootView = binding.getRoot();
            // Clearing the pressed state whenever the swipe menu finishes opening or closing stops
            // the content from staying highlighted after a swipe.
            binding.swipeLayout.setSwipeListener(new SimpleSwipeSwitchListener() {
                @Override
                public void endMenuClosed(SwipeLayout layout) {
                    super.endMenuClosed(layout);
                    binding.content.getRoot().setPressed(false);
                }

                @Override
                public void endMenuOpened(SwipeLayout layout) {
                    super.endMenuOpened(layout);
                    binding.content.getRoot().setPressed(false);
                }
            });
            // One listener serves both views and tells them apart by view id: swipe_layout opens
            // the item and tv_delete deletes it. Nothing is sent while listener is null.
            ClickListener clickListener = new ClickListener() {
                @Override
                public void onViewClick(View view) {
                    final int id = view.getId();
                    if (id == R.id.swipe_layout && listener != null) {
                        listener.onItemClick(charm);
                    } else if (id == R.id.tv_delete && listener != null) {
                        listener.onDeleteClick(charm);
                    }
                }
            };
            this.rootView.setOnClickListener(clickListener);
            binding.tvDelete.setOnClickListener(clickListener);
        }

        private void onRewardClick(Charm charm, View view) {
            if (listener != null) {
                listener.onRewardClick(charm);
            }
        }

        /**
         * Holders are reused, so the row is restyled on each call instead of relying on its prior
         * state.
         */
        public void bindCharm(Charm charm) {
            this.charm = charm;
            // Closes any swipe menu left open by the charm this holder showed before.
            binding.swipeLayout.smoothCloseMenu();
            // An empty or null readAt marks the charm unread: white background, bold name and
            // message, and a primary-coloured avatar border. Read charms get a transparent
            // background, regular text and a white border.
            if (TextUtils.isEmpty(charm.getReadAt())) {
                rootView.setBackgroundColor(Color.WHITE);
                binding.content.tvName.setTextColor(unreadNameColor);
                binding.content.tvName.setTypeface(null, Typeface.BOLD);
                binding.content.ivAvatar.setBorderColor(ContextCompat.getColor(context, R.color.tw_primaryColor));
                binding.content.tvMessage.setTypeface(null, Typeface.BOLD);
            } else {
                rootView.setBackgroundColor(Color.TRANSPARENT);
                binding.content.tvName.setTextColor(readNameColor);
                binding.content.tvName.setTypeface(Typeface.DEFAULT);
                binding.content.tvMessage.setTextColor(readNameColor);
                binding.content.tvMessage.setTypeface(Typeface.DEFAULT);
                binding.content.ivAvatar.setBorderColor(Color.WHITE);
            }

            binding.content.tvMessage.setText(charm.getMessage());
            // A positive coin reward shows the coin badge and makes it tappable for onRewardClick.
            // Otherwise the same area shows the charm count and its click handler is cleared, so a
            // reused view keeps no previous charm's reward action.
            if (charm.getRewardCoins() > 0) {
                binding.content.layoutReward.setBackgroundResource(R.drawable.coin_reward_bg);
                binding.content.ivRewardIcon.setImageResource(R.drawable.core_app_coin);
                binding.content.tvRewardCount.setText(
                        String.valueOf(charm.getRewardCoins())
                );
                binding.content.tvRewardCount.setVisibility(View.VISIBLE);
                binding.content.layoutReward.setOnClickListener(v -> onRewardClick(charm, v));
            } else {
                binding.content.layoutReward.setOnClickListener(null);
                binding.content.layoutReward.setBackgroundResource(0);
                binding.content.ivRewardIcon.setImageResource(R.drawable.chi_button_inbox_back_gold);
                binding.content.tvRewardCount.setVisibility(View.VISIBLE);
                binding.content.tvRewardCount.setText(String.valueOf(
                        charm.getCharmCount()
                ));
            }

            ViewUtils.bindStatus(
                    binding.content.statusView,
                    charm.getStatus()
            );

            // The reward area is hidden only when both numbers are zero; for example, rewardCoins
            // 0 with charmCount 3 still shows the count 3.
            if (charm.getRewardCoins() == 0 && charm.getCharmCount() == 0) {
                binding.content.layoutReward.setVisibility(View.GONE);
            } else {
                binding.content.layoutReward.setVisibility(View.VISIBLE);
            }
            // Placeholder and error use the same default avatar, so it shows while loading and
            // when the URL fails.
            ImageLoader.with(itemView.getContext())
                    .load(charm.getAvatarUrl())
                    .placeholder(R.drawable.default_avatar_big)
                    .error(R.drawable.default_avatar_big)
                    .circleCrop()
                    .into(binding.content.ivAvatar);
            binding.content.tvName.setText(charm.getUserName());
            binding.content.tvTime.setText(DateUtils.formatDate(context, charm.getCreatedAt(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ"));
            binding.content.ivIndicator.setVisibility(
                    charm.hasIndicator() ? View.VISIBLE : View.GONE
            );
        }

    }

    /**
     * Tells ListAdapter how to match wrappers between submissions: charms by id, ads by object
     * identity, and never a charm with an ad.
     */
    public static class CharmDiffCallback extends DiffUtil.ItemCallback<NativeAdWrapper<Charm>> {
        @Override
        public boolean areContentsTheSame(NativeAdWrapper<Charm> oldItem, NativeAdWrapper<Charm> newItem) {
            if (oldItem.hasItem() && newItem.hasItem()) {
                Charm oldCharm = oldItem.getItem();
                Charm newCharm = newItem.getItem();
                return oldCharm.isSameContent(newCharm);
            } else if (!oldItem.hasItem() && !newItem.hasItem()) {
                return ViewUtils.isSameNativeAd(oldItem.getNativeAd(), newItem.getNativeAd());
            } else if (oldItem.hasItem() && !newItem.hasItem()) {
                return false;
            } else {
                // oldItems is native ad
                // newItems is charm
                return false;
            }
        }

        @Override
        public boolean areItemsTheSame(NativeAdWrapper<Charm> oldItems, NativeAdWrapper<Charm> newItems) {
            if (oldItems.hasItem() && !newItems.hasItem()) {
                return false;
            } else if (!oldItems.hasItem() && newItems.hasItem()) {
                return false;
            } else if (oldItems.hasItem() && newItems.hasItem()) {
                return oldItems.getItem().getId() == newItems.getItem().getId();
            } else if (!oldItems.hasItem() && !newItems.hasItem()) {
                // Ads match only when they are the same NativeAd instance, so an equal but new ad
                // object counts as a removal plus an insertion.
                return oldItems.getNativeAd() == newItems.getNativeAd();
            }
            return false;
        }

    }

    /**
     * Full rebuild: wraps each non-null charm, adds the HI_TAB ads held by AdConfigManager when
     * native ads are enabled, fills in missing user details, then submits. Because the list is
     * cleared first, ads from earlier calls are dropped.
     */
    public void reloadItems() {
        wrappers.clear();
        for (Charm charm : charms) {
            if (charm != null) {
                wrappers.add(new NativeAdWrapper<>(charm));
            }
        }

        if (AdConfigManager.isNativeAdsEnabled()) {
            insertAds(AdConfigManager.getInstance().getNativeAds(AdConfigManager.Placement.HI_TAB));
        }
        // Runs before refreshList so the submitted copy already carries the filled-in names and
        // avatars. Its returned indexes go unused here because the whole list is resubmitted.
        refreshCharmUsers();
        // update to recyclerView
        refreshList();
    }

    /**
     * Adds ads to the current wrappers without clearing them first; insertAds replaces any ads it
     * finds at its target slots.
     */
    public void setAds(List<NativeAd> ads) {
        insertAds(ads);
        refreshList();
    }

    /**
     * The submitted list holds the same Charm objects that refreshCharmUsers changes, so a
     * resubmit would compare each changed charm with itself. Each changed row is notified directly
     * instead; the indexes are positions in wrappers, ads included.
     */
    public void onUsersUpdated(SparseArray<FeedUser> users) {
        updateUsers(users);
        List<Integer> indexes = refreshCharmUsers();
        for (Integer index : indexes) {
            notifyItemChanged(index);
        }
    }

    /**
     * Row callbacks; each receives the charm the row was showing when it was tapped.
     */
    public interface CharmActionListener {

        void onDeleteClick(Charm charm);

        void onRewardClick(Charm charm);

        void onItemClick(Charm charm);
    }
}
