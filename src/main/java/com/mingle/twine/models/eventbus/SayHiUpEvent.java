/*
 * Immutable event wrapping the MotionEvent that ended the touch. Receivers can read its action to
 * tell a lift from a cancel.
 */
package com.mingle.twine.models.eventbus;

import android.view.MotionEvent;

/** The finger left the say-hi button (lifted or cancelled); the event that ended the touch. */
public class SayHiUpEvent {
    private final MotionEvent event;

    public SayHiUpEvent(MotionEvent event) {
        this.event = event;
    }

    public MotionEvent getEvent() {
        return event;
    }
}
