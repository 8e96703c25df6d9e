/*
 * Dagger factory that builds a MapViewModelFactory from a provider of the map from ViewModel class
 * to ViewModel provider. create only wraps the given provider. Each get reads the map from that
 * provider and passes it to provideFactory, which constructs a new MapViewModelFactory.
 */
package net.raltenix.airsonicplayer.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

public final class ViewModelFactoryProvider implements Factory<MapViewModelFactory> {
  private final javax.inject.Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> providers;

  public ViewModelFactoryProvider(javax.inject.Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> providers) {
    this.providers = providers;
  }

  public static ViewModelFactoryProvider create(
      javax.inject.Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> providers) {
    return new ViewModelFactoryProvider(providers);
  }

  public static MapViewModelFactory provideFactory(
      Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> providers) {
    return new MapViewModelFactory(providers);
  }

  @Override
  public MapViewModelFactory get() {
    // Nothing is cached, so each call yields a new factory built from the current map.
    return provideFactory(providers.get());
  }
}
