/*
 * Supplies the DatabaseProvider type that CacheFactory, DownloadCacheFactory and
 * DownloadManagerFactory each take as input, created from the resolved Context by
 * CacheModule.Companion.createDatabaseProvider.
 */
package net.raltenix.airsonicplayer.di.factory;

import android.content.Context;

import com.google.android.exoplayer2.database.DatabaseProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseProviderFactory implements Factory<DatabaseProvider> {
	private final Provider<Context> context;
	
	public DatabaseProviderFactory(Provider<Context> context) {
		this.context = context;
	}
	
	@Override
    public DatabaseProvider get() {
		return provideDatabaseProvider(context.get());
	}
	
	public static DatabaseProviderFactory create(Provider<Context> context) {
		return new DatabaseProviderFactory(context);
	}
	
	/**
	 * A null module result fails here with NullPointerException instead of reaching those
	 * consumers.
	 */
	public static DatabaseProvider provideDatabaseProvider(Context context) {
		return Preconditions.checkNotNull(CacheModule.Companion.createDatabaseProvider(context), "Cannot return null from a non-@Nullable @Provides method");
	}
}
