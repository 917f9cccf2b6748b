// Stand-in for Google Mobile Ads' AdListener, which is not served here. No ad loads, so the
// stand-ins never call it.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * The only callback in this stub; the real AdListener also has onAdFailedToLoad, onAdOpened
     * and onAdClosed.
     */
    public void onAdLoaded() {
    }
}
