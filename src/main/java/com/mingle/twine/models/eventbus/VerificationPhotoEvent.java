/*
 * Immutable event pairing a verification result with the message to show. Both are fixed in the
 * constructor, and nothing here checks that either is non-null.
 */
package com.mingle.twine.models.eventbus;

import com.mingle.twine.models.response.VerificationResult;

/**
 * The user's photo verification state changed: the result and the message to show.
 */
public class VerificationPhotoEvent {
    private final VerificationResult result;
    private final String message;

    public VerificationPhotoEvent(VerificationResult result, String message) {
        this.result = result;
        this.message = message;
    }

    public VerificationResult getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
