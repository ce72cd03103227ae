/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding. The key and IV are read
 * from SecureKeyStore as Base64 text and decoded when an instance is built. encrypt returns
 * single-line Base64, and decrypt expects that same form. saveImageShowKAndIv writes the Base64
 * pair, so each new instance uses whatever pair was stored last.
 */
package com.zensavo.encryption;

import android.content.Context;
import android.util.Base64;

import com.zensavo.encryption.storage.SystemVariables;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private SecretKey key;
    private IvParameterSpec iv;

    public AesCipher(Context context) {
        // Key and IV are kept Base64-encoded in the secure store
        String K = decodeBase64(com.zensavo.encryption.storage.SecureKeyStore.getValue(context, String.valueOf(SystemVariables.SystemVariables_ImageShow_K_Value.getValue())));
        // The key bytes come from the decoded text in the platform charset. AES accepts only 16,
        // 24 or 32 key bytes, and CBC needs a 16-byte IV. Other sizes make cipher.init throw, and
        // so does a null key or IV left by an exception here. After that, encrypt returns an empty
        // string and decrypt returns null.
        try {
            key = new SecretKeySpec(K.getBytes(), "AES");
            String IV = decodeBase64(com.zensavo.encryption.storage.SecureKeyStore.getValue(context, String.valueOf(SystemVariables.SystemVariables_ImageShow_IV_Value.getValue())));
            iv = new IvParameterSpec(IV.getBytes());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private String decodeBase64(String input) {
        byte[] decodedStr = Base64.decode(input.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        return new String(decodedStr);
    }

    public static void saveImageShowKAndIv(Context appContext, String k, String iv) {
        com.zensavo.encryption.storage.SecureKeyStore.putValue(appContext, String.valueOf(SystemVariables.SystemVariables_ImageShow_K_Value.getValue()), k);
        com.zensavo.encryption.storage.SecureKeyStore.putValue(appContext, String.valueOf(SystemVariables.SystemVariables_ImageShow_IV_Value.getValue()), iv);
    }

    public String encrypt(String input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);

            // The null check runs after init, so null input gives null only when the key and IV
            // are usable. Otherwise init has already thrown and the result is an empty string.
            if (input == null) return null;

            byte[] cipherText = cipher.doFinal(input.getBytes(StandardCharsets.UTF_8));

            // Base64.DEFAULT breaks lines every 76 characters; trim and replace join them back
            // into one line.
            return new String(Base64.encode(cipherText,Base64.DEFAULT)).trim().replace("\n","");
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public String decrypt(String input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);

            if (input == null) return null;

            byte[] plainText = cipher.doFinal(Base64.decode(input.getBytes(),Base64.DEFAULT));

            return new String(plainText, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
