package com.belvalix.stats;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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
        ConnectivityManager manager = (ConnectivityManager) this.context.getSystemService("connectivity");
        NetworkInfo info = manager.getActiveNetworkInfo();
        // 0: none, 1: wifi, 3: 2G mobile, 4: LTE, 10: other mobile, 100: other
        if (info == null || !info.isAvailable()) {
            networkType = 0;
        } else if (info.getType() == 1) {
            networkType = 1;
        } else if (info.getType() == 0) {

            int subtype = info.getSubtype();
            if (subtype != 4 && subtype != 1 && subtype != 2) {
                if (subtype == 13) {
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
