/*
 * Static setters that store billing, fragment factory, playback settings and view-model factory
 * dependencies directly into MainActivity's fields, one value per call and with no checks.
 */
package net.raltenix.airsonicplayer.ui.activity;

import androidx.fragment.app.FragmentFactory;
import androidx.lifecycle.ViewModelProvider;

import net.raltenix.airsonicplayer.billing.BillingClientLifecycle;
import net.raltenix.airsonicplayer.ui.PlaybackSettings;

public final class MainActivityInjector {
    public static void injectBillingLifecycle(MainActivity $this$inject, BillingClientLifecycle billingRepository) {
        $this$inject.billingRepository = billingRepository;
    }

    /**
     * The FragmentFactory is only stored in fragmentFactory; nothing here registers it with a
     * FragmentManager.
     */
    public static void injectFragmentManager(MainActivity $this$inject, FragmentFactory fragmentFactory) {
        $this$inject.fragmentFactory = fragmentFactory;
    }

    public static void injectUserPreferences(MainActivity $this$inject, PlaybackSettings preferenceStorage) {
        $this$inject.preferenceStorage = preferenceStorage;
    }

    public static void injectViewModelFactory(MainActivity $this$inject, ViewModelProvider.Factory viewModelFactory) {
        $this$inject.viewModelFactory = viewModelFactory;
    }
}
