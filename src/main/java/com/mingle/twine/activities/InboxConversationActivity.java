/*
 * Builds or restores one InboxConversationFragment in its container and keeps a reference to it,
 * through which getConversation reads the loaded conversation. Launch data arrive as plain extras;
 * when an inbox user id is present, they become a FeedUser handed to the fragment. Once the inbox
 * reports that sending is checked, the partner's full profile is fetched a single time and pushed
 * into the toolbar and the fragment. The camera calls use a mode stored earlier by setCameraMode.
 */
package com.mingle.twine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.innovate.ThaiSocial.R;
import com.mingle.global.http.ErrorLogger;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxUser;
import com.mingle.inbox.model.eventbus.net.InboxCanSendMessageEvent;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.ApiManager;
import com.mingle.twine.conversation.InboxConversationFragment;
import com.mingle.twine.models.FeedUser;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One chat conversation, opened by conversation id (start) or by the other user (launch); it
 * hosts the chat screen and the photo picker, and opens the camera for it.
 */
public class InboxConversationActivity extends TwineBaseActivity {

    /**
     * Null until setupContent has run; getConversation guards for that.
     */
    private InboxConversationFragment conversationFragment;
    /**
     * Set by setCameraMode and used by the one-argument openCamera; 0 until set.
     */
    private int cameraMode;
    /**
     * Set before the request goes out, so repeated events fetch the profile at most once per
     * activity instance.
     */
    private boolean partnerRequested;

    public static void start(Context context, int conversationId) {
        context.startActivity(new Intent(context, InboxConversationActivity.class)
                .putExtra("conversation_id", conversationId));
    }

    public static void launch(Context context, int userId, int inboxUserId, String name, String avatarUrl,
                              String gender, boolean verified, boolean tempUser, String source) {
        context.startActivity(new Intent(context, InboxConversationActivity.class)
                .putExtra("user_id", userId)
                .putExtra("inbox_user_id", inboxUserId)
                .putExtra("name", name)
                .putExtra("avatar_url", avatarUrl)
                .putExtra("gender", gender)
                .putExtra("verified", verified)
                .putExtra("temp_user", tempUser)
                .putExtra("source", source));
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        DataBindingUtil.setContentView(this, R.layout.activity_inbox_conversation);
        // Only launch sets the name extra, so the start path shows no title until the profile
        // arrives.
        this.<Toolbar>findViewById(R.id.toolbar).setTitle(getIntent().getStringExtra("name"));
        final Fragment existing = getSupportFragmentManager().findFragmentById(R.id.container);
        // On recreation the manager has already restored the fragment, so the field is only
        // rebound and the intent is not read again.
        if (existing instanceof InboxConversationFragment) {
            conversationFragment = (InboxConversationFragment) existing;
            return;
        }

        final Intent intent = getIntent();
        final int conversationId = intent.getIntExtra("conversation_id", 0);
        final int inboxUserId = intent.getIntExtra("inbox_user_id", 0);
        FeedUser friend = null;
        // A zero inbox user id, as from start, leaves friend null.
        if (inboxUserId != 0) {
            friend = new FeedUser();
            friend.setId(intent.getIntExtra("user_id", 0));
            friend.setInboxUserId(inboxUserId);
            friend.setName(intent.getStringExtra("name"));
            friend.setGender(intent.getStringExtra("gender"));
            friend.setVerified(intent.getBooleanExtra("verified", false));
            friend.setTempObject(intent.getBooleanExtra("temp_user", false));
        }
        // A known conversation id wins; otherwise the fragment opens by inbox user. Example: start
        // with 42 gives conversation 42 and a null friend; launch with inbox user 9 gives
        // conversation 0 and the newInstanceForUser path.
        conversationFragment = conversationId != 0
                ? InboxConversationFragment.newInstance(conversationId, friend)
                : InboxConversationFragment.newInstanceForUser(inboxUserId, intent.getStringExtra("name"), friend);
        // commitNow attaches the fragment before setupContent returns, so the field and
        // getConversation work at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, conversationFragment).commitNow();
    }

    /** The send check follows the conversation's load: the other member's profile then comes from the server. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxCanSendMessageEvent event) {
        final InboxConversation conversation = getConversation();
        final InboxUser partner = conversation == null ? null
                : TwineApplication.getInstance().getInboxService().getOtherUser(conversation);
        // Waits for a loaded conversation and a partner with a real user id, since a zero id has
        // no profile to ask for.
        if (partnerRequested || partner == null || partner.getUserId() == 0) {
            return;
        }
        partnerRequested = true;
        ApiManager.getInstance().getUserProfilesByIds(Collections.singletonList(String.valueOf(partner.getUserId())), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(users -> {
                    // An empty reply leaves the launch-time title and friend in place; isFinishing
                    // stops updates to a closing screen.
                    if (!users.isEmpty() && !isFinishing()) {
                        this.<Toolbar>findViewById(R.id.toolbar).setTitle(users.get(0).getName());
                        conversationFragment.setFriendFeedUser(users.get(0));
                    }
                }, ErrorLogger::logError);
    }

    public InboxConversation getConversation() {
        return conversationFragment != null ? conversationFragment.getConversation() : null;
    }

    public void setCameraMode(int mode) {
        cameraMode = mode;
    }

    public void setCameraListener(Fragment fragment) {
        setCameraTargetFragment(fragment);
    }

    /**
     * Uses the mode last set by setCameraMode, or 0 if none was set.
     */
    public void openCamera(boolean enableAutoDelete) {
        openCamera(cameraMode, enableAutoDelete);
    }
}
