package com.mingle.inbox.model.eventbus.net;

public class InboxSendMessageEvent extends InboxBaseEvent {
    private boolean newConversation;

    public boolean isNewConversation() {
        return newConversation;
    }

    public void setNewConversation(boolean newConversation) {
        this.newConversation = newConversation;
    }
}
