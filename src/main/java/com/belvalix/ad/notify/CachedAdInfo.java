package com.belvalix.ad.notify;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * The creative that the SDK cached for an ad, kept in an app file of its own.
 */
public class CachedAdInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public byte[] coverBytes;
    public byte[] iconBytes;
    public String title;
    public String description;
    public String callToAction;

    public static CachedAdInfo load(Context context, String name) {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(name))) {
            return (CachedAdInfo) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
