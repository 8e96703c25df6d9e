/*
 * Supplies MusicLibraryFragment instances to the dependency graph, passing each new fragment a
 * FragmentFactory and a BillingClientLifecycle. create() and the public constructor yield the same
 * object, and newInstance() builds a fragment from values the caller already holds.
 */
package net.raltenix.airsonicplayer.ui.fragment;

import androidx.fragment.app.FragmentFactory;

import net.raltenix.airsonicplayer.billing.BillingClientLifecycle;

/**
 * Builds a new MusicLibraryFragment on each get() call. The FragmentFactory value and the
 * BillingClientLifecycle are both resolved from their holders at that moment, in that order.
 */
public final class MusicLibraryFragmentFactory implements dagger.internal.Factory<MusicLibraryFragment> {
  private final javax.inject.Provider<FragmentFactory> fragmentFactoryProvider;

  /**
   * Resolved second in get(), after the FragmentFactory; if the first holder throws, this one is
   * never asked.
   */
  private final javax.inject.Provider<BillingClientLifecycle> billingLifecycleProvider;

  public MusicLibraryFragmentFactory(javax.inject.Provider<FragmentFactory> fragmentFactoryProvider,
      javax.inject.Provider<BillingClientLifecycle> billingLifecycleProvider) {
    this.fragmentFactoryProvider = fragmentFactoryProvider;
    this.billingLifecycleProvider = billingLifecycleProvider;
  }

  @Override
  public MusicLibraryFragment get() {
    return newInstance(fragmentFactoryProvider.get(), billingLifecycleProvider.get());
  }

  public static MusicLibraryFragmentFactory create(
      javax.inject.Provider<FragmentFactory> fragmentFactoryProvider,
      javax.inject.Provider<BillingClientLifecycle> billingLifecycleProvider) {
    return new MusicLibraryFragmentFactory(fragmentFactoryProvider, billingLifecycleProvider);
  }

  public static MusicLibraryFragment newInstance(FragmentFactory fragmentFactory,
      BillingClientLifecycle lifecycle) {
    // The fragment receives the values directly rather than their holders, so it keeps whatever
    // was supplied when it was created.
    return new MusicLibraryFragment(fragmentFactory, lifecycle);
  }
}
