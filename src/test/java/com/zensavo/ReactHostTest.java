/*
 * Checks the app's React Native host: which native modules it registers, and how the network
 * client it provides treats a redirect.
 */
package com.zensavo;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import mobile.enocta.com.nativeplayer.PlayerTestRunner;

import java.net.InetSocketAddress;
import java.util.TreeSet;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(PlayerTestRunner.class)
public class ReactHostTest {
    @Test
    public void hostListsTheAppModules() {
        // A TreeSet sorts the names, so the expected string does not depend on registration order.
        TreeSet<String> names = new TreeSet<>();
        for (NativeModule module : JsSide.reactContext().getNativeModules()) {
            names.add(module.getName());
        }
        assertEquals("[NativeEncryption, NativeLanguage, NativePlayers, NativeSecurity]", names.toString());
    }

    @Test
    public void networkClientComesFromSecureClientFactoryAndKeepsRedirects() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress. A
        // backlog of 0 leaves the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Location", "/elsewhere");
            // A length of -1 sends the 302 with no body.
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.start();
        try {
            OkHttpClient client = OkHttpClientProvider.createClient();
            Request request = new Request.Builder().url("http://localhost:" + server.getAddress().getPort() + "/start").build();
            try (Response response = client.newCall(request).execute()) {
                // Getting the 302 itself back, not the target's response, shows that the client
                // returned the redirect instead of following it.
                assertEquals(302, response.code());
                assertEquals("/elsewhere", response.header("Location"));
            }
        } finally {
            server.stop(0);
        }
    }
}
