// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which this project's
// package registries do not serve. Here a request carries nothing; no ad is fetched.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
