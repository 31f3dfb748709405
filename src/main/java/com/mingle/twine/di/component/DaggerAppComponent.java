/*
 * builder() takes the app component and build() requires it. plus() returns a MeFragmentComponent
 * whose inject methods each give the fragment a view-model provider made by the given
 * MeFragmentModule. Fragments build this fresh for themselves, as ShowMeFilterFragment does in
 * onViewCreated.
 */
package com.mingle.twine.di.component;

import com.mingle.twine.conversation.EditProfileFragment;
import com.mingle.twine.conversation.MeFragment;
import com.mingle.twine.conversation.PeopleILikedFragment;
import com.mingle.twine.conversation.ShowMeFilterFragment;
import com.mingle.twine.di.modules.MeFragmentModule;

/**
 * The profile screens' component, built on the app-wide AppComponent in the form Dagger gives a
 * component (written out here because the Kotlin fragments that build it compile before Java
 * annotation processing runs); plus() makes the component of one fragment.
 */
public final class DaggerAppComponent {

    private DaggerAppComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each inject call asks the module for a new provider, so no provider object is shared between
     * fragments or between calls.
     */
    public MeFragmentComponent plus(MeFragmentModule module) {
        return new MeFragmentComponent() {
            @Override
            public void inject(EditProfileFragment fragment) {
                fragment.setViewModelProvider(module.provideViewModelProvider());
            }

            @Override
            public void inject(ShowMeFilterFragment fragment) {
                fragment.setViewModelProvider(module.provideViewModelProvider());
            }

            @Override
            public void inject(MeFragment fragment) {
                fragment.setViewModelProvider(module.provideViewModelProvider());
            }

            @Override
            public void inject(PeopleILikedFragment fragment) {
                fragment.setViewModelProvider(module.provideViewModelProvider());
            }
        };
    }

    public static final class Builder {
        private com.mingle.twine.di.components.AppComponent appComponent;

        public Builder appComponent(com.mingle.twine.di.components.AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        public DaggerAppComponent build() {
            // Skipping appComponent(...) makes build() throw IllegalStateException, so the app
            // component must be set before any fragment component is made.
            if (appComponent == null) {
                throw new IllegalStateException("appComponent must be set");
            }
            return new DaggerAppComponent();
        }
    }
}
