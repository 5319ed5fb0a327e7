package com.belvalix.ad.notify;

import com.belvalix.ad.FullScreenAd;
import com.facebook.ads.af;

/**
 * The ads that the notification screen shows, handed over by the SDK's loader.
 */
public class AdHolder {
    public static af nativeAd;
    public static FullScreenAd fullScreenAd = new FullScreenAd();
}
