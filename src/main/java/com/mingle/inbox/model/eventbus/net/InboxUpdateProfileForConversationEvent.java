/*
 * Result of refreshing participant profiles for one conversation, with the refreshed list of
 * users.
 */
package com.mingle.inbox.model.eventbus.net;

import com.mingle.inbox.model.InboxConversation;
import com.mingle.inbox.model.InboxUser;

import java.util.ArrayList;

public class InboxUpdateProfileForConversationEvent extends InboxBaseEvent {
    private ArrayList<InboxUser> users;

    /**
     * Keeps only the conversation id, using 0 for null; the object itself is not retained.
     */
    public void setConversation(InboxConversation conversation) {
        setConversationId(conversation == null ? 0 : conversation.getId());
    }

    public ArrayList<InboxUser> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<InboxUser> users) {
        this.users = users;
    }
}
