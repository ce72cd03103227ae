/*
 * Starts an HTTP GET for a URL on OkHttp's background dispatcher and passes the outcome to a
 * ResponseCallback that wraps the caller's ResultListener, so fetch returns before any response
 * arrives. Each call builds a new client.
 */
package mobile.enocta.com.nativeplayer.net;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import mobile.enocta.com.nativeplayer.listeners.ResultListener;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpFetcher {
    public static void fetch(final String urlAddress, final ResultListener resultListener) {
        try {
            TrustManager[] trustManagerArray = {
                    new TrustAllCertificates()
            };
            // The SSL context is created here but never handed to the client below.
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagerArray, new SecureRandom());
            sslContext.getSocketFactory();
            // The connect, read and write limits are sixty seconds each. The spec list leaves out
            // CLEARTEXT, so OkHttp refuses plain http URLs.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS))
                    .build();
            client.newCall(new Request.Builder().url(urlAddress).get().build()).enqueue(new ResponseCallback(resultListener));
        } catch (Exception e) {
            // This catches setup failures such as an unsupported SSL protocol or a malformed URL
            // and rethrows them unchecked. Network errors arrive later through the callback, not
            // here.
            throw new RuntimeException(e);
        }
    }
}
