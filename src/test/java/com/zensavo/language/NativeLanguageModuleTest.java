/*
 * Calls the NativeLanguage bridge module through JsSide, as the JavaScript side would. Checks that
 * setLanguage writes the language code into the private NATIVE_PLAYER_LANGUAGE_PREFS file under
 * the NATIVE_PLAYER_LANGUAGE key.
 */
package com.zensavo.language;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zensavo.JsSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import mobile.enocta.com.nativeplayer.PlayerTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(PlayerTestRunner.class)
public class NativeLanguageModuleTest {
    @Test
    public void setLanguageStoresItForThePlayer() {
        NativeLanguageModule module = JsSide.module("NativeLanguage");
        // The result object passed in is never inspected; only the stored preference is checked.
        module.setLanguage("en", new JsSide.Result());
        assertEquals("en", RuntimeEnvironment.getApplication()
                .getSharedPreferences("NATIVE_PLAYER_LANGUAGE_PREFS", Context.MODE_PRIVATE)
                .getString("NATIVE_PLAYER_LANGUAGE", null));
    }
}
