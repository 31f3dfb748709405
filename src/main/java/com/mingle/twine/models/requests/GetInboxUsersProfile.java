/*
 * Request body built in one step from a Context and the id list. The list is kept by reference and
 * returned as the same object typed as List, so later edits by the caller show up in it.
 */
package com.mingle.twine.models.requests;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the app profiles behind these inbox user ids.
 */
public class GetInboxUsersProfile extends Base {
    private final ArrayList<Integer> inboxUserIds;

    public GetInboxUsersProfile(Context c, ArrayList<Integer> inboxUserIds) {
        super(c);
        this.inboxUserIds = inboxUserIds;
    }

    public List<Integer> getInboxUserIds() {
        return inboxUserIds;
    }
}
