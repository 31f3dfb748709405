/*
 * Immutable event holding one flag, set once in the constructor; receivers read it through
 * isPlayable and cannot change it.
 */
package com.mingle.twine.models;

/** Whether the Meet tab's cards may play their videos: only while the Meet tab is shown. */
public class MeetCardPlayableEvent {
    private final boolean playable;

    public MeetCardPlayableEvent(boolean playable) {
        this.playable = playable;
    }

    public boolean isPlayable() {
        return playable;
    }
}
