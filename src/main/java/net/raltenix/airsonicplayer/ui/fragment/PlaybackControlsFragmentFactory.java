/*
 * Supplies PlaybackControlsFragment instances to the dependency graph, each given a
 * ViewModelProvider.Factory; create() matches the public constructor, and newInstance() takes a
 * factory that is already resolved.
 */
package net.raltenix.airsonicplayer.ui.fragment;

import androidx.lifecycle.ViewModelProvider;

/**
 * Builds a new PlaybackControlsFragment on each get() call, resolving the ViewModelProvider.Factory value from
 * viewModelFactoryProvider every time instead of holding one instance.
 */
public final class PlaybackControlsFragmentFactory implements dagger.internal.Factory<PlaybackControlsFragment> {
  private final javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PlaybackControlsFragmentFactory(javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public PlaybackControlsFragment get() {
    // An exception from the holder's get() propagates, and no fragment is built.
    return newInstance(viewModelFactoryProvider.get());
  }

  public static PlaybackControlsFragmentFactory create(
      javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PlaybackControlsFragmentFactory(viewModelFactoryProvider);
  }

  /**
   * get() calls this too, so any change to how the fragment is constructed belongs here.
   */
  public static PlaybackControlsFragment newInstance(ViewModelProvider.Factory viewModelFactory) {
    return new PlaybackControlsFragment(viewModelFactory);
  }
}
