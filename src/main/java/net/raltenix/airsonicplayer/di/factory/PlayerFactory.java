/*
 * Supplies PlaybackSettings from the resolved Context via
 * AppModule.Companion.createPlaybackSettings; CacheDataSourceFactory and DownloadManagerFactory
 * take this same type as an input.
 */
package net.raltenix.airsonicplayer.di.factory;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.raltenix.airsonicplayer.ui.PlaybackSettings;

public final class PlayerFactory implements Factory<PlaybackSettings> {
	private final Provider<Context> context;
	
	public PlayerFactory(Provider<Context> context) {
		this.context = context;
	}
	
	@Override
    public PlaybackSettings get() {
		return providePlaybackSettings(context.get());
	}
	
	public static PlayerFactory create(Provider<Context> context) {
		return new PlayerFactory(context);
	}
	
	/**
	 * A null from the module fails with NullPointerException and the fixed message.
	 */
	public static PlaybackSettings providePlaybackSettings(Context context) {
		return Preconditions.checkNotNull(AppModule.Companion.createPlaybackSettings(context), "Cannot return null from a non-@Nullable @Provides method");
	}
}
