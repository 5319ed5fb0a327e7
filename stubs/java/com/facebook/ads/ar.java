/*
 * Stand-in for the ad network's click receiver of a native ad (its class renamed by the app's build).
 */
package com.facebook.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ar extends BroadcastReceiver {
    public boolean a;
    public af b;

    public ar(af b) {
        this.b = b;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
