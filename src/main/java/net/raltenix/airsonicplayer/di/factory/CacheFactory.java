/*
 * Supplies a Cache built by CacheModule.Companion.createMusicCache from a directory File and a
 * DatabaseProvider, resolving both providers on each get and rejecting a null result.
 */
package net.raltenix.airsonicplayer.di.factory;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class CacheFactory implements Factory<Cache> {
	private final Provider<File> directory;
	private final Provider<DatabaseProvider> databaseProvider;
	
	public CacheFactory(Provider<File> directory, Provider<DatabaseProvider> databaseProvider) {
		this.directory = directory;
		this.databaseProvider = databaseProvider;
	}
	
	@Override
    public Cache get() {
		return provideCache(directory.get(), databaseProvider.get());
	}
	
	public static CacheFactory create(Provider<File> directory, Provider<DatabaseProvider> databaseProvider) {
		return new CacheFactory(directory, databaseProvider);
	}
	
	/**
	 * Nothing in this class keeps the Cache, so each call reaches createMusicCache again; any
	 * reuse of a single Cache has to come from the module or from whatever holds this factory.
	 */
	public static Cache provideCache(File directory, DatabaseProvider databaseProvider) {
		return Preconditions.checkNotNull(CacheModule.Companion.createMusicCache(directory, databaseProvider), "Cannot return null from a non-@Nullable @Provides method");
	}
}
