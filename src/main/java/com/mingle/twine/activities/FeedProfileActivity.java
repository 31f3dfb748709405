package com.mingle.twine.activities;

import android.widget.Toast;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;

/** Another user's profile (extra user_id). */
public class FeedProfileActivity extends TwineBaseActivity {

    public static final String EXTRA_USER_ID = "user_id";

    public int getUserId() {
        return getIntent().getIntExtra(EXTRA_USER_ID, 0);
    }

    /** A match with the shown user is announced on the profile. */
    public void showMatch(int matchedUserId, int inboxUserId) {
        Toast.makeText(this, R.string.inbox_message_you_two_have_been_matched, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        DataBindingUtil.setContentView(this, R.layout.activity_feed_profile);
    }
}
