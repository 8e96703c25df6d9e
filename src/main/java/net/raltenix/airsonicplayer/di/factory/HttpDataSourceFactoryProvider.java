/*
 * On each get, resolves an OkHttpClient, passes it to
 * CacheModule.Companion.createHttpDataSourceFactory and null-checks the result. It takes the
 * OkHttpClient type that ProvidedSourceFactory returns, so the types chain from interceptor to
 * client to HTTP data source factory.
 */
package net.raltenix.airsonicplayer.di.factory;

import com.google.android.exoplayer2.upstream.HttpDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Turns an OkHttpClient into an HttpDataSource.Factory, the input DefaultDataSourceFactory expects.
 */
public final class HttpDataSourceFactoryProvider implements Factory<HttpDataSource.Factory> {
	private final Provider<okhttp3.OkHttpClient> client;
	
	public HttpDataSourceFactoryProvider(Provider<okhttp3.OkHttpClient> client) {
		this.client = client;
	}
	
	@Override
    public HttpDataSource.Factory get() {
		return provideHttpDataSourceFactory(client.get());
	}
	
	public static HttpDataSourceFactoryProvider create(Provider<okhttp3.OkHttpClient> client) {
		return new HttpDataSourceFactoryProvider(client);
	}
	
	/**
	 * Throws NullPointerException with the fixed message if the module returns null.
	 */
	public static HttpDataSource.Factory provideHttpDataSourceFactory(okhttp3.OkHttpClient client) {
		return Preconditions.checkNotNull(CacheModule.Companion.createHttpDataSourceFactory(client), "Cannot return null from a non-@Nullable @Provides method");
	}
}
