package net.raltenix.airsonicplayer.ui.viewmodel;

import androidx.lifecycle.j0;

import e.b.e_2;

import java.util.Map;

/**
 * get builds a new MapViewModelFactory on every call, from whatever map the providers field yields
 * at that moment.
 */
public final class ViewModelFactoryProvider implements e_2<MapViewModelFactory> {
  private final f.a.a<Map<Class<? extends j0>, f.a.a<j0>>> providers;

  public ViewModelFactoryProvider(f.a.a<Map<Class<? extends j0>, f.a.a<j0>>> providers) {
    this.providers = providers;
  }

  public static ViewModelFactoryProvider create(
      f.a.a<Map<Class<? extends j0>, f.a.a<j0>>> providers) {
    return new ViewModelFactoryProvider(providers);
  }

  /**
   * Static, so a factory can be built from a ready map without an instance.
   */
  public static MapViewModelFactory provideFactory(
      Map<Class<? extends j0>, f.a.a<j0>> providers) {
    return new MapViewModelFactory(providers);
  }

  @Override
  public MapViewModelFactory get() {
    return provideFactory(providers.get());
  }
}
