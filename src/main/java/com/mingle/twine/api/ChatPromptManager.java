/*
 * Keeps two flags in a private chat_prompt preferences file, shared by every caller through one
 * instance. shouldShowPrompt() is true only after setMessageSent(true) and before
 * setPromptShown().
 */
package com.mingle.twine.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Decides when the chat screen asks the user for a rating: once a message has been sent and the
 * prompt has not been shown yet.
 */
public final class ChatPromptManager {
    private static final ChatPromptManager INSTANCE = new ChatPromptManager();
    private static final String PREFS = "chat_prompt";

    public static ChatPromptManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setMessageSent(Context context, boolean sent) {
        prefs(context).edit().putBoolean("message_sent", sent).apply();
    }

    public void setPromptShown(Context context) {
        prefs(context).edit().putBoolean("prompt_shown", true).apply();
    }

    public boolean shouldShowPrompt(Context context) {
        // Example: message_sent true and prompt_shown false gives true. Once setPromptShown runs,
        // the result stays false however many messages follow.
        return prefs(context).getBoolean("message_sent", false) && !prefs(context).getBoolean("prompt_shown", false);
    }
}
