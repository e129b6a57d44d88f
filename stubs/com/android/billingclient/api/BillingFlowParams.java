// Stand-in for the Google Play Billing library (com.android.billingclient.api), which this
// project's package registries do not serve. Here it carries the product to buy.
package com.android.billingclient.api;

public class BillingFlowParams {

    SkuDetails Sku_Details;

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams Params = new BillingFlowParams();

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            Params.Sku_Details = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return Params;
        }
    }
}
