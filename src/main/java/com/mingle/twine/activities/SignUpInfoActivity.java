package com.mingle.twine.activities;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;

/** The e-mail sign-up screen that the entry screen opens (extra KEY_LOGIN_TYPE). */
public class SignUpInfoActivity extends TwineBaseActivity {

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        DataBindingUtil.setContentView(this, R.layout.activity_signup_info);
    }
}
