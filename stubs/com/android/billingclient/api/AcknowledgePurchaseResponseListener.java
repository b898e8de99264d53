// Stand-in for Google Play Billing, a service no registry serves at the API this app calls: the callbacks.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
