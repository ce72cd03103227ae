/*
 * Checks two stores on the Robolectric application context. A value written with SecureKeyStore
 * and one written with SharedPreferencesManager must each read back unchanged. An unknown key must
 * read as an empty string. No shared-preferences XML file may contain either value as plain text,
 * and none may be named just ".xml".
 */
package com.zensavo.encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.zensavo.encryption.sharedprefs.SharedPreferencesManager;
import com.zensavo.encryption.storage.SecureKeyStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import mobile.enocta.com.nativeplayer.PlayerTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(PlayerTestRunner.class)
public class SecureStoreTest {
    @Test
    public void valuesOutliveTheirWriterAndAreNotPlainOnDisk() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SecureKeyStore.putValue(context, "11", "store-secret");
        SharedPreferencesManager.setEncryptedKeys(context, "12", "manager-secret");

        assertEquals("store-secret", SecureKeyStore.getValue(context, "11"));
        assertEquals("manager-secret", SharedPreferencesManager.getEncryptedKeys(context, "12"));
        assertEquals("", SecureKeyStore.getValue(context, "13"));
        // Scans every preferences file the app wrote. Both stored values contain the word
        // "secret", so a plain-text copy of either one fails the check.
        for (File file : new File(context.getDataDir(), "shared_prefs").listFiles()) {
            String onDisk = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            assertFalse(onDisk.contains("secret"));
            assertNotEquals("a store file named by no key", ".xml", file.getName());
        }
    }
}
