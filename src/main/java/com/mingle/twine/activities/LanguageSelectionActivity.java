package com.mingle.twine.activities;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;

/** The language choice that the entry screen opens (extra started_from). */
public class LanguageSelectionActivity extends TwineBaseActivity {

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        DataBindingUtil.setContentView(this, R.layout.activity_language_selection);
    }
}
