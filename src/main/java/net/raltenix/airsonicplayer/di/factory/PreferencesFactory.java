/*
 * Gives Dagger a MediaBrowserController built from a Context. The static provide method can also
 * be called outside the factory with a Context already in hand.
 */
package net.raltenix.airsonicplayer.di.factory;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.raltenix.airsonicplayer.media.MediaBrowserController;

/**
 * Each get() resolves the Context and delegates to AppModule.Companion.provideMediaBrowserController. No
 * MediaBrowserController is kept between calls.
 */
public final class PreferencesFactory implements Factory<MediaBrowserController> {
  private final Provider<Context> contextProvider;

  public PreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Each call wraps the given Context provider in a new factory.
   */
  public static PreferencesFactory create(Provider<Context> contextProvider) {
    return new PreferencesFactory(contextProvider);
  }

  public static MediaBrowserController provideMediaBrowserController(Context context) {
    MediaBrowserController mediaBrowserController = AppModule.Companion.provideMediaBrowserController(context);
    // A null from the module method stops here with NullPointerException carrying this message, so
    // an injected MediaBrowserController is never null.
    Preconditions.checkNotNull(mediaBrowserController, "Cannot return null from a non-@Nullable @Provides method");
    return mediaBrowserController;
  }

  @Override
  public MediaBrowserController get() {
    return provideMediaBrowserController(contextProvider.get());
  }
}
