/*
 * Stand-in for the support library's local broadcast manager (its class renamed by the app's
 * build): it unregisters through the context it was made for.
 */
package android.support.v4.b;

import android.content.BroadcastReceiver;
import android.content.Context;

public class e {
    private final Context context;

    private e(Context context) {
        this.context = context;
    }

    public static e a(Context context) {
        return new e(context);
    }

    public void a(BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }
}
