package com.mingle.twine.di.component;

import com.mingle.twine.conversation.EditProfileFragment;
import com.mingle.twine.conversation.MeFragment;
import com.mingle.twine.conversation.PeopleILikedFragment;
import com.mingle.twine.conversation.ShowMeFilterFragment;
import com.mingle.twine.di.modules.MeFragmentModule;

import dagger.Subcomponent;

/** Injects a profile fragment's view-model provider. */
@Subcomponent(modules = MeFragmentModule.class)
public interface MeFragmentComponent {
    void inject(MeFragment fragment);
    void inject(PeopleILikedFragment fragment);

    void inject(EditProfileFragment fragment);

    void inject(ShowMeFilterFragment fragment);
}
