package com.mingle.twine.activities;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;

/** The signed-in user's profile as other members see it, opened from the Me tab's photos. */
public class MyViewProfileActivity extends TwineBaseActivity {

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        DataBindingUtil.setContentView(this, R.layout.activity_my_view_profile);
    }
}
