package net.raltenix.airsonicplayer.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import java.util.Map;

/**
 * Fragment Factory that backs instantiating fragments based on a given map, otherwise falling back
 * to the default implementation
 */
public final class MapBackedFragmentFactory extends FragmentFactory {

  private final Map<Class<? extends Fragment>, javax.inject.Provider<Fragment>> fragmentProviders;

  public MapBackedFragmentFactory(Map<Class<? extends Fragment>, javax.inject.Provider<Fragment>> fragmentProviders) {
    this.fragmentProviders = fragmentProviders;
  }

  @Override
  public Fragment instantiate(ClassLoader classLoader, String className) {
    Class fragmentClass = FragmentFactory.loadFragmentClass(classLoader, className);
    // Lookup uses the exact Class as key. A subclass of a mapped fragment, or a key whose value is
    // null, falls back to super.instantiate.
    javax.inject.Provider<Fragment> provider = fragmentProviders.get(fragmentClass);
    if (provider != null) {
      return provider.get();
    }
    return super.instantiate(classLoader, className);
  }
}
