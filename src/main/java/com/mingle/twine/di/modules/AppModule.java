/*
 * Holds the Application passed at construction and provides it as a singleton to the app-wide
 * component.
 */
package com.mingle.twine.di.modules;

import android.app.Application;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/** Provides the application to the app-wide component. */
@Module
public class AppModule {
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Application provideApplication() {
        return application;
    }
}
