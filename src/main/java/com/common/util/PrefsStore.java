/*
 * Keeps the statistics' values in the private SharedPreferences file belvalix_stats through the
 * static context, which must be set before any get or put. Unset keys read as 0, 0L or the empty
 * string. Writes use apply(), so they are seen in memory at once and written to disk later. The
 * other static helpers read the version code, make a random UUID, give the time in whole seconds,
 * read a stream to text and format the screen size.
 */
package com.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * The statistics' stored values, over the app's SharedPreferences, and small helpers.
 */
public class PrefsStore {
    public static Context context;

    private static SharedPreferences prefs() {
        return context.getSharedPreferences("belvalix_stats", Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static int getVersionCode(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String newUuid() {
        return UUID.randomUUID().toString();
    }

    public static long nowSeconds() {
        // Integer division truncates, so 1999 ms gives 1 second.
        return System.currentTimeMillis() / 1000L;
    }

    public static String readStream(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = stream.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // The bytes are decoded only after the whole stream is read, so a multi-byte UTF-8
        // character split across two reads stays intact.
        return out.toString("UTF-8");
    }

    /** The screen's size in pixels, width*height. */
    public static String getDeviceInfo(Context ctx) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /** Takes no message: the callers' messages are dropped in this build. */
    public static void log() {
    }
}
