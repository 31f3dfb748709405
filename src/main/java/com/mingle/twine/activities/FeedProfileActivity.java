/*
 * Loads one member's profile by the user_id extra and tells the server it was viewed. The first
 * result fills the name, age, place, about text and a photo pager. The action buttons stay
 * disabled until that profile arrives, because every handler reads the user field. Report, block
 * and flag choices go to reportUser, toggleBlockUser and handleApiError with the loaded user.
 */
package com.mingle.twine.activities;

import android.widget.Toast;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;
import com.mingle.global.http.ErrorLogger;
import com.mingle.twine.adapters.ProfilePagerAdapter;
import com.mingle.twine.api.ApiManager;
import com.mingle.twine.binding.ActivityFeedProfileBinding;
import com.mingle.twine.coins.dialog.FlagOptionDialog;
import com.mingle.twine.conversation.VideoFragment;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.utils.DialogHelper;

import java.util.Collections;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * Another member's profile (extra user_id): photos, name, age, place and about, marked as viewed
 * on the server; like, say hi, message, and report or block as the feeds do.
 */
public class FeedProfileActivity extends TwineBaseActivity implements VideoFragment.VideoFeedListener,
        FlagOptionDialog.OptionListener {

    public static final String EXTRA_USER_ID = "user_id";

    private ActivityFeedProfileBinding binding;
    private FeedUser user;

    /**
     * Gives 0 when the extra is missing.
     */
    public int getUserId() {
        return getIntent().getIntExtra(EXTRA_USER_ID, 0);
    }

    /** A match with the shown user is announced on the profile; its chat is the matched inbox user's. */
    public void showMatch(int matchedUserId, int inboxUserId) {
        // Matches with anyone other than the shown member are ignored.
        if (matchedUserId != getUserId()) {
            return;
        }
        if (user != null) {
            // Stores the new inbox user id so the Message button opens the matched chat. If the
            // profile has not loaded yet, only the toast shows.
            user.setInboxUserId(inboxUserId);
        }
        Toast.makeText(this, R.string.inbox_message_you_two_have_been_matched, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_feed_profile);
        binding.btnLike.setOnClickListener(v -> withOwnPhoto(() -> {
            likeUser(user, false, "profile");
            showLiked();
        }));
        binding.btnHi.setOnClickListener(v -> withOwnPhoto(() -> sayHi(user, "profile")));
        // user is non-null here, because the buttons are enabled only after showUser.
        binding.btnMessage.setOnClickListener(v -> InboxConversationActivity.launch(this, user.getId(), user.getInboxUserId(),
                user.getName(), user.getPrimaryMediaUrl(), user.getGender(), user.isVerified(), true, "profile"));
        binding.btnMore.setOnClickListener(v -> DialogHelper.showUserMenu(this, user, this));
        setActionsEnabled(false);
        // Sent right away, before the profile loads; source is null when the caller gave none.
        ApiManager.getInstance().markViewProfileDetails(getUserId(), getIntent().getStringExtra("source"));
        ApiManager.getInstance().getUserProfilesByIds(Collections.singletonList(String.valueOf(getUserId())), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(users -> {
                    // An empty result leaves the buttons disabled, and a finishing activity skips
                    // the view updates.
                    if (!users.isEmpty() && !isFinishing()) {
                        showUser(users.get(0));
                    }
                }, ErrorLogger::logError);
    }

    private void showUser(FeedUser feedUser) {
        user = feedUser;
        // An age of 25 shows as the name followed by ", 25", with digits in the device locale.
        binding.tvName.setText(String.format(Locale.getDefault(), "%s, %d", feedUser.getName(), feedUser.getAge()));
        binding.tvLocation.setText(feedUser.getLocationOrDefault(""));
        binding.tvAbout.setText(feedUser.getAboutYou());
        binding.vpPhotos.setAdapter(new ProfilePagerAdapter(getSupportFragmentManager(), feedUser.getPhotos(), -1));
        setActionsEnabled(true);
        // Sets the like label from the loaded profile's state.
        showLiked();
    }

    private void showLiked() {
        binding.btnLike.setText(user.isLiked() ? R.string.tw_liked : R.string.tw_like);
    }

    private void setActionsEnabled(boolean enabled) {
        for (View button : new View[]{binding.btnLike, binding.btnHi, binding.btnMessage, binding.btnMore}) {
            button.setEnabled(enabled);
        }
    }

    @Override
    public void confirmBlockUser() {
        // Acts on the loaded user; the menu that calls this opens only after the buttons are
        // enabled.
        toggleBlockUser(user);
    }

    @Override
    public void onOptionSelected(int option, String optionLabel) {
        reportUser(user, optionLabel);
    }

    @Override
    public void showReportFailure(ResponseBody errorBody, FeedUser feedUser) {
        handleApiError(errorBody, feedUser);
    }

    @Override
    public void onNeedUnlock() {
    }
}
