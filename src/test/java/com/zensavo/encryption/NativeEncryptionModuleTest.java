/*
 * Exercises the NativeEncryption module through promise callbacks. setUp hands the module a key
 * and IV, and the tests then check four things: neither value appears in shared preferences,
 * encryption round-trips, the user-id hash decrypts to the id and a time, and image URLs carry a
 * DESede-encrypted query. call runs one module method against a fresh Result and insists that it
 * resolved rather than rejected.
 */
package com.zensavo.encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.zensavo.JsSide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import mobile.enocta.com.nativeplayer.PlayerTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(PlayerTestRunner.class)
public class NativeEncryptionModuleTest {
    /**
     * Both values are 16 ASCII bytes, Base64-encoded without line breaks.
     */
    private static final String K = Base64.encodeToString("0123456789abcdef".getBytes(), Base64.NO_WRAP);
    private static final String IV = Base64.encodeToString("fedcba9876543210".getBytes(), Base64.NO_WRAP);
    private NativeEncryptionModule module;

    @Before
    public void setUp() {
        module = JsSide.module("NativeEncryption");
        JsSide.Result stored = new JsSide.Result();
        module.setImageShowKAndIv(K, IV, stored);
        assertTrue(stored.settled);
        assertNull(stored.error);
    }

    private Object call(java.util.function.Consumer<JsSide.Result> method) {
        JsSide.Result result = new JsSide.Result();
        method.accept(result);
        // Every call must settle before the method returns, because settled is checked straight
        // away.
        assertTrue(result.settled);
        assertNull(result.error);
        return result.value;
    }

    @Test
    public void keyAndIvAreStoredEncryptedAndServeAesRoundTrip() throws Exception {
        // Every file under shared_prefs is searched for the Base64 key and IV text, so storing
        // either in plain form fails the test.
        for (File file : new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs").listFiles()) {
            String onDisk = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            assertFalse(onDisk.contains(K));
            assertFalse(onDisk.contains(IV));
        }
        String encrypted = (String) call(r -> module.encryptData("Merhaba dünya", r));
        // The non-ASCII character checks that UTF-8 text survives the round trip.
        assertFalse(encrypted.contains("Merhaba"));
        assertEquals("Merhaba dünya", call(r -> module.decryptData(encrypted, r)));
        // Input that does not decrypt under the key resolves to null instead of rejecting, as call
        // asserts no error.
        assertNull(call(r -> module.decryptData("bm90IGVuY3J5cHRlZA==", r)));
    }

    @Test
    public void userIdHashIsTheEncryptedIdAndCurrentTime() throws Exception {
        // Truncated to whole seconds because the hash's time has second precision. For example,
        // 1234567 ms becomes 1234000.
        long before = System.currentTimeMillis() / 1000 * 1000;
        String hash = (String) call(r -> module.calculateUserIdHash(42, r));
        String plain = (String) call(r -> module.decryptData(hash, r));
        assertTrue(plain, plain.startsWith("42|"));
        // substring(3) skips the "42|" prefix. The time is parsed in the default time zone and
        // must lie between the start and now.
        Date time = new SimpleDateFormat("dd MM yyyy HH:mm:ss", Locale.ROOT).parse(plain.substring(3));
        assertTrue(time.getTime() >= before && time.getTime() <= System.currentTimeMillis());
    }

    @Test
    public void imageUrlsCarryTheDesedeEncryptedQuery() throws Exception {
        // Comparing whole queries relies on encryptData giving the same output each time for the
        // input "1".
        String fromMobile = (String) call(r -> module.encryptData("1", r));
        // The boolean picks the form: true gives userID with the id, and false gives photoID with
        // type=2. The placeholder type, course or user, leaves these queries unchanged.
        assertEquals("userID=7&fromMobile=" + fromMobile,
                query(call(r -> module.createImageUrlWithoutPlaceholderType(7, true, r))));
        assertEquals("photoID=-1&type=2&fromMobile=" + fromMobile,
                query(call(r -> module.createImageUrlWithoutPlaceholderType(-1, false, r))));
        assertEquals("photoID=-1&type=2&fromMobile=" + fromMobile,
                query(call(r -> module.createImageUrlWithPlaceholderType(-1, false, "course", r))));
        assertEquals("userID=-1&fromMobile=" + fromMobile,
                query(call(r -> module.createImageUrlWithPlaceholderType(-1, true, "user", r))));
    }

    /** Checks the page and line-free Base64, and decrypts the query with DESede under the module's key. */
    private static String query(Object url) throws Exception {
        String prefix = "common_show_picture_cached.aspx?pQS=";
        assertTrue((String) url, ((String) url).startsWith(prefix));
        String encrypted = ((String) url).substring(prefix.length());
        assertFalse(encrypted.contains("\n"));
        byte[] key = Base64.decode("ZS5XZThBcDE=", Base64.DEFAULT);
        // The key bytes repeat cyclically to fill 24, with byte i taken from key[i % n]. A 12-byte
        // key, for example, would appear twice.
        byte[] desedeKey = new byte[24];
        for (int i = 0; i < 24; i++) {
            desedeKey[i] = key[i % key.length];
        }
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(desedeKey, "DESede"));
        return new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
