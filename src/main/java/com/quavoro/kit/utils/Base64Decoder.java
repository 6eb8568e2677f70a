package com.quavoro.kit.utils;

import android.util.Base64;

/**
 * Standard Base64; line breaks in the text are ignored.
 */
public class Base64Decoder {

    public static byte[] decodeToBytes(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
