/*
 * Static setter that stores the given BillingClientLifecycle directly in a SettingsActivity's
 * billingRepository field, without checks.
 */
package net.raltenix.airsonicplayer.ui.activity;

import net.raltenix.airsonicplayer.billing.BillingClientLifecycle;

public final class SettingsActivityInjector {
    public static void injectBillingLifecycle(SettingsActivity $this$inject, BillingClientLifecycle billingRepository) {
        $this$inject.billingRepository = billingRepository;
    }
}
