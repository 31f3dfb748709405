package com.mingle.twine.models.eventbus;

/**
 * The server saved the signed-in user's profile info.
 */
public class UserInfoUpdatedEvent {
}
