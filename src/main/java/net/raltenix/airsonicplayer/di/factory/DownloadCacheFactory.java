/*
 * Supplies a Cache built by CacheModule.Companion.createDownloadCache from a download directory
 * File and a DatabaseProvider. It is a separate Cache from the one CacheFactory builds through
 * createMusicCache.
 */
package net.raltenix.airsonicplayer.di.factory;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class DownloadCacheFactory implements Factory<Cache> {
	/**
	 * Typed only as File, like the outputs of CacheDirFactory and ExternalFilesDirFactory, so
	 * which directory arrives here is decided by the binding and not by this class.
	 */
	private final Provider<File> downloadDir;
	private final Provider<DatabaseProvider> databaseProvider;
	
	public DownloadCacheFactory(Provider<File> downloadDir, Provider<DatabaseProvider> databaseProvider) {
		this.downloadDir = downloadDir;
		this.databaseProvider = databaseProvider;
	}
	
	@Override
    public Cache get() {
		return provideDownloadCache(downloadDir.get(), databaseProvider.get());
	}
	
	public static DownloadCacheFactory create(Provider<File> downloadDir, Provider<DatabaseProvider> databaseProvider) {
		return new DownloadCacheFactory(downloadDir, databaseProvider);
	}
	
	public static Cache provideDownloadCache(File downloadDir, DatabaseProvider databaseProvider) {
		return Preconditions.checkNotNull(CacheModule.Companion.createDownloadCache(downloadDir, databaseProvider), "Cannot return null from a non-@Nullable @Provides method");
	}
}
