package com.belvalix.ad.notify;

import android.content.Context;

/**
 * Looks the SDK's resources up by name, so that it needs no R class of the host app.
 */
public class ResourceHelper {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static int getLayout(String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
