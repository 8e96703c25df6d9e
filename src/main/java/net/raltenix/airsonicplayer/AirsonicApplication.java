/*
 * Sets up the app's dependency graph through dagger.android and applies the stored theme choice as
 * the default night mode when the process starts.
 */
package net.raltenix.airsonicplayer;

import androidx.appcompat.app.AppCompatDelegate;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;

import net.raltenix.airsonicplayer.di.AirsonicAppComponent;
import net.raltenix.airsonicplayer.service.UserManager;
import net.raltenix.airsonicplayer.ui.PlaybackSettings;

public class AirsonicApplication extends DaggerApplication {

    public PlaybackSettings playbackSettings;

    public UserManager userManager;

    @Override
    public void onCreate() {
        // Dagger's onCreate injects this object here, so it must run first: playbackSettings has
        // to be set before the theme line below reads it.
        super.onCreate();
        AppCompatDelegate.setDefaultNightMode(playbackSettings.isDarkThemeEnabled() ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Override
    protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
        return AirsonicAppComponent.builder().create(this);
    }
}
