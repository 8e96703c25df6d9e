package net.raltenix.airsonicplayer.di.factory;

import dagger.android.AndroidInjector;

import net.raltenix.airsonicplayer.ui.activity.PrivacyActivity;

/**
 * Injects a PrivacyActivity; Builder yields an injector for each activity instance.
 */
public interface PrivacyActivitySubcomponent extends AndroidInjector<PrivacyActivity> {
    interface Builder extends AndroidInjector.Factory<PrivacyActivity> {}
}
