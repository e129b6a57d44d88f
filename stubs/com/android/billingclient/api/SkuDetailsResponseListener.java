// Stand-in for the Google Play Billing library (com.android.billingclient.api), which this
// project's package registries do not serve. Here it gets one SkuDetails per requested id.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
