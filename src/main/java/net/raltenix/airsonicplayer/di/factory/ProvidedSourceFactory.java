package net.raltenix.airsonicplayer.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies an h.v built from an h.t through AppModule.Companion.createClient.
 */
public final class ProvidedSourceFactory implements Factory<h.v> {
	private final Provider<h.t> provider;
	
	public ProvidedSourceFactory(Provider<h.t> provider) {
		this.provider = provider;
	}
	
	@Override
    public h.v get() {
		// No caching here: each get resolves the provider and builds again.
		return provideSource(provider.get());
	}
	
	public static ProvidedSourceFactory create(Provider<h.t> provider) {
		return new ProvidedSourceFactory(provider);
	}
	
	public static h.v provideSource(h.t okHttpClient) {
		// A null from createClient throws NullPointerException with this message instead of being
		// injected.
		return Preconditions.checkNotNull(AppModule.Companion.createClient(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
	}
}
