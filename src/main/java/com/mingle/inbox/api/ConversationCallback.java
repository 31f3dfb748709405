/*
 * A two-method callback for one conversation load: either the loaded InboxConversation or the
 * Throwable that stopped it.
 */
package com.mingle.inbox.api;

import com.mingle.inbox.model.InboxConversation;

/**
 * Result of loading one conversation from the inbox server.
 */
public interface ConversationCallback {
    void onSuccess(InboxConversation conversation);

    void onError(Throwable throwable);
}
