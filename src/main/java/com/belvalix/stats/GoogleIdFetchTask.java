/*
 * Reads the advertising id for SessionStats.appContext and passes it to SessionStats.setGoogleId;
 * any exception is dropped, so nothing is set.
 */
package com.belvalix.stats;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

final class GoogleIdFetchTask implements Runnable {

    public final void run() {
        try {
            SessionStats.setGoogleId(AdvertisingIdClient.getAdvertisingIdInfo(SessionStats.appContext).getId());
        } catch (Exception e) {
        }
    }
}
