// Stand-in for the ad service's interstitial (no network): loading makes it ready at once, and
// showing displays nothing, so the ad counts as closed straight away.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** No ad is fetched, so the unit id is not kept. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    /** Whether an ad is loaded. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the ad: it closes at once. */
    public void show() {
        // Closes even when not loaded, unlike the real ad, which then shows nothing.
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
