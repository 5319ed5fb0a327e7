/*
 * Holds the native ad that AdLoader.requestFillrate creates and starts loading.
 */
package com.belvalix.ad.notify;

import com.facebook.ads.af;

public class AdResult {
    public af nativeAd;
}
