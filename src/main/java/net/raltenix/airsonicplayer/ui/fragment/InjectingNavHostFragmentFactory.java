/*
 * Supplies InjectingNavHostFragment instances to the dependency graph, each one handed the
 * FragmentFactory it should use. create() mirrors the public constructor.
 */
package net.raltenix.airsonicplayer.ui.fragment;

import androidx.fragment.app.FragmentFactory;

/**
 * Builds a new InjectingNavHostFragment per get() call, resolving the FragmentFactory value from
 * fragmentFactoryProvider each time rather than caching it.
 */
public final class InjectingNavHostFragmentFactory implements dagger.internal.Factory<InjectingNavHostFragment> {
  private final javax.inject.Provider<FragmentFactory> fragmentFactoryProvider;

  public InjectingNavHostFragmentFactory(javax.inject.Provider<FragmentFactory> fragmentFactoryProvider) {
    this.fragmentFactoryProvider = fragmentFactoryProvider;
  }

  @Override
  public InjectingNavHostFragment get() {
    return newInstance(fragmentFactoryProvider.get());
  }

  public static InjectingNavHostFragmentFactory create(
      javax.inject.Provider<FragmentFactory> fragmentFactoryProvider) {
    return new InjectingNavHostFragmentFactory(fragmentFactoryProvider);
  }

  /**
   * Usable directly when a FragmentFactory is already at hand, with no holder involved.
   */
  public static InjectingNavHostFragment newInstance(FragmentFactory fragmentFactory) {
    return new InjectingNavHostFragment(fragmentFactory);
  }
}
