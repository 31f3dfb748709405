// PLACEHOLDER for the Me tab, not a stand-in for outside code: conversation/MeFragment.kt (the real
// tab) does not compile yet, and MainActivity needs its type. Delete this file in the same change
// that takes conversation/MeFragment.kt off sources-excluded.txt. Holds only what MainActivity calls.
package com.mingle.twine.conversation;

import androidx.fragment.app.Fragment;

public class MeFragment extends Fragment {
    public static final Companion Companion = new Companion();

    public interface OnEditProfileFragmentInteraction {
        void onEditProfileRequested();
    }

    public static final class Companion {
        public MeFragment newInstance() {
            return new MeFragment();
        }
    }

    public void setInteractionListener(OnEditProfileFragmentInteraction listener) {
    }
}
