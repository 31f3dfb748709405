package com.mingle.twine.models.eventbus;

/** The signed-in user said hi to or liked another user. */
public class InteractedUserEvent {
    private final int userId;
    private final String name;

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
}
