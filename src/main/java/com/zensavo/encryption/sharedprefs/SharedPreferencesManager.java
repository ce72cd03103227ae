/*
 * Stores string values in encrypted preferences through CryptoPrefs, keyed by a random UUID
 * generated per install. generateOrCreateKey creates that UUID once in plain private preferences
 * and returns it. setEncryptedKeys and getEncryptedKeys both call it first, then open a
 * CryptoPrefs with the UUID and the caller's key and write or read the value under that same key.
 * getEncryptedKeys first checks the static fields that are matched against SystemVariables values,
 * reads storage only when that check returns an empty string, and then passes the stored result to
 * setEncryptedKeysInCache. These static fields are shared by every caller in the process.
 */
package com.zensavo.encryption.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.andreacioccarelli.cryptoprefs.CryptoPrefs;
import com.zensavo.encryption.storage.SystemVariables;

import java.util.UUID;

public class SharedPreferencesManager {

    static String CONST_GENERATEORCREATE_K_ = "generateOrCreateK_";
    static String CONST_ENCRYPTED_K_ = "EncryptedK_";
    static String CONST_OPENABOUTPAGE = "OpenAboutPage";
    static String CONST_TEXTTEMPLATE = "textTemplate";
    static String CONST_USERLANG = "UserLang";
    static String CONST_PASSWORDSETTINGS = "PasswordSettings";
    static String CONST_ACTIVITYDETAILRECYCLERVIEWHEIGHT = "ActivityDetailRecyclerViewHeight";
    static String CONST_ACTIVITYINFOPANELVISIBILITY = "ActivityInfoPanelVisibility";
    static String COMPANY_CODE = "CompanyCode";


    // In-memory cache of decrypted system variable values
    static String SystemVariables_RenewToken_IV_Value = "";
    static String SystemVariables_ImageShow_K_Value = "";
    static String SystemVariables_ImageShow_IV_Value = "";
    static String SystemVariables_RenewToken_K_Value = "";
    static String SystemVariables_OpenOtherApplicationEncryptK_Value = "";
    static String SystemVariables_SSO = "";

    /**
     * On the first call with nothing stored, saves a random UUID under "K_" in the
     * "generateOrCreateK_" file, and returns the UUID stored there.
     */
    public static String generateOrCreateKey(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONST_GENERATEORCREATE_K_, Context.MODE_PRIVATE);
        String K = sharedPreferences.getString("K_", "");
        // Empty string is the stored default, so a missing entry and an entry saved as empty both
        // lead to a new UUID.
        if (K.isEmpty()) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("K_", UUID.randomUUID().toString());
            // apply() writes to disk in the background but updates the in-memory preferences at
            // once, so the read below already sees the new UUID.
            editor.apply();
        }
        return sharedPreferences.getString("K_", "");
    }

    /**
     * The key is both the entry name and an argument to the CryptoPrefs constructor, so a value
     * can only be read back with the same key string.
     */
    public static void setEncryptedKeys(Context context, @NonNull String key, String value) {
        String K = generateOrCreateKey(context);
        CryptoPrefs cryptoPrefs = new CryptoPrefs(context.getApplicationContext(), K, key, true);
        cryptoPrefs.put(key, value);
        cryptoPrefs.apply();
    }

    public static String getEncryptedKeys(Context context, @NonNull String key) {
        // A non-empty static value skips storage entirely; the lookup runs twice, once to test and
        // once to return.
        if (!getEncryptedKeysFromCache(key).isEmpty()) {
            return getEncryptedKeysFromCache(key);
        }

        String K = generateOrCreateKey(context);
        CryptoPrefs cryptoPrefs = new CryptoPrefs(context.getApplicationContext(), K, key, true);
        // Yields an empty string when nothing is stored under the key, and that empty value is
        // still passed on below.
        String encryptedK = cryptoPrefs.get(key, "");
        setEncryptedKeysInCache(key, encryptedK);

        return encryptedK;
    }

    /**
     * Only keys equal to one of the five listed SystemVariables values can hit the
     * cache. Any other key returns an empty string, which getEncryptedKeys treats as a miss.
     */
    private static String getEncryptedKeysFromCache(@NonNull String key) {
        String value = "";

        // Each branch compares the key with the string form of a SystemVariables entry's value and
        // also needs the matching static field to be non-empty; the first branch that passes
        // decides.
        if (String.valueOf(SystemVariables.SystemVariables_RenewToken_IV_Value.getValue()).equals(key) && !SystemVariables_RenewToken_IV_Value.isEmpty()) {
            value = SystemVariables_RenewToken_IV_Value;
        } else if (String.valueOf(SystemVariables.SystemVariables_ImageShow_K_Value.getValue()).equals(key) && !SystemVariables_ImageShow_K_Value.isEmpty()) {
            value = SystemVariables_ImageShow_K_Value;
        } else if (String.valueOf(SystemVariables.SystemVariables_ImageShow_IV_Value.getValue()).equals(key) && !SystemVariables_ImageShow_IV_Value.isEmpty()) {
            value = SystemVariables_ImageShow_IV_Value;
        } else if (String.valueOf(SystemVariables.SystemVariables_RenewToken_K_Value.getValue()).equals(key) && !SystemVariables_RenewToken_K_Value.isEmpty()) {
            value = SystemVariables_RenewToken_K_Value;
        } else if (String.valueOf(SystemVariables.SystemVariables_OpenOtherApplicationEncryptK_Value.getValue()).equals(key) && !SystemVariables_OpenOtherApplicationEncryptK_Value.isEmpty()) {
            value = SystemVariables_OpenOtherApplicationEncryptK_Value;
        }

        return value;
    }

    /**
     * Uses the same five key comparisons and field conditions as getEncryptedKeysFromCache, so a
     * value lands in the field that the lookup reads for that key.
     */
    private static void setEncryptedKeysInCache(@NonNull String key, @NonNull String value) {
        if (String.valueOf(SystemVariables.SystemVariables_RenewToken_IV_Value.getValue()).equals(key) && !SystemVariables_RenewToken_IV_Value.isEmpty()) {
            SystemVariables_RenewToken_IV_Value = value;
        } else if (String.valueOf(SystemVariables.SystemVariables_ImageShow_K_Value.getValue()).equals(key) && !SystemVariables_ImageShow_K_Value.isEmpty()) {
            SystemVariables_ImageShow_K_Value = value;
        } else if (String.valueOf(SystemVariables.SystemVariables_ImageShow_IV_Value.getValue()).equals(key) && !SystemVariables_ImageShow_IV_Value.isEmpty()) {
            SystemVariables_ImageShow_IV_Value = value;
        } else if (String.valueOf(SystemVariables.SystemVariables_RenewToken_K_Value.getValue()).equals(key) && !SystemVariables_RenewToken_K_Value.isEmpty()) {
            SystemVariables_RenewToken_K_Value = value;
        } else if (String.valueOf(SystemVariables.SystemVariables_OpenOtherApplicationEncryptK_Value.getValue()).equals(key) && !SystemVariables_OpenOtherApplicationEncryptK_Value.isEmpty()) {
            SystemVariables_OpenOtherApplicationEncryptK_Value = value;
        }
    }


}
