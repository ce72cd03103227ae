/*
 * Builds the OkHttp client for React Native's network module. It starts from React Native's
 * default builder, installs the socket factory and trust manager from SslConfig, adds SslConfig's
 * interceptor, and turns off redirects.
 */
package com.zensavo;

import com.facebook.react.modules.network.OkHttpClientFactory;
import com.facebook.react.modules.network.OkHttpClientProvider;

import network.security.ssl.pinning.util.SslConfig;

import okhttp3.OkHttpClient;

class SecureClientFactory implements OkHttpClientFactory {
    @Override
    public OkHttpClient createNewNetworkModuleClient() {
        // With both redirect flags off, a 3xx response reaches the caller as is instead of being
        // followed.
        return OkHttpClientProvider.createClientBuilder()
                .sslSocketFactory(SslConfig.getSSLSocketFactory(), SslConfig.getTrustManager())
                .addInterceptor(SslConfig.getInterceptor())
                .followRedirects(false)
                .followSslRedirects(false)
                .build();
    }
}
