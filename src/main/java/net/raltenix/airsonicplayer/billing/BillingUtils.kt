package net.raltenix.airsonicplayer.billing

import com.android.billingclient.api.Purchase

object BillingUtils {
    /** True when [purchases] hold [sku] in the PURCHASED state; a pending purchase does not count. */
    @JvmStatic
    fun hasPurchase(purchases: List<Purchase>?, sku: String): Boolean =
        purchases?.any { sku in it.skus && it.purchaseState == Purchase.PurchaseState.PURCHASED } == true

    @JvmStatic
    fun isPurchased(purchases: List<Purchase>?, sku: String): Boolean = hasPurchase(purchases, sku)
}
