/*
 * Immutable event holding the upload's outcome as a single throwable, fixed at construction.
 */
package com.mingle.twine.models.eventbus;

/**
 * The verify-photo upload ended; a null error means it succeeded.
 */
public class UploadVerifyPhotoEvent {
    private final Throwable error;

    public UploadVerifyPhotoEvent(Throwable error) {
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }
}
