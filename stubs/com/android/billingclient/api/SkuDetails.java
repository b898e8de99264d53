// Stand-in for Google Play Billing, a service no registry serves at the API this app calls: a product the store offers.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
