// Stand-in for Google Play Billing, a service no registry serves at the API this app calls: the callbacks.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
