/*
 * Runs the billing lifecycle singleton against a Robolectric activity whose billing service is
 * never reached. It checks the purchases the singleton publishes and the buy flow PremiumViewModel
 * builds from them. Tests push SKU details and purchase updates straight into its callbacks, then
 * drain the main looper so posted updates land before each assertion.
 */
package net.raltenix.airsonicplayer.billing

import android.os.Looper.getMainLooper
import androidx.activity.ComponentActivity
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import net.raltenix.airsonicplayer.ui.browse.PremiumViewModel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BillingClientLifecycleTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * Observing the activity's lifecycle lets the singleton react to the activity's start; the
     * first test expects its setup log once the looper runs.
     */
    private val billing = BillingClientLifecycle.getInstance(activity.application).also { activity.lifecycle.addObserver(it) }
    private val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()
    private val premiumDetails = mutableListOf(SkuDetails("""{"productId":"premium","type":"inapp","price":"2 €"}"""))

    private fun idle() = shadowOf(getMainLooper()).idle()
    /**
     * Each purchase state gets its own token, so state 0 yields tok0. The tests treat state 4 as
     * pending and state 0 as owned.
     */
    private fun premium(state: Int) =
        Purchase("""{"productIds":["premium"],"purchaseState":$state,"purchaseToken":"tok$state","acknowledged":false}""", "")

    @Test
    fun startsUnpaidAndTheUnreachableServiceRefusesTheBuyFlow() {
        idle()
        // Setup is expected to have ended with code 3 before any purchase exists.
        assertTrue(ShadowLog.getLogsForTag("BillingLifecycle").any { it.msg.startsWith("billing setup: 3") })
        assertTrue(billing.purchases.value.isEmpty())
        assertFalse(BillingUtils.hasPurchase(billing.purchases.value, "premium"))
        val premiumVm = PremiumViewModel(billing)
        premiumVm.purchasePremium()
        idle()
        // With no SKU details yet, no flow params are published.
        assertNull(premiumVm.billingFlowParams.value)
        billing.onSkuDetailsResponse(ok, premiumDetails)
        premiumVm.purchasePremium()
        idle()
        // Once premium details arrive the view model publishes params, but launching them reports
        // SERVICE_DISCONNECTED and adds no purchase.
        val params = premiumVm.billingFlowParams.value!!
        assertEquals(BillingResponseCode.SERVICE_DISCONNECTED, billing.launchBillingFlow(activity, params))
        idle()
        assertTrue(billing.purchases.value.isEmpty())
    }

    @Test
    fun premiumHandedInShowsGetsAcknowledgedAndSkipsTheBuyFlow() {
        // An empty forever observer keeps the LiveData active, so its value follows each update
        // during the test.
        val live = billing.purchases().apply { observeForever {} }
        billing.onPurchasesUpdated(ok, mutableListOf(premium(4)))
        idle()
        // A pending purchase must not count as owning premium.
        assertFalse("pending", BillingUtils.hasPurchase(live.value, "premium"))
        billing.onPurchasesUpdated(ok, mutableListOf(premium(0)))
        idle()
        assertTrue(BillingUtils.hasPurchase(live.value, "premium"))
        val owned = billing.purchases.value.single()
        assertFalse(owned.isAcknowledged)
        // The client never connected, so the acknowledge attempt for tok0 is expected to log a
        // failing code.
        billing.acknowledgePurchase(owned.purchaseToken)
        assertTrue(ShadowLog.getLogsForTag("BillingLifecycle").any { it.msg.startsWith("acknowledge tok0: -1") })
        billing.onSkuDetailsResponse(ok, premiumDetails)
        val premiumVm = PremiumViewModel(billing)
        premiumVm.purchasePremium()
        idle()
        // Already owning premium, purchasePremium publishes no flow params, so no second purchase
        // can begin.
        assertNull(premiumVm.billingFlowParams.value)
    }
}
