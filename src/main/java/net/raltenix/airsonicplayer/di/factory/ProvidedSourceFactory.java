/*
 * Each get resolves one Interceptor and passes it to AppModule.Companion.createClient, so every
 * get makes a new client call; a null client raises NullPointerException.
 */
package net.raltenix.airsonicplayer.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies an OkHttpClient built from an Interceptor through AppModule.Companion.createClient.
 */
public final class ProvidedSourceFactory implements Factory<okhttp3.OkHttpClient> {
	/**
	 * The field named provider is the Interceptor source; the static method receives its value
	 * already resolved, as interceptor.
	 */
	private final Provider<okhttp3.Interceptor> provider;
	
	public ProvidedSourceFactory(Provider<okhttp3.Interceptor> provider) {
		this.provider = provider;
	}
	
	@Override
    public okhttp3.OkHttpClient get() {
		return provideOkHttpClient(provider.get());
	}
	
	public static ProvidedSourceFactory create(Provider<okhttp3.Interceptor> provider) {
		return new ProvidedSourceFactory(provider);
	}
	
	public static okhttp3.OkHttpClient provideOkHttpClient(okhttp3.Interceptor interceptor) {
		return Preconditions.checkNotNull(AppModule.Companion.createClient(interceptor), "Cannot return null from a non-@Nullable @Provides method");
	}
}
