/*
 * Declares the injector for SettingsActivity, created per activity instance by its nested Builder.
 */
package net.raltenix.airsonicplayer.di.factory;

import dagger.android.AndroidInjector;

import net.raltenix.airsonicplayer.ui.activity.SettingsActivity;

public interface SettingsActivitySubcomponent extends AndroidInjector<SettingsActivity> {
	interface Builder extends AndroidInjector.Factory<SettingsActivity> {}
}
