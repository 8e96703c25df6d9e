package net.raltenix.airsonicplayer.ui.fragment;

import androidx.lifecycle.l0;

/**
 * Builds a new PlaybackControlsFragment on each get() call, resolving the l0.b_2 value from
 * viewModelFactoryProvider every time instead of holding one instance.
 */
public final class PlaybackControlsFragmentFactory implements e.b.e_2<PlaybackControlsFragment> {
  private final f.a.a<l0.b_2> viewModelFactoryProvider;

  public PlaybackControlsFragmentFactory(f.a.a<l0.b_2> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public PlaybackControlsFragment get() {
    return newInstance(viewModelFactoryProvider.get());
  }

  public static PlaybackControlsFragmentFactory create(
      f.a.a<l0.b_2> viewModelFactoryProvider) {
    return new PlaybackControlsFragmentFactory(viewModelFactoryProvider);
  }

  public static PlaybackControlsFragment newInstance(l0.b_2 viewModelFactory) {
    return new PlaybackControlsFragment(viewModelFactory);
  }
}
