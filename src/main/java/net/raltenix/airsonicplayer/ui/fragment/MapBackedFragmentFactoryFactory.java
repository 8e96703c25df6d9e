package net.raltenix.airsonicplayer.ui.fragment;

import androidx.fragment.app.Fragment;

import java.util.Map;

/**
 * Builds a new MapBackedFragmentFactory on every get() call, reading the map from mapProvider each
 * time.
 */
public final class MapBackedFragmentFactoryFactory implements e.b.e_2<MapBackedFragmentFactory> {
  private final f.a.a<Map<Class<? extends Fragment>, f.a.a<Fragment>>> mapProvider;

  public MapBackedFragmentFactoryFactory(
      f.a.a<Map<Class<? extends Fragment>, f.a.a<Fragment>>> mapProvider) {
    this.mapProvider = mapProvider;
  }

  @Override
  public MapBackedFragmentFactory get() {
    return newInstance(mapProvider.get());
  }

  public static MapBackedFragmentFactoryFactory create(
      f.a.a<Map<Class<? extends Fragment>, f.a.a<Fragment>>> mapProvider) {
    return new MapBackedFragmentFactoryFactory(mapProvider);
  }

  /**
   * The factory stores this map reference without copying it.
   */
  public static MapBackedFragmentFactory newInstance(
      Map<Class<? extends Fragment>, f.a.a<Fragment>> map) {
    return new MapBackedFragmentFactory(map);
  }
}
