/*
 * Result of fetching a new conversation's info; it carries only the base fields.
 */
package com.mingle.inbox.model.eventbus.net;

public class InboxGetNewConversationInfoEvent extends InboxBaseEvent {
}
