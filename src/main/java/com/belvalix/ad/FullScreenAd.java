/*
 * Wraps the network's interstitial: show() makes a new one for the tag, loads it and shows it only
 * if it reports loaded, and destroy() releases the latest one.
 */
package com.belvalix.ad;

import com.facebook.ads.InterstitialAd;

/**
 * The SDK's full-screen ad, over the ad network's interstitial.
 */
public class FullScreenAd {
    public InterstitialAd interstitialAd;

    public void show(String tag) {
        interstitialAd = new InterstitialAd(tag);
        interstitialAd.loadAd();
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    public void destroy() {
        // This stays null until show() has run once.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
