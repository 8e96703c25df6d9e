package net.raltenix.airsonicplayer.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.j_2;

import java.util.Map;

/**
 * Fragment Factory that backs instantiating fragments based on a given map, otherwise falling back
 * to the default implementation
 */
public final class MapBackedFragmentFactory extends j_2 {

  private final Map<Class<? extends Fragment>, f.a.a<Fragment>> fragmentProviders;

  public MapBackedFragmentFactory(Map<Class<? extends Fragment>, f.a.a<Fragment>> fragmentProviders) {
    this.fragmentProviders = fragmentProviders;
  }

  @Override
  public Fragment a(ClassLoader classLoader, String className) {
    Class fragmentClass = j_2.d(classLoader, className);
    // Lookup uses the exact Class as key. A subclass of a mapped fragment, or a key whose value is
    // null, falls back to super.a.
    f.a.a<Fragment> provider = fragmentProviders.get(fragmentClass);
    if (provider != null) {
      return provider.get();
    }
    return super.a(classLoader, className);
  }
}
