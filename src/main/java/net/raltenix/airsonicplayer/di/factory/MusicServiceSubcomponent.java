/*
 * Declares the injector for MusicService, created per service instance by its nested Builder.
 */
package net.raltenix.airsonicplayer.di.factory;

import dagger.android.AndroidInjector;

import net.raltenix.airsonicplayer.service.MusicService;

public interface MusicServiceSubcomponent extends AndroidInjector<MusicService> {
    interface Builder extends AndroidInjector.Factory<MusicService> {}
}
