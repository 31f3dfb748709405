package com.mingle.twine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.innovate.ThaiSocial.R;
import com.mingle.inbox.model.InboxConversation;
import com.mingle.twine.conversation.InboxConversationFragment;
import com.mingle.twine.models.FeedUser;

/**
 * One chat conversation, opened by conversation id (start) or by the other user (launch); it
 * hosts the chat screen and the photo picker, and opens the camera for it.
 */
public class InboxConversationActivity extends TwineBaseActivity {

    private InboxConversationFragment conversationFragment;
    private int cameraMode;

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
        this.<Toolbar>findViewById(R.id.toolbar).setTitle(getIntent().getStringExtra("name"));
        final Fragment existing = getSupportFragmentManager().findFragmentById(R.id.container);
        if (existing instanceof InboxConversationFragment) {
            conversationFragment = (InboxConversationFragment) existing;
            return;
        }

        final Intent intent = getIntent();
        final int conversationId = intent.getIntExtra("conversation_id", 0);
        final int inboxUserId = intent.getIntExtra("inbox_user_id", 0);
        FeedUser friend = null;
        if (inboxUserId != 0) {
            friend = new FeedUser();
            friend.setId(intent.getIntExtra("user_id", 0));
            friend.setInboxUserId(inboxUserId);
            friend.setName(intent.getStringExtra("name"));
            friend.setGender(intent.getStringExtra("gender"));
            friend.setVerified(intent.getBooleanExtra("verified", false));
            friend.setTempObject(intent.getBooleanExtra("temp_user", false));
        }
        conversationFragment = conversationId != 0
                ? InboxConversationFragment.newInstance(conversationId, friend)
                : InboxConversationFragment.newInstanceForUser(inboxUserId, intent.getStringExtra("name"), friend);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, conversationFragment).commitNow();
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

    public void openCamera(boolean enableAutoDelete) {
        openCamera(cameraMode, enableAutoDelete);
    }
}
