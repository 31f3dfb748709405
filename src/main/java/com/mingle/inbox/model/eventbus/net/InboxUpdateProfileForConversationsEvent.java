/*
 * Result of refreshing profiles across conversations; it carries only the base fields.
 */
package com.mingle.inbox.model.eventbus.net;

public class InboxUpdateProfileForConversationsEvent extends InboxBaseEvent {
}
