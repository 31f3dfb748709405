/*
 * Sets the bound layout and puts AccountSettingsFragment into its container.
 */
package com.mingle.twine.activities;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.conversation.AccountSettingsFragment;

/** Account settings from the Me tab (AccountSettingsFragment; setting the e-mail and password opens over it). */
public class AccountSettingsActivity extends TwineBaseActivity {

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        DataBindingUtil.setContentView(this, R.layout.activity_account_settings);
        // Runs only on first creation. After recreation the fragment manager restores the
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new AccountSettingsFragment()).commit();
        }
    }
}
