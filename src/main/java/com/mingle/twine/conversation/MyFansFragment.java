/*
 * Shows fans in a two-column grid and leaves fetching and unlocking to FanViewModel. Its LiveData
 * drive the list, the spinner, the empty view, the lock panel and the dialogs. The view model is
 * scoped to this fragment and fetched in onViewCreated, after the views exist. Observers are tied
 * to the view's lifecycle, so they stop with the view. Each time unlock is offered, showUnlock
 * rebuilds one button per credit rule, with each price reduced by any discount.
 */
package com.mingle.twine.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.activities.EditProfileActivity;
import com.mingle.twine.activities.GetCoinsActivity;
import com.mingle.twine.fans.FanViewModel;
import com.mingle.twine.models.DiscountReward;
import com.mingle.twine.models.SpendCreditRule;
import com.mingle.twine.ui.BaseFragment;
import com.mingle.twine.ui.adapters.EndlessScrollListener;
import com.mingle.twine.ui.adapters.FeedAdapter;
import com.mingle.twine.ui.layout.MyFansLayout;
import com.mingle.twine.utils.DialogHelper;

import java.util.List;

/**
 * The members who liked the user (the main screen's My Fans tab and the fans screen), page by page
 * through FanViewModel. While the fans are locked their photos stay hidden and the unlock plans
 * show, each bought with coins.
 */
public class MyFansFragment extends BaseFragment {
    private MyFansLayout layout;
    private FanViewModel viewModel;
    private FeedAdapter adapter;

    @Override
    protected View createView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = new MyFansLayout(inflater, R.layout.activity_my_fans, container, false);
        adapter = new FeedAdapter(this);
        adapter.setReady(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layout.list.setLayoutManager(layoutManager);
        layout.list.setAdapter(adapter);
        // viewModel is assigned in onViewCreated, before any scroll can reach this listener.
        layout.list.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                viewModel.loadMoreFans();
            }
        });
        layout.swipeRefresh.setOnRefreshListener(this::refresh);
        // Hides the panel only; the view model's lock state and the adapter are left as they are.
        layout.closeButton.setOnClickListener(v -> layout.upgradeLayout.setVisibility(View.GONE));
        layout.getCoinsText.setOnClickListener(v -> startActivity(GetCoinsActivity.createIntent(requireContext(), "my_fans")));
        layout.uploadButton.setOnClickListener(v -> startActivity(new Intent(requireContext(), EditProfileActivity.class)));
        return layout.inflatedView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(FanViewModel.class);
        viewModel.getFanFeeds().observe(getViewLifecycleOwner(), fans -> adapter.updateFeed(fans, null));
        // Boolean.TRUE.equals treats a null value as false.
        viewModel.getFetching().observe(getViewLifecycleOwner(), fetching -> layout.swipeRefresh.setRefreshing(Boolean.TRUE.equals(fetching)));
        viewModel.getFeedEmpty().observe(getViewLifecycleOwner(), empty ->
                layout.emptyLayout.setVisibility(Boolean.TRUE.equals(empty) ? View.VISIBLE : View.GONE));
        viewModel.getUnlockAvailable().observe(getViewLifecycleOwner(), this::showUnlock);
        // Any emission opens the credits dialog, whatever its value.
        viewModel.getInsufficientCredits().observe(getViewLifecycleOwner(), refused ->
                DialogHelper.showCreditsDialog(requireActivity(), "my_fans"));
        // The emitted value is the plan's duration text, which is put into the unlocked message.
        viewModel.getMessage().observe(getViewLifecycleOwner(), duration ->
                DialogHelper.showMessage(requireContext(), getString(R.string.tw_unlocked_for, duration), null));
        // The first fetch; refresh asks again with true.
        viewModel.fetchFans();
    }

    /** Locked: photos hidden and one button per unlock plan, at its (discounted) price. */
    private void showUnlock(Boolean locked) {
        boolean show = Boolean.TRUE.equals(locked);
        layout.upgradeLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // The adapter is switched off and redrawn, so rows already bound lose their photos
            // too.
            adapter.deactivate();
            adapter.notifyDataSetChanged();
        } else {
            adapter.activate();
        }
        // Cleared on every emission so plan buttons do not pile up.
        layout.coinsLayout.removeAllViews();
        List<SpendCreditRule> rules = viewModel.getCreditRules();
        DiscountReward discount = viewModel.getDiscount();
        // The discount banner follows the discount alone, so it can show while the fans are
        // unlocked.
        layout.discountedLayout.setVisibility(discount != null ? View.VISIBLE : View.GONE);
        if (discount != null) {
            ((android.widget.TextView) layout.discountedLayout.findViewById(R.id.tvDiscount))
                    .setText(getString(R.string.tw_unlock_discount, discount.getPercent()));
        }
        if (!show || rules == null) {
            return;
        }
        for (SpendCreditRule rule : rules) {
            // Integer math rounds down. For example, 150 credits at 15% off gives 150 * 85 / 100 =
            // 127.
            int price = discount != null ? rule.getCredits() * (100 - discount.getPercent()) / 100 : rule.getCredits();
            Button plan = new Button(requireContext());
            // A plural string chosen and filled by the rule's day count.
            String duration = getResources().getQuantityString(R.plurals.tw_days, rule.getDays(), rule.getDays());
            plan.setText(getString(R.string.tw_unlock_plan, duration, price));
            // The duration text is passed on so the success message can show it.
            plan.setOnClickListener(v -> viewModel.unlockFans(rule, duration));
            layout.coinsLayout.addView(plan);
        }
    }

    public void refresh() {
        // Does nothing before the view model exists, that is, before onViewCreated.
        if (viewModel != null) {
            viewModel.fetchFans(true);
        }
    }

    public void onReenter() {
        refresh();
    }
}
