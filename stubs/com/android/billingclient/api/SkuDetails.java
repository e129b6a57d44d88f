// Stand-in for the Google Play Billing library (com.android.billingclient.api), which this
// project's package registries do not serve. Here it holds only the product id.
package com.android.billingclient.api;

public class SkuDetails {

    private final String Sku;

    SkuDetails(String sku) {
        Sku = sku;
    }

    public String getSku() {
        return Sku;
    }
}
