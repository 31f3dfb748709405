/*
 * Result of marking a conversation as seen; it carries only the base fields.
 */
package com.mingle.inbox.model.eventbus.net;

public class InboxMarkConversationAsSeenEvent extends InboxBaseEvent {
}
