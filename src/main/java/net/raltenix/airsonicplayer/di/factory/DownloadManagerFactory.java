/*
 * Builds a DownloadManager by passing Context, a Cache, a DataSource.Factory, a DatabaseProvider
 * and PlaybackSettings to CacheModule.Companion.createDownloadManager. On each call, get resolves
 * the five providers in that order and returns the module result after a null check. Nothing here
 * keeps a manager between calls, so reuse depends on the module or on whatever holds this factory.
 */
package net.raltenix.airsonicplayer.di.factory;

import android.content.Context;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.raltenix.airsonicplayer.ui.PlaybackSettings;

public final class DownloadManagerFactory implements Factory<DownloadManager> {
	private final Provider<Context> context;
	/**
	 * This single Cache slot takes whichever Cache the binding supplies; nothing in this class
	 * chooses between the CacheFactory cache and the DownloadCacheFactory cache.
	 */
	private final Provider<Cache> cache;
	private final Provider<DataSource.Factory> dataSourceFactory;
	private final Provider<DatabaseProvider> databaseProvider;
	private final Provider<PlaybackSettings> playbackSettings;
	
	public DownloadManagerFactory(Provider<Context> context, Provider<Cache> cache, Provider<DataSource.Factory> dataSourceFactory, Provider<DatabaseProvider> databaseProvider, Provider<PlaybackSettings> playbackSettings) {
		this.context = context;
		this.cache = cache;
		this.dataSourceFactory = dataSourceFactory;
		this.databaseProvider = databaseProvider;
		this.playbackSettings = playbackSettings;
	}
	
	@Override
    public DownloadManager get() {
		return provideDownloadManager(context.get(), cache.get(), dataSourceFactory.get(), databaseProvider.get(), playbackSettings.get());
	}
	
	public static DownloadManagerFactory create(Provider<Context> context, Provider<Cache> cache, Provider<DataSource.Factory> dataSourceFactory, Provider<DatabaseProvider> databaseProvider, Provider<PlaybackSettings> playbackSettings) {
		return new DownloadManagerFactory(context, cache, dataSourceFactory, databaseProvider, playbackSettings);
	}
	
	/**
	 * A null from createDownloadManager raises NullPointerException with the fixed message rather
	 * than handing the caller a missing manager.
	 */
	public static DownloadManager provideDownloadManager(Context context, Cache cache, DataSource.Factory dataSourceFactory, DatabaseProvider databaseProvider, PlaybackSettings playbackSettings) {
		return Preconditions.checkNotNull(CacheModule.Companion.createDownloadManager(context, cache, dataSourceFactory, databaseProvider, playbackSettings), "Cannot return null from a non-@Nullable @Provides method");
	}
}
