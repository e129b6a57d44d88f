// Stand-in for the Google Play Billing library (com.android.billingclient.api), which this
// project's package registries do not serve. Here a test builds one and hands it to
// BillingClient.setNextPurchase.
package com.android.billingclient.api;

public class Purchase {

    private final String Package_Name;
    private final String Sku;
    private final String Purchase_Token;

    public Purchase(String packageName, String sku, String purchaseToken) {
        Package_Name = packageName;
        Sku = sku;
        Purchase_Token = purchaseToken;
    }

    public String getPurchaseToken() {
        return Purchase_Token;
    }

    public String getPackageName() {
        return Package_Name;
    }
}
