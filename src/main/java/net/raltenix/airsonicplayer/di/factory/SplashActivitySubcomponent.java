/*
 * Declares the injector for SplashActivity, created per activity instance by its nested Builder.
 */
package net.raltenix.airsonicplayer.di.factory;

import dagger.android.AndroidInjector;

import net.raltenix.airsonicplayer.ui.activity.SplashActivity;

public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {
    interface Builder extends AndroidInjector.Factory<SplashActivity> {}
}
