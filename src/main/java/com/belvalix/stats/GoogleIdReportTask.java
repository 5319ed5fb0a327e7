/*
 * Passes the Google id that SessionStats holds to the platform's native bridge.
 */
package com.belvalix.stats;

import a.a.a.platform;

final class GoogleIdReportTask implements Runnable {

    public final void run() {
        platform.nativeSetBulldogDeviceId(SessionStats.getGoogleId());
    }
}
