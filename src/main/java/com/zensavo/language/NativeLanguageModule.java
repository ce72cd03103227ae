/*
 * Lets JavaScript save a language string into private SharedPreferences under a fixed file name
 * and key. The Promise resolves with null once the edit is applied.
 */
package com.zensavo.language;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class NativeLanguageModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;

    public NativeLanguageModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "NativeLanguage";
    }

    @ReactMethod
    public void setLanguage(String language, Promise promise) {
        try {
            SharedPreferences prefs = reactContext.getSharedPreferences("NATIVE_PLAYER_LANGUAGE_PREFS", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("NATIVE_PLAYER_LANGUAGE", language);
            // apply writes to disk in the background, so the Promise resolves before the write
            // finishes. Later reads in this process already see the new value.
            editor.apply();

            promise.resolve(null);
        } catch (Exception e) {
            promise.reject(e);
        }
    }
}
