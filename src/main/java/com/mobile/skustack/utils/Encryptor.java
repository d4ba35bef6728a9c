package com.mobile.skustack.utils;

import android.util.Base64;

import com.mobile.skustack.log.Trace;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the passwords the app keeps on the device (remembered and cached logins) and the
 * order confirmation codes printed on labels. AES (CBC, PKCS5 padding), Base64 text out.
 */
public class Encryptor {

    /**
     * The key and IV are derived from this app-wide phrase.
     */
    private static final String KEY_PHRASE = "com.mobile.skustack.Encryptor";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private Encryptor() {}

    private static byte[] digest(String algorithm, String text, int length) throws Exception {
        byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[length];
        System.arraycopy(hash, 0, out, 0, length);
        return out;
    }

    private static Cipher getCipher(int mode) throws Exception {
        SecretKeySpec key = new SecretKeySpec(digest("SHA-256", KEY_PHRASE, 16), "AES");
        IvParameterSpec iv = new IvParameterSpec(digest("MD5", KEY_PHRASE, 16));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key, iv);
        return cipher;
    }

    /**
     * Returns @text encrypted as Base64 text ("" for null or on error).
     */
    public static String encryptString(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] encrypted = getCipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            Trace.printStackTrace(Encryptor.class, e);
        }
        return "";
    }

    /**
     * Reverses encryptString ("" for null, empty or unreadable text).
     */
    public static String decryptString(String encryptedText) {
        if (encryptedText == null || encryptedText.isEmpty()) {
            return "";
        }
        try {
            byte[] decrypted = getCipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encryptedText, Base64.NO_WRAP));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Trace.printStackTrace(Encryptor.class, e);
        }
        return "";
    }

    /**
     * The confirmation code printed with an order id: the id encrypted as by encryptString.
     */
    public static String encryptOrderConfirmationCode(String orderID) {
        return encryptString(orderID);
    }
}
