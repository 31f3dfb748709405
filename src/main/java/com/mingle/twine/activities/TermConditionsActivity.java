/*
 * Shows the terms page in a web fragment under a toolbar with an up arrow and no title. The page
 * address carries the user's language code as a query value.
 */
package com.mingle.twine.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.binding.PrivacyPolicyBinding;
import com.mingle.twine.conversation.WebContentFragment;
import com.mingle.twine.utils.LocaleUtils;

import java.util.Locale;

/** The terms-of-use page, opened from the entry screen's terms link; laid out as the privacy page. */
public class TermConditionsActivity extends TwineBaseActivity {

  @Override
  protected void setupContent(Bundle savedInstanceState) {
    PrivacyPolicyBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_term_conditions);
    setSupportActionBar(binding.toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowTitleEnabled(false);
    }
    // Formatted with Locale.US so the query text does not change with the device locale.
    String link = String.format(Locale.US, "https://policies.example/terms?language_preference=%s",
        LocaleUtils.getLanguageCode(this));
    // Runs on every create, even after re-creation, and the tagged replace swaps out any restored
    // copy rather than adding a second one.
    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.layoutWebContent, WebContentFragment.newInstance(link), WebContentFragment.class.getName())
        .commitAllowingStateLoss();
  }
}
