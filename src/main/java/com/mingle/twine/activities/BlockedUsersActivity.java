/*
 * Sets the bound layout and the blocked-users title, then hosts BlockedUsersFragment in its
 * container. createIntent builds the plain intent that opens it, with no extras.
 */
package com.mingle.twine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.conversation.BlockedUsersFragment;

/** The members the user blocked (BlockedUsersFragment), opened from the main screen's blocked-users action. */
public class BlockedUsersActivity extends TwineBaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, BlockedUsersActivity.class);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        DataBindingUtil.setContentView(this, R.layout.activity_inbox_blocked_users);
        setTitle(R.string.tw_menu_blocked_users);
        // Runs only on first creation; after recreation the restored fragment is already in the
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new BlockedUsersFragment()).commit();
        }
    }
}
