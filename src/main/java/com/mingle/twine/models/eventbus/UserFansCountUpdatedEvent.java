/*
 * Holds no values, so subscribers must read any related data elsewhere.
 */
package com.mingle.twine.models.eventbus;

public class UserFansCountUpdatedEvent {
}
