/*
 * Combines an HttpDataSource.Factory and a UserManager into a DataSource.Factory through
 * CacheModule.Companion.createDataSourceFactory. The input is the type
 * HttpDataSourceFactoryProvider returns. The output is the DataSource.Factory type that
 * CacheDataSourceFactory and DownloadManagerFactory take.
 */
package net.raltenix.airsonicplayer.di.factory;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.raltenix.airsonicplayer.service.UserManager;

public final class DefaultDataSourceFactory implements Factory<DataSource.Factory> {
	private final Provider<HttpDataSource.Factory> httpFactory;
	private final Provider<UserManager> userManager;
	
	public DefaultDataSourceFactory(Provider<HttpDataSource.Factory> httpFactory, Provider<UserManager> userManager) {
		this.httpFactory = httpFactory;
		this.userManager = userManager;
	}
	
	@Override
    public DataSource.Factory get() {
		// Both providers are resolved on every call, httpFactory first, and neither result is kept
		// for the next call.
		return provideDataSourceFactory(httpFactory.get(), userManager.get());
	}
	
	public static DefaultDataSourceFactory create(Provider<HttpDataSource.Factory> httpFactory, Provider<UserManager> userManager) {
		return new DefaultDataSourceFactory(httpFactory, userManager);
	}
	
	public static DataSource.Factory provideDataSourceFactory(HttpDataSource.Factory httpFactory, UserManager userManager) {
		return Preconditions.checkNotNull(CacheModule.Companion.createDataSourceFactory(httpFactory, userManager), "Cannot return null from a non-@Nullable @Provides method");
	}
}
