/*
 * Event type with a single text field, exposed read-only through getMessage.
 */
package com.mingle.inbox.model.eventbus;

/**
 * Posted instead of a result when the inbox is not started (no user or no context).
 */
public class InboxNullEvent {
    private String message;

    public String getMessage() {
        return message;
    }
}
