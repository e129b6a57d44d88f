// Stand-in for the Google Play Billing library (com.android.billingclient.api), which this
// project's package registries do not serve. Here it carries the requested product ids and type.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {

    List<String> Skus_List;
    String Sku_Type;

    private SkuDetailsParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams Params = new SkuDetailsParams();

        private Builder() {
        }

        public Builder setSkusList(List<String> skusList) {
            Params.Skus_List = skusList;
            return this;
        }

        public Builder setType(String type) {
            Params.Sku_Type = type;
            return this;
        }

        public SkuDetailsParams build() {
            return Params;
        }
    }
}
