package com.mingle.twine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;

/** One chat conversation, opened by conversation id or by the other user. */
public class InboxConversationActivity extends TwineBaseActivity {

    public static void start(Context context, int conversationId) {
        context.startActivity(new Intent(context, InboxConversationActivity.class)
                .putExtra("conversation_id", conversationId));
    }

    public static void launch(Context context, int userId, int inboxUserId, String name, String avatarUrl,
                              String message, boolean fromMatch, boolean fromHi, String source) {
        context.startActivity(new Intent(context, InboxConversationActivity.class)
                .putExtra("user_id", userId)
                .putExtra("inbox_user_id", inboxUserId)
                .putExtra("name", name)
                .putExtra("avatar_url", avatarUrl)
                .putExtra("message", message)
                .putExtra("from_match", fromMatch)
                .putExtra("from_hi", fromHi)
                .putExtra("source", source));
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        DataBindingUtil.setContentView(this, R.layout.activity_inbox_conversation);
    }
}
