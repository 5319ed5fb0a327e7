/*
 * Stand-in for the ad network's interstitial ad: it loads when the native ad stand-in (af) has
 * fill, and keeps that it was shown instead of showing anything.
 */
package com.facebook.ads;

public class InterstitialAd {
    private final af ad;
    public boolean shown;

    public InterstitialAd(String placementId) {
        ad = new af(placementId);
    }

    public void loadAd() {
        ad.loadAd();
    }

    public boolean isAdLoaded() {
        return ad.b();
    }

    public void show() {
        shown = true;
    }

    public void destroy() {
        ad.q();
    }
}
