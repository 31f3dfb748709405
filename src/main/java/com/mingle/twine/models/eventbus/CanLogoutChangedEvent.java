package com.mingle.twine.models.eventbus;

/**
 * The signed-in user's can-logout flag changed (set e-mail and password).
 */
public class CanLogoutChangedEvent {
}
