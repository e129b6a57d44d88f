// Stand-in for the Google Play Billing library (com.android.billingclient.api), which this
// project's package registries do not serve. Here it carries only the response code.
package com.android.billingclient.api;

/**
 * Lacks the library's debug message.
 */
public class BillingResult {

    private final int Response_Code;

    BillingResult(int responseCode) {
        Response_Code = responseCode;
    }

    public int getResponseCode() {
        return Response_Code;
    }
}
