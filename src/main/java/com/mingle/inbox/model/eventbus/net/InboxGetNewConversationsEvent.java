/*
 * Result of fetching new conversations; it carries only the base fields.
 */
package com.mingle.inbox.model.eventbus.net;

public class InboxGetNewConversationsEvent extends InboxBaseEvent {
}
