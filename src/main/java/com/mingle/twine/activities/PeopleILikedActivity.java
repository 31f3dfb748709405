/*
 * Shows the liked-people list by placing a PeopleILikedFragment into the activity's container when
 * the screen is first created.
 */
package com.mingle.twine.activities;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.conversation.PeopleILikedFragment;

/** The people the signed-in user liked, opened from the Me tab. */
public class PeopleILikedActivity extends TwineBaseActivity {

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        DataBindingUtil.setContentView(this, R.layout.activity_people_i_liked);
        // On re-creation the fragment manager restores the fragment itself, so adding another here
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new PeopleILikedFragment())
                    .commitNow();
        }
    }
}
