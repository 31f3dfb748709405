/*
 * Asks the server for the signed-in user's own profile by id and fills the name with age, the
 * location, the about text and a photo pager from the first result. Nothing is requested when no
 * user is signed in, and the layout then stays empty.
 */
package com.mingle.twine.activities;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;
import com.mingle.global.http.ErrorLogger;
import com.mingle.twine.adapters.ProfilePagerAdapter;
import com.mingle.twine.api.ApiManager;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.binding.ActivityMyViewProfileBinding;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.User;

import java.util.Collections;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The signed-in user's profile as other members see it (the server's public view), opened from the Me tab's photos. */
public class MyViewProfileActivity extends TwineBaseActivity {
    private ActivityMyViewProfileBinding binding;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_view_profile);
        User me = UserSessionManager.getInstance().getUser();
        if (me == null) {
            return;
        }
        ApiManager.getInstance().getUserProfilesByIds(Collections.singletonList(String.valueOf(me.getId())), false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(users -> {
                    // An empty reply leaves the screen blank, and isFinishing keeps a late reply
                    // off a closing screen.
                    if (!users.isEmpty() && !isFinishing()) {
                        showUser(users.get(0));
                    }
                }, ErrorLogger::logError);
    }

    private void showUser(FeedUser user) {
        // Name and age are joined as "<name>, 27", with the digits in the device locale's format.
        binding.tvName.setText(String.format(Locale.getDefault(), "%s, %d", user.getName(), user.getAge()));
        // An empty string takes the place of a missing location.
        binding.tvLocation.setText(user.getLocationOrDefault(""));
        binding.tvAbout.setText(user.getAboutYou());
        binding.vpPhotos.setAdapter(new ProfilePagerAdapter(getSupportFragmentManager(), user.getPhotos(), -1));
    }
}
