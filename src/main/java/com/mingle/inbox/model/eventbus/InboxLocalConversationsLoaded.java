package com.mingle.inbox.model.eventbus;

/**
 * Posted once the cached conversations are in memory.
 */
public class InboxLocalConversationsLoaded {
}
