/*
 * Two notifications that carry user ids as ArrayList<Integer>: one for a single conversation id
 * with an isSender flag, and one for a list of conversation ids.
 */
package com.mingle.inbox.api;

import java.util.ArrayList;

/**
 * Told by the conversation manager which participants' profiles need loading: the users of one
 * conversation, or the users of several conversations at once.
 */
public interface ConversationSyncListener {
    void notifyUsersAdded(int conversationId, ArrayList<Integer> userIds, boolean isSender);

    void notifyUsersRemoved(ArrayList<Integer> conversationIds, ArrayList<Integer> userIds);
}
