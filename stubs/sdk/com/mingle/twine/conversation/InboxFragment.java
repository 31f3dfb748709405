// PLACEHOLDER for the inbox's conversation list, not a stand-in for outside code:
// src/main/java/com/mingle/twine/conversation/InboxFragment.java (the real one) does not compile
// yet, and MainActivity and InboxFragment2 need its type. Delete this file in the same change that
// takes that file off sources-excluded.txt. Holds only what they call.
package com.mingle.twine.conversation;

import androidx.fragment.app.Fragment;

public class InboxFragment extends Fragment {
    public static InboxFragment newInstance() {
        return new InboxFragment();
    }

    public void scheduleSwipeOpen() {
    }
}
