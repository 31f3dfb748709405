/*
 * Carries the message of an invalid_action_token error to subscribers; it is null when the body
 * had none.
 */
package com.mingle.global.model.eventbus;

/**
 * Posted when the server rejects a request's Action-Token.
 */
public class ActionTokenInvalidEvent {
    private final String message;

    public ActionTokenInvalidEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
