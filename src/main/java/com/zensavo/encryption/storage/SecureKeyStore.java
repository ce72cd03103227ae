/*
 * Stores string values in CryptoPrefs, building each instance with a random UUID that is kept in
 * plain SharedPreferences. putValue writes directly. getValue first checks five static cache
 * slots, one per known SystemVariables key, and otherwise reads from CryptoPrefs. The slots are
 * static, so every caller in the process shares them.
 */
package com.zensavo.encryption.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.andreacioccarelli.cryptoprefs.CryptoPrefs;

import java.util.UUID;

public class SecureKeyStore {
    static String prefsName =  "generateOrCreateK_";
    static String imageShowKCache = "";
    static String imageShowIvCache = "";
    static String renewTokenKCache = "";
    static String renewTokenIvCache = "";
    static String openOtherAppKCache = "";

    /**
     * Creates the UUID on the first call and reuses it afterwards. Every putValue and getValue
     * passes it to CryptoPrefs, so all stored values depend on it staying the same.
     */
    public static String getOrCreateKey(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String k = prefs.getString("K_", "");

        if (k.isEmpty()) {
            SharedPreferences.Editor editor = prefs.edit();
            k = UUID.randomUUID().toString();
            editor.putString("K_", k);
            editor.apply();
        }

        // Re-reads instead of returning k; apply updates the in-memory preferences at once, so a
        // newly made UUID is already visible.
        return prefs.getString("K_", "");
    }

    /**
     * Returns an empty string when the key matches no slot or its slot is empty, and getValue
     * treats that as a cache miss.
     */
    private static String getCachedValue(String key) {
        if (String.valueOf(SystemVariables.SystemVariables_RenewToken_IV_Value.getValue()).equals(key) && !renewTokenIvCache.isEmpty()) {
            return renewTokenIvCache;
        } else if (String.valueOf(SystemVariables.SystemVariables_ImageShow_K_Value.getValue()).equals(key) && !imageShowKCache.isEmpty()) {
            return imageShowKCache;
        } else if (String.valueOf(SystemVariables.SystemVariables_ImageShow_IV_Value.getValue()).equals(key) && !imageShowIvCache.isEmpty()) {
            return imageShowIvCache;
        } else if (String.valueOf(SystemVariables.SystemVariables_RenewToken_K_Value.getValue()).equals(key) && !renewTokenKCache.isEmpty()) {
            return renewTokenKCache;
        } else if (String.valueOf(SystemVariables.SystemVariables_OpenOtherApplicationEncryptK_Value.getValue()).equals(key) && !openOtherAppKCache.isEmpty()) {
            return openOtherAppKCache;
        }

        return "";
    }

    // Only overwrites a cache slot that already holds a value
    private static void cacheValue(String key, String value) {
        if (String.valueOf(SystemVariables.SystemVariables_RenewToken_IV_Value.getValue()).equals(key) && !renewTokenIvCache.isEmpty()) {
            renewTokenIvCache = value;
        } else if (String.valueOf(SystemVariables.SystemVariables_ImageShow_K_Value.getValue()).equals(key) && !imageShowKCache.isEmpty()) {
            imageShowKCache = value;
        } else if (String.valueOf(SystemVariables.SystemVariables_ImageShow_IV_Value.getValue()).equals(key) && !imageShowIvCache.isEmpty()) {
            imageShowIvCache = value;
        } else if (String.valueOf(SystemVariables.SystemVariables_RenewToken_K_Value.getValue()).equals(key) && !renewTokenKCache.isEmpty()) {
            renewTokenKCache = value;
        } else if (String.valueOf(SystemVariables.SystemVariables_OpenOtherApplicationEncryptK_Value.getValue()).equals(key) && !openOtherAppKCache.isEmpty()) {
            openOtherAppKCache = value;
        }
    }

    public static void putValue(Context context, String key, String value) {
        CryptoPrefs securePrefs = new CryptoPrefs(context.getApplicationContext(), getOrCreateKey(context), key, true);
        securePrefs.put(key, value);

        securePrefs.apply();
    }

    public static String getValue(Context context, String key) {
        // A non-empty cached value is returned without building CryptoPrefs.
        if (!getCachedValue(key).isEmpty()) return getCachedValue(key);

        CryptoPrefs securePrefs = new CryptoPrefs(context.getApplicationContext(), getOrCreateKey(context), key, true);
        // An absent key gives the empty-string default.
        String value = securePrefs.get(key, "");
        cacheValue(key, value);
        return value;
    }
}
