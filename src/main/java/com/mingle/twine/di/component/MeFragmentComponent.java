package com.mingle.twine.di.component;

import com.mingle.twine.conversation.EditProfileFragment;
import com.mingle.twine.conversation.ShowMeFilterFragment;

/** Injects a profile fragment's view-model provider. */
public interface MeFragmentComponent {
    void inject(EditProfileFragment fragment);

    void inject(ShowMeFilterFragment fragment);
}
