// Stand-in for the Google Play Billing library (com.android.billingclient.api), which this
// project's package registries do not serve. Here it carries the token to consume and the developer
// payload.
package com.android.billingclient.api;

public class ConsumeParams {

    String Purchase_Token;
    String Developer_Payload;

    private ConsumeParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ConsumeParams Params = new ConsumeParams();

        private Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            Params.Purchase_Token = purchaseToken;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            Params.Developer_Payload = developerPayload;
            return this;
        }

        public ConsumeParams build() {
            return Params;
        }
    }
}
