/*
 * Event with a user id and name fixed at construction, plus an interaction state that may be set
 * afterwards. Receivers must handle a null interactionInfo, which is what they see whenever
 * setInteractionInfo was not called before posting.
 */
package com.mingle.twine.models.eventbus;

import com.mingle.twine.models.InteractionInfo;

/** The signed-in user said hi to or liked another user. */
public class InteractedUserEvent {
    private final int userId;
    private final String name;
    private InteractionInfo interactionInfo;

    public InteractedUserEvent(int userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    /** The user's new interaction state, when the poster knows it. */
    public InteractionInfo getInteractionInfo() {
        return interactionInfo;
    }

    public void setInteractionInfo(InteractionInfo interactionInfo) {
        this.interactionInfo = interactionInfo;
    }
}
