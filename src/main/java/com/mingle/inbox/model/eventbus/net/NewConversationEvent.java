/*
 * The constructor fills the base conversation id; status and error start out null.
 */
package com.mingle.inbox.model.eventbus.net;

/**
 * A conversation the app did not know yet was fetched (or could not be).
 */
public class NewConversationEvent extends InboxBaseEvent {
    public NewConversationEvent(int conversationId) {
        setConversationId(conversationId);
    }
}
