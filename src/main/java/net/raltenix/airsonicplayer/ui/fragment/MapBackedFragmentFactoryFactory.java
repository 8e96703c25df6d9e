/*
 * Supplies MapBackedFragmentFactory instances, each built around the fragment-class-to-provider
 * map that mapProvider yields when get() is called. The map is passed on and stored as given, not
 * copied, so the fragment factory looks classes up in that same map object.
 */
package net.raltenix.airsonicplayer.ui.fragment;

import androidx.fragment.app.Fragment;

import java.util.Map;

public final class MapBackedFragmentFactoryFactory implements dagger.internal.Factory<MapBackedFragmentFactory> {
  private final javax.inject.Provider<Map<Class<? extends Fragment>, javax.inject.Provider<Fragment>>> mapProvider;

  public MapBackedFragmentFactoryFactory(
      javax.inject.Provider<Map<Class<? extends Fragment>, javax.inject.Provider<Fragment>>> mapProvider) {
    this.mapProvider = mapProvider;
  }

  @Override
  public MapBackedFragmentFactory get() {
    return newInstance(mapProvider.get());
  }

  public static MapBackedFragmentFactoryFactory create(
      javax.inject.Provider<Map<Class<? extends Fragment>, javax.inject.Provider<Fragment>>> mapProvider) {
    return new MapBackedFragmentFactoryFactory(mapProvider);
  }

  public static MapBackedFragmentFactory newInstance(
      Map<Class<? extends Fragment>, javax.inject.Provider<Fragment>> map) {
    return new MapBackedFragmentFactory(map);
  }
}
