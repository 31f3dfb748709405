package com.mingle.twine.models.eventbus;

/**
 * The gender the user is looking for changed; feeds reload.
 */
public class UpdateLookingForGenderEvent {
}
