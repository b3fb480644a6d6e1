/*
 * DES encryption of data kept on the device (the stored user JSON), as Base64 text. A failed
 * encrypt or decrypt gives null.
 */
package com.zenronex.days.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesCrypto {
    /**
     * Encrypt and decrypt both build their Cipher from this string, so it must stay the same for
     * as long as encrypted text is stored.
     */
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
    /**
     * DES takes an 8-byte key. The literal's UTF-8 bytes are used as they are, and this one
     * constant serves both methods, so text encrypted under one key value cannot be read back
     * under another.
     */
    private static final SecretKeySpec KEY = new SecretKeySpec("DaysKey8".getBytes(StandardCharsets.UTF_8), "DES");

    public static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            // NO_WRAP gives a single line with no line breaks, and decrypt decodes with the same
            // flag.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // A null argument fails on getBytes and also ends up here, so callers have to check
            // the result for null.
            return null;
        }
    }

    public static String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            // Malformed Base64, or a padding check that fails on altered data, throws and ends in
            // the null below.
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
