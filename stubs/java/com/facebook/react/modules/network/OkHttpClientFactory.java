// Stand-in for React Native (the host program): makes the HTTP client of React Native's network module.
package com.facebook.react.modules.network;

import okhttp3.OkHttpClient;

public interface OkHttpClientFactory {
    OkHttpClient createNewNetworkModuleClient();
}
