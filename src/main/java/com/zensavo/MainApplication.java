/*
 * Application class that owns a single ReactNativeHost for the process and, when the process
 * starts, installs the client factory used by React Native's HTTP layer.
 */
package com.zensavo;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.modules.network.OkHttpClientProvider;

public class MainApplication extends Application implements ReactApplication {
    /**
     * Built once, with the application passed as both arguments, and returned on every call, so
     * every caller shares this host.
     */
    private final ReactNativeHost reactNativeHost = new ReactNativeHostImpl(this, this);

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // React Native's network module takes its HTTP client from this factory.
        OkHttpClientProvider.setOkHttpClientFactory(new SecureClientFactory());
    }
}
