package net.raltenix.airsonicplayer.ui.fragment;

import androidx.fragment.app.j_2;

import net.raltenix.airsonicplayer.billing.BillingClientLifecycle;

/**
 * Builds a new MusicLibraryFragment on each get() call. The j_2 value and the
 * BillingClientLifecycle are both resolved from their holders at that moment, in that order.
 */
public final class MusicLibraryFragmentFactory implements e.b.e_2<MusicLibraryFragment> {
  private final f.a.a<j_2> fragmentFactoryProvider;

  private final f.a.a<BillingClientLifecycle> billingLifecycleProvider;

  public MusicLibraryFragmentFactory(f.a.a<j_2> fragmentFactoryProvider,
      f.a.a<BillingClientLifecycle> billingLifecycleProvider) {
    this.fragmentFactoryProvider = fragmentFactoryProvider;
    this.billingLifecycleProvider = billingLifecycleProvider;
  }

  @Override
  public MusicLibraryFragment get() {
    return newInstance(fragmentFactoryProvider.get(), billingLifecycleProvider.get());
  }

  public static MusicLibraryFragmentFactory create(
      f.a.a<j_2> fragmentFactoryProvider,
      f.a.a<BillingClientLifecycle> billingLifecycleProvider) {
    return new MusicLibraryFragmentFactory(fragmentFactoryProvider, billingLifecycleProvider);
  }

  /**
   * Direct construction path with already-resolved values.
   */
  public static MusicLibraryFragment newInstance(j_2 fragmentFactory,
      BillingClientLifecycle lifecycle) {
    return new MusicLibraryFragment(fragmentFactory, lifecycle);
  }
}
