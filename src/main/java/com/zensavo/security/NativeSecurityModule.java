/*
 * React Native bridge module that exposes no methods; it only registers itself under the name
 * NativeSecurity.
 */
package com.zensavo.security;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class NativeSecurityModule extends ReactContextBaseJavaModule {

    public NativeSecurityModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this string.
        return "NativeSecurity";
    }
}
