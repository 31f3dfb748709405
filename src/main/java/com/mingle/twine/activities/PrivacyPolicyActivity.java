/*
 * Shows the privacy policy page in a WebContentFragment under a toolbar with an up arrow and no
 * title. The address is a fixed policy URL with the language preference added as a query
 * parameter.
 */
package com.mingle.twine.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.binding.PrivacyPolicyBinding;
import com.mingle.twine.conversation.WebContentFragment;
import com.mingle.twine.models.User;
import com.mingle.twine.utils.LocaleUtils;

import java.util.Locale;

public class PrivacyPolicyActivity extends TwineBaseActivity {

  private PrivacyPolicyBinding binding;

  @Override
  protected void setupContent(Bundle savedInstanceState) {
    binding = DataBindingUtil.setContentView(this, R.layout.activity_privacy_policy);

    setupToolbar();
    User currentUser = UserSessionManager.getInstance().getUser();
    // The session user's language preference is used when a user is signed in; otherwise the
    // device language is used.
    String languagePreference =
        currentUser != null ? currentUser.getLanguagePreference() : LocaleUtils.getLanguageCode(this);
    String linkWebContent =
        String.format(
            Locale.US,
            "https://policies.example/privacy?language_preference=%s",
            languagePreference);

    // Replacing, rather than adding, keeps a single web fragment in the container; committing with
    // allowed state loss avoids an exception once the state is saved.
    getSupportFragmentManager()
        .beginTransaction()
        .replace(
            R.id.layoutWebContent, WebContentFragment.newInstance(linkWebContent), WebContentFragment.class.getName())
        .commitAllowingStateLoss();
  }

  private void setupToolbar() {
    setSupportActionBar(binding.toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowTitleEnabled(false);
    }
  }

}
