/*
 * Declares the AndroidInjector for AirsonicLoginActivity and the Factory type whose create builds
 * one per activity.
 */
package net.raltenix.airsonicplayer.remote.di;

import dagger.android.AndroidInjector;

import net.raltenix.airsonicplayer.remote.ui.AirsonicLoginActivity;

public interface LoginActivityInjector extends AndroidInjector<AirsonicLoginActivity> {
    interface Factory extends AndroidInjector.Factory<AirsonicLoginActivity> {}
}
