/*
 * Result of deleting a conversation; it carries the conversation object itself alongside the base
 * status, error and conversation id.
 */
package com.mingle.inbox.model.eventbus.net;

import com.mingle.inbox.model.InboxConversation;

public class InboxDeleteConversationEvent extends InboxBaseEvent {
    private InboxConversation conversation;

    public InboxConversation getConversation() {
        return conversation;
    }

    public void setConversation(InboxConversation conversation) {
        this.conversation = conversation;
    }
}
