package com.mingle.inbox.model.eventbus;

/**
 * Posted whenever the unread-conversation count changes.
 */
public class InboxUnreadMessagesCountChangedEvent {
}
