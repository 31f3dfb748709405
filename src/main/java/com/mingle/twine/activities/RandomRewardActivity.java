/*
 * Shows the current random-reward discount from the session: its percentage, its expiry, and a
 * button that leads to My Fans and closes this screen. Without a reward status the screen closes
 * at once.
 */
package com.mingle.twine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;
import com.mingle.global.http.date.DateUtils;
import com.mingle.twine.binding.ActivityRandomRewardBinding;
import com.mingle.twine.binding.FragmentRandomRewardBinding;
import com.mingle.twine.models.DiscountReward;
import com.mingle.twine.models.RandomRewardStatus;
import com.mingle.twine.utils.TwineSessionManager;

/**
 * The random-reward discount offer, opened from its in-app notice (extra source): its percentage
 * and expiry, and the way to My Fans, whose unlock it discounts.
 */
public class RandomRewardActivity extends TwineBaseActivity {

    public static Intent createIntent(Context context, String source) {
        return new Intent(context, RandomRewardActivity.class).putExtra("source", source);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // The content views sit inside an included layout, reached through the activity binding's
        // content field.
        FragmentRandomRewardBinding binding =
                ((ActivityRandomRewardBinding) DataBindingUtil.setContentView(this, R.layout.activity_random_reward)).content;
        RandomRewardStatus status = TwineSessionManager.getInstance().getRandomRewardStatus();
        // The offer is read only from the session, so with no status there is nothing to show.
        if (status == null) {
            finish();
            return;
        }
        DiscountReward reward = status.getDiscountReward();
        binding.tvPercent.setText(getString(R.string.tw_random_reward_percent, reward.getPercent()));
        // Expects an ISO-like timestamp with milliseconds and a numeric zone offset.
        java.util.Date end = DateUtils.parseDate(reward.getExpiredAt(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        // When the timestamp fails to parse, the expiry text is left as the layout sets it.
        if (end != null) {
            binding.tvExpiry.setText(getString(R.string.tw_random_reward_until, DateUtils.formatDate(end, "HH:mm MMMM dd, yyyy")));
        }
        binding.btnGetCoins.setOnClickListener(v -> {
            // My Fans is told it was opened from the reward, and this screen is finished so back
            // does not return to the offer.
            startActivity(MyFansActivity.createIntent(this, "random_reward"));
            finish();
        });
        binding.btnClose.setOnClickListener(v -> finish());
    }
}
