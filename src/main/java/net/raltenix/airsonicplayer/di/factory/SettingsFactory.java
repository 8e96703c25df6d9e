/*
 * Supplies a SongFetcher from AppModule.Companion.createSongFetcher, which takes no inputs.
 */
package net.raltenix.airsonicplayer.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.raltenix.airsonicplayer.service.SongFetcher;

public final class SettingsFactory implements Factory<SongFetcher> {
	@Override
    public SongFetcher get() {
		return provideNoOpSongFetcher();
	}
	
	/**
	 * Always returns the one stateless factory held by Holder, which Java initializes on first
	 * use; get still calls the module every time.
	 */
	public static SettingsFactory create() {
		return Holder.instance;
	}
	
	public static SongFetcher provideNoOpSongFetcher() {
		return Preconditions.checkNotNull(AppModule.Companion.createSongFetcher(), "Cannot return null from a non-@Nullable @Provides method");
	}
	
	private static final class Holder {
		private static final SettingsFactory instance = new SettingsFactory();
	}
}
