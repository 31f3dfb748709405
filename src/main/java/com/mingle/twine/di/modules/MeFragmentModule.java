/*
 * Builds a ViewModelProvider owned by the fragment passed in. Its factory creates each profile
 * view model from the fragment's Application and, where needed, a new UserRepository.
 */
package com.mingle.twine.di.modules;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.mingle.twine.fans.EditProfileViewModel;
import com.mingle.twine.fans.FansViewModel;
import com.mingle.twine.fans.ProfileViewModel;
import com.mingle.twine.fans.SearchPreferencesViewModel;
import com.mingle.twine.repository.UserRepository;

import dagger.Module;
import dagger.Provides;

/** Provides a profile fragment's view models, scoped to that fragment. */
@Module
public class MeFragmentModule {
    private final Fragment fragment;

    public MeFragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }

    @Provides
    public ViewModelProvider provideViewModelProvider() {
        // requireActivity throws while the fragment is not attached, so the provider can only be
        // built once the fragment has an activity, as in onViewCreated.
        Application application = fragment.requireActivity().getApplication();
        // With the fragment as store owner, the factory runs once per class. Later lookups in the
        // same fragment return the kept instance until that fragment is destroyed.
        return new ViewModelProvider(fragment, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // Classes are matched by identity, so a subclass of a listed view model falls
                // through to the exception.
                if (modelClass == EditProfileViewModel.class) {
                    return (T) new EditProfileViewModel(application, new UserRepository());
                } else if (modelClass == SearchPreferencesViewModel.class) {
                    return (T) new SearchPreferencesViewModel(application, new UserRepository());
                } else if (modelClass == FansViewModel.class) {
                    return (T) new FansViewModel();
                } else if (modelClass == ProfileViewModel.class) {
                    return (T) new ProfileViewModel(application);
                }
                throw new IllegalArgumentException("No view model " + modelClass);
            }
        });
    }
}
