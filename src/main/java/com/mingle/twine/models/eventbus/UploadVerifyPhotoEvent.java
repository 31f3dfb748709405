package com.mingle.twine.models.eventbus;

/**
 * The verify-photo upload ended; a null throwable means it succeeded.
 */
public class UploadVerifyPhotoEvent {
    private final Throwable throwable;

    public UploadVerifyPhotoEvent(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
