package net.raltenix.airsonicplayer.ui.fragment;

import androidx.fragment.app.j_2;

/**
 * Builds a new InjectingNavHostFragment per get() call, resolving the j_2 value from
 * fragmentFactoryProvider each time rather than caching it.
 */
public final class InjectingNavHostFragmentFactory implements e.b.e_2<InjectingNavHostFragment> {
  private final f.a.a<j_2> fragmentFactoryProvider;

  public InjectingNavHostFragmentFactory(f.a.a<j_2> fragmentFactoryProvider) {
    this.fragmentFactoryProvider = fragmentFactoryProvider;
  }

  @Override
  public InjectingNavHostFragment get() {
    return newInstance(fragmentFactoryProvider.get());
  }

  public static InjectingNavHostFragmentFactory create(
      f.a.a<j_2> fragmentFactoryProvider) {
    return new InjectingNavHostFragmentFactory(fragmentFactoryProvider);
  }

  public static InjectingNavHostFragment newInstance(j_2 fragmentFactory) {
    return new InjectingNavHostFragment(fragmentFactory);
  }
}
