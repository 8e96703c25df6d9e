/*
 * Reads purchases and SKU details from the StateFlows of BillingClientLifecycle by their current
 * value, without collecting them. When premium is requested and not yet owned, it builds
 * BillingFlowParams for the "premium" SKU and posts them to a SingleEventLiveData. Nothing here
 * launches billing. An observer of getBillingFlowParams must take the params and start the flow.
 */
package net.raltenix.airsonicplayer.ui.browse;

import androidx.lifecycle.ViewModel;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;
import java.util.Map;

import net.raltenix.airsonicplayer.billing.BillingClientLifecycle;
import net.raltenix.airsonicplayer.billing.BillingUtils;
import net.raltenix.airsonicplayer.utils.SingleEventLiveData;

/**
 * ViewModel that starts the billing flow for the "premium" purchase.
 */
public final class PremiumViewModel extends ViewModel {

    private final kotlinx.coroutines.flow.StateFlow<List<Purchase>> purchases;
    /**
     * Created here. postBillingFlowForSku is its only source of values.
     */
    private final SingleEventLiveData<BillingFlowParams> billingFlowParams;
    private final kotlinx.coroutines.flow.StateFlow<Map<String, SkuDetails>> skuDetailsMap;


    public PremiumViewModel(BillingClientLifecycle billingClientLifecycle) {
        this.purchases = billingClientLifecycle.getPurchases();
        this.billingFlowParams = new SingleEventLiveData<>();
        this.skuDetailsMap = billingClientLifecycle.getSkuDetailsMap();
    }

    private final void postBillingFlowForSku(String skuId) {
        // If the SKU details have not loaded yet (null map) or the map lacks the id, nothing is
        // posted, so the request is silently dropped.
        Map<String, SkuDetails> map = skuDetailsMap.getValue();
        if(map != null) {
            SkuDetails skuDetails = map.get(skuId);
            if(skuDetails != null) {
                BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                // postValue can be called from any thread. LiveData delivers the value to
                // observers on the main thread.
                billingFlowParams.postValue(params);
            }
        }
    }

    /**
     * Starts the billing flow for "premium" unless it has already been purchased.
     */
    public final void purchasePremium() {
        // The current purchase list is passed to BillingUtils as it stands. A second purchase is
        // only blocked if "premium" already appears in that value.
        if(!BillingUtils.isPurchased(purchases.getValue(), "premium")) {
            postBillingFlowForSku("premium");
        }
    }

    /**
     * Parameters of the billing flow to launch.
     */
    public final SingleEventLiveData<BillingFlowParams> getBillingFlowParams() {
        return billingFlowParams;
    }
}
