/*
 * Result of fetching the conversation with one inbox user. It holds the inbox user id that was
 * asked about and the conversation found, next to the base status and error.
 */
package com.mingle.inbox.model.eventbus.net;

import com.mingle.inbox.model.InboxConversation;

public class InboxGetConversationEvent extends InboxBaseEvent {
    private int inboxUserId;
    private InboxConversation conversation;

    public int getInboxUserId() {
        return inboxUserId;
    }

    public void setInboxUserId(int inboxUserId) {
        this.inboxUserId = inboxUserId;
    }

    public InboxConversation getConversation() {
        return conversation;
    }

    public void setConversation(InboxConversation conversation) {
        this.conversation = conversation;
    }
}
