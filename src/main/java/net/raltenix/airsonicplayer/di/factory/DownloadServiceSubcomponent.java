/*
 * Declares the injector for AirsonicDownloadService, with a nested Builder that creates it for a
 * given service instance.
 */
package net.raltenix.airsonicplayer.di.factory;

import dagger.android.AndroidInjector;

import net.raltenix.airsonicplayer.download.AirsonicDownloadService;

public interface DownloadServiceSubcomponent extends AndroidInjector<AirsonicDownloadService> {
	interface Builder extends AndroidInjector.Factory<AirsonicDownloadService> {}
}
