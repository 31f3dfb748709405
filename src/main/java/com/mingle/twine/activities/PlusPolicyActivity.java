/*
 * Shows the subscription information page inside a WebContentFragment, beneath a toolbar that has
 * an up arrow and no title. The page address joins the API base URL, the fixed app name
 * "thaicupid" and a language preference into one query string. It is built once per setup and
 * handed to the fragment.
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
import com.mingle.twine.net.config.ApiConstants;
import com.mingle.twine.utils.LocaleUtils;

import java.util.Locale;

public class PlusPolicyActivity extends TwineBaseActivity {

  private PrivacyPolicyBinding binding;

  @Override
  protected void setupContent(Bundle savedInstanceState) {
    binding = DataBindingUtil.setContentView(this, R.layout.activity_privacy_policy);

    setupToolbar();
    User currentUser = UserSessionManager.getInstance().getUser();
    // A signed-in user's stored language preference wins; with no session user, the device
    // language from LocaleUtils is used.
    String languagePreference =
        currentUser != null ? currentUser.getLanguagePreference() : LocaleUtils.getLanguageCode(this);
    String linkWebContent =
        ApiConstants.API_BASE_URL
            + String.format(
                Locale.US,
                "/info/%s/subscription?device_type=android_phone&rich_package=true&language_preference=%s",
                "thaicupid",
                languagePreference);

    // The fragment is tagged with its class name and committed allowing state loss, so the commit
    // still goes ahead if the activity state was already saved.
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
