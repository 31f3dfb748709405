package com.mingle.inbox.api;

/**
 * The app side of the inbox service: loads the participants' profiles it is asked for and hands
 * them back to the service.
 */
public interface InboxListener extends ConversationSyncListener {
}
