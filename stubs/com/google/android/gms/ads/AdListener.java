// Stand-in for the ad service's listener (no network).
package com.google.android.gms.ads;

/**
 * The real listener has more callbacks.
 */
public abstract class AdListener {
    /** Called when the interstitial has been closed. */
    public void onAdClosed() {
    }
}
