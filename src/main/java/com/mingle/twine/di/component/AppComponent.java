package com.mingle.twine.di.component;

import dagger.Component;

/**
 * Component of the profile screens, built on the app-wide component; plus() makes the component
 * of one fragment.
 */
@Component(dependencies = com.mingle.twine.di.components.AppComponent.class)
public interface AppComponent {
    MeFragmentComponent plus(com.mingle.twine.di.modules.MeFragmentModule module);
}
