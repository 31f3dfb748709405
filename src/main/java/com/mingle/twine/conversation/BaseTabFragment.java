package com.mingle.twine.conversation;

import androidx.fragment.app.Fragment;

/** A screen shown in one of the main screen's tabs; FeedUserChangeEvent names the ones to refresh. */
public abstract class BaseTabFragment extends Fragment {
}
