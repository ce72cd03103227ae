/*
 * Wraps an OkHttp response body so that reads from its stream can send progress events to
 * JavaScript through the React Native device event emitter. Calling source() wraps the inner
 * body's stream in a counting ProgressSource. Each read adds the bytes received to a running total
 * and looks up the task's ProgressConfig in TaskRegistry by taskId. When that config accepts the
 * current fraction, an event is emitted. Length and media type come straight from the wrapped
 * body.
 */
package com.GarveVo.progress;

import com.GarveVo.ProgressConfig;
import com.GarveVo.TaskRegistry;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;
import okio.Timeout;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * Custom response body class for reporting download progress.
 */
public class ProgressResponseBody extends ResponseBody {
    ResponseBody responseBody;
    String taskId;
    ReactApplicationContext reactContext;
    /**
     * When set, each event also carries the bytes that the triggering read delivered.
     */
    boolean includeChunk = false;

    public ProgressResponseBody (
            ReactApplicationContext ctx,
            String taskId,
            ResponseBody resp,
            boolean includeChunk) {
        this.reactContext = ctx;
        this.taskId = taskId;
        this.responseBody = resp;
        this.includeChunk = includeChunk;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return this.responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // Each call makes a new ProgressSource, so its byte count starts again at zero.
        return Okio.buffer(new ProgressSource(responseBody.source()));
    }

    private class ProgressSource implements Source {
        BufferedSource delegate;
        long bytesRead = 0;

        ProgressSource(BufferedSource source) {
            this.delegate = source;
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long bytes = delegate.read(sink, byteCount);
            // At end of stream the delegate returns -1, and clamping it to zero keeps the running
            // total from going down.
            bytesRead += bytes > 0 ? bytes : 0;
            // The config is fetched on every read, so registering or removing a task in
            // TaskRegistry during a download changes reporting from the next read on.
            ProgressConfig config = TaskRegistry.getProgressConfig(taskId);
            long contentLength = contentLength();

            // Skipping reports when the length is zero avoids dividing by zero below.
            if (config != null && contentLength != 0) {
                // For example, 512 of 2048 bytes read gives 0.25, which is handed to shouldReport.
                if (config.shouldReport((float) bytesRead / contentLength())) {
                    WritableMap args = Arguments.createMap();
                    args.putString("taskId", taskId);
                    args.putString("written", String.valueOf(bytesRead));
                    args.putString("total", String.valueOf(contentLength()));
                    // The chunk is a copy of the bytes this read appended, which stay in the sink.
                    Buffer chunk = new Buffer();
                    // Example: the sink held 100 bytes, then this read added 40, so its size is
                    // 140 and the copy takes 40 bytes from offset 100.
                    if (includeChunk && bytes > 0) sink.copyTo(chunk, sink.size() - bytes, bytes);
                    // The bytes are decoded with the platform default charset, and an untouched
                    // chunk buffer yields an empty string.
                    args.putString("chunk", chunk.readString(Charset.defaultCharset()));

                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("GarveVoProgress", args);
                }
            }

            // The delegate's count is passed on unchanged, including -1, so callers still see end
            // of stream.
            return bytes;
        }

        @Override
        public Timeout timeout() {
            return null;
        }

        @Override
        public void close() throws IOException {
            // Closing this source closes the wrapped body's source.
            delegate.close();
        }
    }
}
