/*
 * Supplies the two pages of the inbox screen, messages and history, and the header views of their
 * tabs. Page fragments are created on demand in getItem and cached by position until destroyItem
 * drops them, so setHistoryQuery reaches the history page that is showing. The tab header bindings
 * are inflated once in the constructor and restyled by onTabSelected and the badge setters.
 */
package com.mingle.twine.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.innovate.ThaiSocial.R;
import com.mingle.global.http.ImageTintHelper;
import com.mingle.twine.binding.ViewInboxTabHisBinding;
import com.mingle.twine.binding.ViewInboxTabMessagesBinding;
import com.mingle.twine.conversation.HistoryFragment;
import com.mingle.twine.conversation.InboxFragment;
import com.mingle.twine.utils.AdConfigManager;

public class InboxPagerAdapter extends FragmentPagerAdapter {

    private ViewInboxTabHisBinding historyBinding;
    private ViewInboxTabMessagesBinding messagesBinding;
    private Context context;
    /**
     * Fragments by page position, filled by getItem and cleared per position in destroyItem.
     */
    private SparseArray<Fragment> fragmentCache;

    public InboxPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        // Inflated with no parent; the views are attached wherever getTabView hands them out.
        messagesBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_inbox_tab_messages, null, false);
        historyBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_inbox_tab_his, null, false);
        fragmentCache = new SparseArray<Fragment>();
    }

    /**
     * Positions other than 0 and 1 give null; getCount limits the pager to those two.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment frg;
        if (fragmentCache.get(position) == null) {
            if (position == 0) {
                frg = InboxFragment.newInstance();
                fragmentCache.put(position, frg);
            }  else if (position == 1) {
                frg = HistoryFragment.newInstance();
                fragmentCache.put(position, frg);
            } else {
                frg = null;
            }
        } else {
            frg = fragmentCache.get(position);
        }
        return frg;
    }

    /**
     * Highlights the selected tab's title and badge and dims the other tab's, then asks
     * AdConfigManager to prepare ads for a placement: INBOX_CHAT on the messages page, HI_TAB on
     * history. Any other position changes nothing.
     */
    public void onTabSelected(int position) {
        if (position == 0) {
            messagesBinding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.tw_primaryColor));
            historyBinding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.tw_grayPrimary));

            ImageTintHelper.setBackgroundTint(messagesBinding.tvBadge, R.drawable.tw_shape_round_red, R.color.tw_secondaryColor);
            ImageTintHelper.setBackgroundTint(historyBinding.tvBadge, R.drawable.tw_shape_round_gray, R.color.tw_secondaryColor);

            AdConfigManager.getInstance().prepareAds(2, AdConfigManager.Placement.INBOX_CHAT);

        } else if (position == 1) {
            messagesBinding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.tw_grayPrimary));
            historyBinding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.tw_primaryColor));

            ImageTintHelper.setBackgroundTint(messagesBinding.tvBadge, R.drawable.tw_shape_round_gray, R.color.tw_secondaryColor);
            ImageTintHelper.setBackgroundTint(historyBinding.tvBadge, R.drawable.tw_shape_round_red, R.color.tw_secondaryColor);

            AdConfigManager.getInstance().prepareAds(2, AdConfigManager.Placement.HI_TAB);

        }
    }

    /**
     * Does nothing unless the history page, position 1, is current.
     */
    public void setHistoryQuery(int currentItem, String query) {
        if (currentItem == 1) {
            // Goes through getItem(1), so it creates and caches a HistoryFragment if none is cached.
            HistoryFragment historyFragment = (HistoryFragment) getItem(1);
            historyFragment.setQuery(query);
        }
    }

    public void setHistoryBadge(int badgeNumber) {
        historyBinding.tvBadge.setText(String.valueOf(
                badgeNumber
        ));
        // A zero or negative count hides the history badge but keeps its space (INVISIBLE),
        // whereas the messages badge collapses (GONE).
        if (badgeNumber > 0) {
            historyBinding.tvBadge.setVisibility(View.VISIBLE);
        } else {
            historyBinding.tvBadge.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the cached fragment makes the next getItem for this position create a new one.
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    public void setMessagesBadge(int badgeNumber) {
        messagesBinding.tvBadge.setText(String.valueOf(badgeNumber));
        if (badgeNumber > 0) {
            messagesBinding.tvBadge.setVisibility(View.VISIBLE);
        } else {
            messagesBinding.tvBadge.setVisibility(View.GONE);
        }
    }


    /** The header view of a tab: its title and badge. */
    public View getTabView(int position) {
        // Any position other than 0 gives the history header.
        return position == 0 ? messagesBinding.getRoot() : historyBinding.getRoot();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
