/*
 * Hashes text with MessageDigest after feeding in the salt first. The digest is then written as
 * two hex digits per byte.
 */
package com.galnerex.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Salted hash of a password, as stored by UserService and compared at login.
 */
public class SecurityUtil {

    /**
     * Digest of salt + text with the named algorithm (e.g. "SHA-256"), as lower-case hex.
     */
    public static String getHash(String text, String algorithm, String salt) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            if (salt != null) {
                digest.update(salt.getBytes(StandardCharsets.UTF_8));
            }
            byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // %02x prints a byte's unsigned value, so -1 gives "ff" and 10 gives "0a"; a
                // 32-byte SHA-256 digest becomes 64 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name becomes an unchecked exception, so callers need no try
            // block.
            throw new IllegalArgumentException(e);
        }
    }
}
