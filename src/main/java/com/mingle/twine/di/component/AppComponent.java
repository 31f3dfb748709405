package com.mingle.twine.di.component;

import com.mingle.twine.di.modules.MeFragmentModule;

/**
 * Component of the profile screens, built on the app-wide component; plus() makes the component
 * of one fragment.
 */
public interface AppComponent {
    MeFragmentComponent plus(MeFragmentModule module);
}
