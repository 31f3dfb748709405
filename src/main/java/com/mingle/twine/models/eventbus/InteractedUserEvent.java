package com.mingle.twine.models.eventbus;

import com.mingle.twine.models.InteractionInfo;

/** The signed-in user liked or said hi to a user; interactionInfo is that user's new state when the poster knows it. */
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

    public InteractionInfo getInteractionInfo() {
        return interactionInfo;
    }

    public void setInteractionInfo(InteractionInfo interactionInfo) {
        this.interactionInfo = interactionInfo;
    }
}
