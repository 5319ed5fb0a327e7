package com.belvalix.ad.notify;

import com.facebook.ads.af;

public class AdLoader {

    /** Asks the ad network for an ad of the placement (fill-rate request). */
    public static AdResult requestFillrate(String placementId) {
        AdResult result = new AdResult();
        result.nativeAd = new af(placementId);
        result.nativeAd.loadAd();
        return result;
    }
}
