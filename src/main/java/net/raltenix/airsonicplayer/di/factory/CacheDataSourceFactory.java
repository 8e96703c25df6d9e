/*
 * Builds a DataSource.Factory by passing an upstream factory, two Cache instances, a
 * ConnectivityManager and PlaybackSettings to CacheModule.Companion.createDownloadDataSource.
 * Every get resolves all five providers in constructor order and calls the module again. If the
 * module returns null, the call raises NullPointerException instead of returning.
 */
package net.raltenix.airsonicplayer.di.factory;

import android.net.ConnectivityManager;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.raltenix.airsonicplayer.ui.PlaybackSettings;

public final class CacheDataSourceFactory implements Factory<DataSource.Factory> {
	private final Provider<DataSource.Factory> upstreamFactory;
	/**
	 * The two Cache providers share a type and differ only by position: downloadCache goes second
	 * and cache third into the module method, so swapping constructor arguments would swap the
	 * caches without any error.
	 */
	private final Provider<Cache> downloadCache;
	private final Provider<Cache> cache;
	private final Provider<ConnectivityManager> connectivityManager;
	private final Provider<PlaybackSettings> playbackSettings;
	
	public CacheDataSourceFactory(Provider<DataSource.Factory> upstreamFactory, Provider<Cache> downloadCache, Provider<Cache> cache, Provider<ConnectivityManager> connectivityManager, Provider<PlaybackSettings> playbackSettings) {
		this.upstreamFactory = upstreamFactory;
		this.downloadCache = downloadCache;
		this.cache = cache;
		this.connectivityManager = connectivityManager;
		this.playbackSettings = playbackSettings;
	}
	
	@Override
    public DataSource.Factory get() {
		return provideCacheDataSourceFactory(upstreamFactory.get(), downloadCache.get(), cache.get(), connectivityManager.get(), playbackSettings.get());
	}
	
	public static CacheDataSourceFactory create(Provider<DataSource.Factory> upstreamFactory, Provider<Cache> downloadCache, Provider<Cache> cache, Provider<ConnectivityManager> connectivityManager, Provider<PlaybackSettings> playbackSettings) {
		return new CacheDataSourceFactory(upstreamFactory, downloadCache, cache, connectivityManager, playbackSettings);
	}
	
	/**
	 * Static form for callers that already hold the five values; it does the same module call and
	 * null check as get.
	 */
	public static DataSource.Factory provideCacheDataSourceFactory(DataSource.Factory upstreamFactory, Cache downloadCache, Cache cache, ConnectivityManager connectivityManager, PlaybackSettings playbackSettings) {
		return Preconditions.checkNotNull(CacheModule.Companion.createDownloadDataSource(upstreamFactory, downloadCache, cache, connectivityManager, playbackSettings), "Cannot return null from a non-@Nullable @Provides method");
	}
}
