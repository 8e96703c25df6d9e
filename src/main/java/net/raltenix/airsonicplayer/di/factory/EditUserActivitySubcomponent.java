/*
 * Declares the injector for EditUserActivity; its nested Builder is the AndroidInjector.Factory
 * that creates one for a given activity instance.
 */
package net.raltenix.airsonicplayer.di.factory;

import dagger.android.AndroidInjector;

import net.raltenix.airsonicplayer.ui.activity.EditUserActivity;

public interface EditUserActivitySubcomponent extends AndroidInjector<EditUserActivity> {
    interface Builder extends AndroidInjector.Factory<EditUserActivity> {}
}
