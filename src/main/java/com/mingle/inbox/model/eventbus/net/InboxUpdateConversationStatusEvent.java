/*
 * Result of changing a conversation's status; it carries only the base fields.
 */
package com.mingle.inbox.model.eventbus.net;

public class InboxUpdateConversationStatusEvent extends InboxBaseEvent {
}
