package com.mingle.twine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;

/** The random-reward discount offer, opened from its in-app notice (extra source). */
public class RandomRewardActivity extends TwineBaseActivity {

    public static Intent createIntent(Context context, String source) {
        return new Intent(context, RandomRewardActivity.class).putExtra("source", source);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        DataBindingUtil.setContentView(this, R.layout.activity_random_reward);
    }
}
