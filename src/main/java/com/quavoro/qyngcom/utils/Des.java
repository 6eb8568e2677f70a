package com.quavoro.qyngcom.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES (CBC, PKCS5 padding) with texts in Base64. The key is the first 8 bytes of the key text,
 * which is also the IV. The Base64 text may carry line breaks; callers that send it in a header
 * remove them.
 */
public class Des {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Key of the requests that carry an encoded strJson without a key of their own.
     */
    private static final String DEFAULT_KEY = "qyngapp8";

    public static String encode(String data) {
        return encode(DEFAULT_KEY, data);
    }

    public static String encode(String key, String data) {
        try {
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(UTF8));
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            throw new IllegalArgumentException("DES encode failed", e);
        }
    }

    public static String decode(String key, String data) {
        try {
            byte[] bytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(bytes, UTF8);
        } catch (Exception e) {
            throw new IllegalArgumentException("DES decode failed", e);
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = Arrays.copyOf(key.getBytes(UTF8), 8);
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, secretKey, new IvParameterSpec(keyBytes));
        return cipher;
    }
}
