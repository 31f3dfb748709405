package com.mingle.twine.di.components;

import com.mingle.twine.di.modules.AppModule;

import javax.inject.Singleton;

import dagger.Component;

/** The app-wide Dagger component, built once by TwineApplication.getAppComponent(). */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {
}
