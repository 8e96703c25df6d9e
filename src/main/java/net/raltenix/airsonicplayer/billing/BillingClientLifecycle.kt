/*
 * Wraps one Play Billing client for the app: activities register as lifecycle observers, the first
 * to be created opens the connection and the last to be destroyed closes it. Once setup succeeds
 * it asks Google Play for the in-app SKU details of the premium roles and for the current
 * purchases. The answers are published through two StateFlows, each replacing its whole value on a
 * good response. Failed responses leave the last published value as it was and are only logged.
 */
package net.raltenix.airsonicplayer.billing

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import net.raltenix.airsonicplayer.RoleConstants

/**
 * Play Billing connection shared by the activities that observe it. Purchases and SKU details
 * stay empty until Google Play answers.
 */
class BillingClientLifecycle private constructor(private val app: Application) : DefaultLifecycleObserver,
    BillingClientStateListener, PurchasesUpdatedListener, PurchasesResponseListener, SkuDetailsResponseListener {

    private val purchaseFlow = MutableStateFlow<List<Purchase>>(emptyList())
    private val skuDetailsFlow = MutableStateFlow<Map<String, SkuDetails>>(emptyMap())
    /**
     * Activities currently observing; it is a set, so an owner that reports onCreate twice is
     * counted once.
     */
    private val owners = HashSet<LifecycleOwner>()
    /**
     * Replaced in onCreate once its state is CLOSED, because a BillingClient that has ended its
     * connection cannot be reconnected.
     */
    private var billingClient = newClient()

    val purchases: StateFlow<List<Purchase>> get() = purchaseFlow
    val skuDetailsMap: StateFlow<Map<String, SkuDetails>> get() = skuDetailsFlow

    /**
     * Each call wraps the flow in a new LiveData, which delivers the current list once it is
     * observed.
     */
    fun purchases(): LiveData<List<Purchase>> = purchases.asLiveData()

    private fun newClient() = BillingClient.newBuilder(app).setListener(this).enablePendingPurchases().build()

    override fun onCreate(owner: LifecycleOwner) {
        owners.add(owner)
        if (billingClient.connectionState == BillingClient.ConnectionState.CLOSED) billingClient = newClient()
        // Only a DISCONNECTED client is started, so an observer arriving while the client is
        // CONNECTING or CONNECTED shares that connection.
        if (billingClient.connectionState == BillingClient.ConnectionState.DISCONNECTED) billingClient.startConnection(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The connection ends with the last observing activity.
        if (owners.remove(owner) && owners.isEmpty()) billingClient.endConnection()
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "billing setup: ${result.responseCode} ${result.debugMessage}")
            return
        }
        // The SKU list comes from RoleConstants premiumRoles; the details arrive in
        // onSkuDetailsResponse and the purchases in onQueryPurchasesResponse.
        val params = SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.INAPP)
            .setSkusList(RoleConstants.INSTANCE.premiumRoles).build()
        billingClient.querySkuDetailsAsync(params, this)
        queryPurchases()
    }

    override fun onBillingServiceDisconnected() {}

    private fun queryPurchases() = billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, this)

    override fun onQueryPurchasesResponse(result: BillingResult, purchases: MutableList<Purchase>) {
        // An OK answer swaps in a copy of the list; StateFlow does not emit again when the new
        // list equals the old one.
        if (result.responseCode == BillingClient.BillingResponseCode.OK) purchaseFlow.value = purchases.toList()
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // A null list with an OK code, or any other code such as a cancelled purchase, only logs
        // and keeps the previous purchases.
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            purchaseFlow.value = purchases.toList()
        } else {
            Log.w(TAG, "purchases updated: ${result.responseCode} ${result.debugMessage}")
        }
    }

    override fun onSkuDetailsResponse(result: BillingResult, details: MutableList<SkuDetails>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK && details != null) {
            // Keyed by SKU id; if two entries share an id, the later one wins.
            skuDetailsFlow.value = details.associateBy { it.sku }
        }
    }

    /** Returns the response code of Google Play; a refused flow also reaches [onPurchasesUpdated]. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): Int =
        billingClient.launchBillingFlow(activity, params).responseCode

    fun acknowledgePurchase(purchaseToken: String) {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
        // After a successful acknowledgement the purchases are read again so observers see the
        // updated state.
        billingClient.acknowledgePurchase(params) { result ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) queryPurchases()
            else Log.w(TAG, "acknowledge $purchaseToken: ${result.responseCode} ${result.debugMessage}")
        }
    }

    companion object {
        private const val TAG = "BillingLifecycle"

        /** The app graph keeps the one instance (AirsonicAppComponent wraps its provider in SingleCheck). */
        @JvmStatic
        fun getInstance(app: Application) = BillingClientLifecycle(app)
    }
}
