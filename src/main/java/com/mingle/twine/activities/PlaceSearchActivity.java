/*
 * Starts the place search with a country code and hosts the PlaceSearchFragment that returns the
 * result. The caller passes the code through createIntent, and setupContent hands that extra to
 * the fragment.
 */
package com.mingle.twine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.conversation.PlaceSearchFragment;

/** Hosts the place search; the chosen place comes back as the "place" extra with RESULT_OK. */
public class PlaceSearchActivity extends TwineBaseActivity {

    /**
     * The code is carried in the "country_code" extra, which setupContent reads back; a null code
     * is passed on to the fragment unchanged.
     */
    public static Intent createIntent(Context context, String countryCode) {
        return new Intent(context, PlaceSearchActivity.class).putExtra("country_code", countryCode);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        DataBindingUtil.setContentView(this, R.layout.activity_place_search);
        // The fragment is created only the first time, because the fragment manager restores it
        // after re-creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, PlaceSearchFragment.Companion.newInstance(getIntent().getStringExtra("country_code")))
                    .commitNow();
        }
    }

    /**
     * Going up only closes the screen, so the caller gets the default RESULT_CANCELED and no
     * "place" extra.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
