package mobile.enocta.com.nativeplayer.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

import mobile.enocta.com.nativeplayer.listeners.ResultListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * OkHttp calls back on a background thread. Results are posted to the main looper, so
 * ResultListener always runs on the UI thread.
 */
final class ResponseCallback implements Callback {

    final ResultListener listener;
    Handler handler;

    ResponseCallback(ResultListener listener) {
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onFailure(final Call call, final IOException e) {
        Log.wtf(HttpFetcher.class.getName(), call.toString());
        handler.post(new FailureRunnable(this));
    }

    @Override
    public void onResponse(final Call call, final Response response) throws IOException {
        // The body is read here, off the main thread, because string() blocks on I/O, can be
        // consumed only once, and closes the body. A read that fails is reported as a failure.
        final String body;
        try {
            body = response.body().string();
        } catch (IOException e) {
            onFailure(call, e);
            return;
        }
        final boolean isSuccess = response.isSuccessful();
        final int code = response.code();
        handler.post(new ResultRunnable(this, isSuccess, code, body));
    }
}
