package com.mingle.twine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;

/** The users who liked the signed-in user, opened from notifications (extra source). */
public class MyFansActivity extends TwineBaseActivity {

    public static Intent createIntent(Context context, String source) {
        return new Intent(context, MyFansActivity.class).putExtra("source", source);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        DataBindingUtil.setContentView(this, R.layout.activity_my_fans);
    }
}
