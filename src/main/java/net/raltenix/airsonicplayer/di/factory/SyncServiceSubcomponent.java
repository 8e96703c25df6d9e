/*
 * Declares the injector for SyncService, created per service instance by its nested Builder.
 */
package net.raltenix.airsonicplayer.di.factory;

import dagger.android.AndroidInjector;

import net.raltenix.airsonicplayer.sync.SyncService;

public interface SyncServiceSubcomponent extends AndroidInjector<SyncService> {
    interface Builder extends AndroidInjector.Factory<SyncService> {}
}
