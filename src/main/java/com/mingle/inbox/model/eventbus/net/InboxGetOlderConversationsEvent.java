/*
 * Result of fetching older conversations; it carries only the base fields.
 */
package com.mingle.inbox.model.eventbus.net;

public class InboxGetOlderConversationsEvent extends InboxBaseEvent {
}
