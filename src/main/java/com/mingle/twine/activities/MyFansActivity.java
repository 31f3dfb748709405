/*
 * Sets the fans title and puts a MyFansFragment straight into the window's content view, with no
 * layout of its own.
 */
package com.mingle.twine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.conversation.MyFansFragment;

/** The users who liked the signed-in user (MyFansFragment), opened from notifications (extra source). */
public class MyFansActivity extends TwineBaseActivity {

    public static Intent createIntent(Context context, String source) {
        return new Intent(context, MyFansActivity.class).putExtra("source", source);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        setTitle(R.string.tw_main_tab_my_fans);
        // On restore the fragment manager brings the fragment back, so it is added only on first
        // creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFansFragment()).commit();
        }
    }
}
