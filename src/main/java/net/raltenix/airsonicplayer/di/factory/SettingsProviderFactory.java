/*
 * Supplies a SongFetcher built from a PlaylistRepository and PlaybackSettings through
 * AppModule.Companion.providePinnedDownloadUpdater. get() resolves both dependencies from their
 * providers and feeds them to the static method, which throws NullPointerException if the module
 * returns null.
 */
package net.raltenix.airsonicplayer.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.raltenix.airsonicplayer.service.PlaylistRepository;
import net.raltenix.airsonicplayer.service.SongFetcher;
import net.raltenix.airsonicplayer.ui.PlaybackSettings;

/**
 * Each get() call hands back whatever AppModule.Companion.providePinnedDownloadUpdater returns for freshly
 * resolved arguments. Nothing is cached here, so any sharing of the SongFetcher has to happen in
 * that method or in the surrounding component.
 */
public final class SettingsProviderFactory implements Factory<SongFetcher> {
  /**
   * Resolved on every get(); whether repeated calls see the same PlaylistRepository depends on how
   * this provider is scoped.
   */
  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<PlaybackSettings> playbackSettingsProvider;

  public SettingsProviderFactory(Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<PlaybackSettings> playbackSettingsProvider) {
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.playbackSettingsProvider = playbackSettingsProvider;
  }

  public static SettingsProviderFactory create(
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<PlaybackSettings> playbackSettingsProvider) {
    return new SettingsProviderFactory(playlistRepositoryProvider, playbackSettingsProvider);
  }

  /**
   * Can be called directly with already-built arguments, bypassing the providers; the null check
   * still applies.
   */
  public static SongFetcher providePinnedDownloadUpdater(
      PlaylistRepository playlistRepository, PlaybackSettings playbackSettings) {
    SongFetcher songFetcher = AppModule.Companion.providePinnedDownloadUpdater(playlistRepository, playbackSettings);
    Preconditions.checkNotNull(songFetcher, "Cannot return null from a non-@Nullable @Provides method");
    return songFetcher;
  }

  @Override
  public SongFetcher get() {
    // playlistRepositoryProvider.get() runs before playbackSettingsProvider.get(), by Java's
    // left-to-right evaluation.
    return providePinnedDownloadUpdater(playlistRepositoryProvider.get(), playbackSettingsProvider.get());
  }
}
