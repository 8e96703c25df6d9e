/*
 * Declares the AndroidInjector for AirsonicEditUserActivity and the Factory type whose create
 * builds one per activity.
 */
package net.raltenix.airsonicplayer.remote.di;

import dagger.android.AndroidInjector;

import net.raltenix.airsonicplayer.remote.ui.AirsonicEditUserActivity;

public interface EditUserActivityInjector extends AndroidInjector<AirsonicEditUserActivity> {
    interface Factory extends AndroidInjector.Factory<AirsonicEditUserActivity> {}
}
