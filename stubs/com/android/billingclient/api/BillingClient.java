// Stand-in for the Google Play Billing library (com.android.billingclient.api), which this
// project's package registries do not serve. Here nothing is paid: setup and queries answer OK at
// once (callbacks are called directly), the purchase flow answers USER_CANCELED unless a test set
// the next purchase with setNextPurchase, and consuming always answers OK.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_ALREADY_OWNED = 7;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    public static class Builder {
        private PurchasesUpdatedListener Listener;

        private Builder() {
        }

        /**
         * Ignored here; the library's build() throws without it.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            Listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(Listener);
        }
    }

    // Test-only hook: the purchase the next billing flow returns; used once, then cleared.
    private static Purchase Next_Purchase;

    private final PurchasesUpdatedListener Listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        Listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static void setNextPurchase(Purchase purchase) {
        Next_Purchase = purchase;
    }

    public void startConnection(BillingClientStateListener listener) {
        // Answers at once on the caller's thread; the library answers later, asynchronously.
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.Skus_List) {
            details.add(new SkuDetails(sku));
        }
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    /**
     * The library returns only whether the flow launched.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = Next_Purchase;
        Next_Purchase = null;
        if (purchase == null) {
            BillingResult canceled = new BillingResult(BillingResponseCode.USER_CANCELED);
            Listener.onPurchasesUpdated(canceled, null);
            return canceled;
        }
        BillingResult ok = new BillingResult(BillingResponseCode.OK);
        Listener.onPurchasesUpdated(ok, Collections.singletonList(purchase));
        return ok;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        listener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.Purchase_Token);
    }
}
