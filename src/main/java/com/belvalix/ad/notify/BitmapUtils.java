package com.belvalix.ad.notify;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class BitmapUtils {

    /** The image in the bytes, null when they hold none. */
    public static Bitmap decode(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Lets go of the view's image; the view may never have been found. */
    public static void release(ImageView view) {
        if (view != null) {
            view.setImageDrawable(null);
        }
    }
}
