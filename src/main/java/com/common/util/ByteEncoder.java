package com.common.util;

import android.util.Base64;

/**
 * Base64 without line breaks, the encoding of the stats protocol's text fields.
 */
public class ByteEncoder {

    public String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
