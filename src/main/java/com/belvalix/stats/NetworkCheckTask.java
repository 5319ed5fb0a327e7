/*
 * Classifies the active network once per run into a numeric code and, when the code shows any
 * network, calls SessionStats.initFromContext with the stored context so a due report can be sent.
 * It keeps no state besides the monitor and context given to the constructor.
 */
package com.belvalix.stats;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.common.util.PrefsStore;

final class NetworkCheckTask implements Runnable {
    final NetworkMonitor monitor;
    final Context context;

    NetworkCheckTask(NetworkMonitor monitor, Context context) {
        this.monitor = monitor;
        this.context = context;
    }

    public final void run() {
        boolean connected = false;
        int networkType = 0;
        ConnectivityManager manager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // 0: none, 1: wifi, 3: 2G mobile, 4: LTE, 10: other mobile, 100: other
        if (info == null || !info.isAvailable()) {
            networkType = 0;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            networkType = 1;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {

            int subtype = info.getSubtype();
            // CDMA, GPRS and EDGE subtypes map to 3, LTE maps to 4, and any other mobile subtype,
            // such as UMTS, maps to 10.
            if (subtype != TelephonyManager.NETWORK_TYPE_CDMA && subtype != TelephonyManager.NETWORK_TYPE_GPRS
                    && subtype != TelephonyManager.NETWORK_TYPE_EDGE) {
                if (subtype == TelephonyManager.NETWORK_TYPE_LTE) {
                    networkType = 4;
                } else {
                    networkType = 10;
                }
            } else {
                networkType = 3;
            }
        } else {
            networkType = 100;
        }

        if (networkType != 0) {
            connected = true;
        }

        if (connected) {
            PrefsStore.log();
            SessionStats.initFromContext(this.context);
        }

    }
}
