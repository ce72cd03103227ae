/*
 * Encrypts text to Base64 DESede ciphertext. The constructor turns the Base64 key into a fixed
 * 24-byte key once, and every encrypt call builds a new cipher from that key.
 */
package com.zensavo.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a query string with DESede under a Base64 key; the result is Base64 text, which may hold line breaks.
 */
public class QueryStringCrypter {
    private final SecretKeySpec key;

    public QueryStringCrypter(String base64Key) {
        byte[] keyBytes = Base64.decode(base64Key, Base64.DEFAULT);
        // DESede takes 24 key bytes; a shorter key is repeated to fill them.
        byte[] desedeKey = new byte[24];
        for (int i = 0; i < desedeKey.length; i++) {
            // Example: a 16-byte key fills bytes 0 to 15, then bytes 16 to 23 repeat bytes 0 to 7.
            desedeKey[i] = keyBytes[i % keyBytes.length];
        }
        this.key = new SecretKeySpec(desedeKey, "DESede");
    }

    public String encrypt(String query) {
        try {
            // A new Cipher is created on each call, so no cipher state is shared between calls.
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Example: a 5-byte query pads to 8 bytes of ciphertext, which encode to 12 Base64
            // characters plus the line break that Base64.DEFAULT adds.
            return Base64.encodeToString(cipher.doFinal(query.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
        } catch (GeneralSecurityException e) {
            // Checked crypto errors become an unchecked exception, so encrypt never returns null.
            throw new IllegalStateException(e);
        }
    }
}
