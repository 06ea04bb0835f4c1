/*
 * Stores and reads strings in one private SharedPreferences file. put saves Base64 of a 16-byte IV
 * followed by AES-CBC ciphertext, and get splits that blob at byte 16 and decrypts it with a key
 * rebuilt by cipher() from the same secKey. Both calls must get the same secKey. Reading an
 * encrypted entry with null returns the Base64 text, and reading a plain entry with a secKey
 * normally ends in null.
 */
package com.galnerex.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import javax.inject.Inject;

/**
 * Values kept in the app's private shared preferences. With a secKey the value is stored
 * AES-encrypted (key from the SHA-256 of secKey, random IV in front); with null it is stored as is.
 */
public class PreferenceService {

    public static final Logger log = LoggerFactory.getLogger(PreferenceService.class);
    private static final String PREFERENCES = "preferences";

    @Inject
    public PreferenceService() {
    }

    /** The value under key, decrypted with secKey when given; null when absent or unreadable. */
    public String get(Context context, String key, String secKey) {
        // An absent key gives null whether or not secKey is set.
        String stored = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null);
        if (stored == null || secKey == null) {
            return stored;
        }
        try {
            byte[] data = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, secKey, Arrays.copyOfRange(data, 0, 16));
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            log.error("PreferenceService.get error. " + e.getMessage());
            return null;
        }
    }

    public void put(Context context, String key, String value, String secKey) {
        String stored = value;
        if (value != null && secKey != null) {
            try {
                // A fresh random IV on every put makes the same value encrypt differently each
                // time.
                byte[] iv = new byte[16];
                new SecureRandom().nextBytes(iv);
                // Example: "abc" is 3 bytes, PKCS5 pads it to 16, data is 16 + 16 = 32 bytes, and
                // the stored Base64 text is 44 characters.
                byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, secKey, iv).doFinal(value.getBytes(StandardCharsets.UTF_8));
                byte[] data = new byte[16 + encrypted.length];
                System.arraycopy(iv, 0, data, 0, 16);
                System.arraycopy(encrypted, 0, data, 16, encrypted.length);
                stored = Base64.encodeToString(data, Base64.NO_WRAP);
            } catch (Exception e) {
                // Unlike get, a failure here throws, and nothing is written.
                throw new IllegalStateException(e);
            }
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(key, stored);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following get already sees the new value.
        editor.apply();
    }

    private static Cipher cipher(int mode, String secKey, byte[] iv) throws Exception {
        // Of the 32-byte SHA-256 digest only the first 16 bytes are kept, giving an AES-128 key
        // from a secKey of any length.
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(secKey.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
