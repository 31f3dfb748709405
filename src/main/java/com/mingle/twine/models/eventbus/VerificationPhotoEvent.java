package com.mingle.twine.models.eventbus;

/**
 * The user's photo verification state changed.
 */
public class VerificationPhotoEvent {
}
