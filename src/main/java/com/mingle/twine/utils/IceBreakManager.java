/*
 * Holds one process-wide list of ice-break messages behind a single instance.
 */
package com.mingle.twine.utils;

import com.mingle.twine.models.IceBreakMessage;

import java.util.ArrayList;
import java.util.List;

/** Keeps the ice-break suggestions loaded from the server for the rest of the session. */
public final class IceBreakManager {
    private static final IceBreakManager INSTANCE = new IceBreakManager();
    private final List<IceBreakMessage> messages = new ArrayList<>();

    public static IceBreakManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the held list itself, not a copy. Callers therefore see later setMessages contents,
     * and any change they make alters the shared list.
     */
    public List<IceBreakMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<IceBreakMessage> loaded) {
        // Contents are replaced in place, so the list object stays the same; null leaves it empty.
        messages.clear();
        if (loaded != null) {
            messages.addAll(loaded);
        }
    }
}
