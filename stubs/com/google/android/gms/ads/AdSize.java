// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which this project's
// package registries do not serve. Here the size is only a marker; no ad is drawn.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
