/*
 * Inflates the filter layout and places a ShowMeFilterFragment in its container; callers get the
 * launch intent from createIntent.
 */
package com.mingle.twine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.conversation.ShowMeFilterFragment;

/** Hosts the search preferences (ShowMeFilterFragment), opened from the Meet tab's filter action. */
public class FilterActivity extends TwineBaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, FilterActivity.class);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        DataBindingUtil.setContentView(this, R.layout.activity_filter);
        // After a configuration change the fragment manager restores the fragment itself, so
        // adding it again would stack a second filter screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new ShowMeFilterFragment()).commit();
        }
    }
}
