package net.raltenix.airsonicplayer.di;

import dagger.android.AndroidInjector;

import net.raltenix.airsonicplayer.AirsonicApplication;
import net.raltenix.airsonicplayer.ui.viewmodel.AppDependencies;

/**
 * The application's component: injects the application and hands the per-user components the
 * app-wide objects they need.
 */
public interface AppComponent extends AndroidInjector<AirsonicApplication>, AppDependencies {

    interface Factory {
        AppComponent create(AirsonicApplication application);
    }
}
