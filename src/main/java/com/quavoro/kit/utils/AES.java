/*
 * Encrypts a string with AES under a key made from the password's bytes and returns Base64 text,
 * and reverses that. The public String methods convert between text and bytes and hand off to
 * private byte-array overloads, which build a fresh Cipher on each call. Any exception is printed
 * and turned into an empty string.
 */
package com.quavoro.kit.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密
 */
public class AES {

    /**
     * 加密
     *
     * @param encryptPwd 加密密码
     * @param content    明文
     * @return 密文
     */
    public static String encrypt(String encryptPwd, String content) {
        try {
            // The password's bytes are used directly as the AES key. A password whose byte length
            // is not 16, 24 or 32 makes cipher.init throw, and the method then returns "".
            return Base64Encoder.encode(encrypt(encryptPwd, content.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 解密
     *
     * @param decryptPwd 解密密码
     * @param content    密文
     * @return 明文
     */
    public static String decrypt(String decryptPwd, String content) {
        try {
            // Reverses encrypt: Base64 text becomes bytes, the bytes are decrypted, and the result
            // is turned back into a string. A wrong key or malformed Base64 ends in the catch and
            // yields "".
            byte[] bytes = decrypt(decryptPwd, Base64Decoder.decodeToBytes(content));
            return new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    private static byte[] encrypt(String key, byte[] data) throws Exception {
        // The bare "AES" transformation leaves mode and padding to the provider default. The
        // decrypt overload uses the same string so that both sides match.
        Cipher cipher = Cipher.getInstance("AES");
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        return cipher.doFinal(data);
    }


    private static byte[] decrypt(String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        return cipher.doFinal(data);
    }
}
