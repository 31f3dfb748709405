/*
 * Declares one inject method per profile fragment. The implementation returned by
 * DaggerAppComponent.plus() sets each fragment's view-model provider from MeFragmentModule.
 */
package com.mingle.twine.di.component;

import com.mingle.twine.conversation.EditProfileFragment;
import com.mingle.twine.conversation.MeFragment;
import com.mingle.twine.conversation.PeopleILikedFragment;
import com.mingle.twine.conversation.ShowMeFilterFragment;

/** Injects a profile fragment's view-model provider. */
public interface MeFragmentComponent {
    void inject(EditProfileFragment fragment);

    void inject(ShowMeFilterFragment fragment);

    void inject(MeFragment fragment);

    void inject(PeopleILikedFragment fragment);
}
