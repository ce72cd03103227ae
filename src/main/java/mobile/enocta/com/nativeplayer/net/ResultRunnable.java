/*
 * Delivers an HTTP result to the listener with the success flag inverted into ApiResult's first
 * argument. A successful reply gives false and any other gives true; code and body pass through
 * unchanged.
 */
package mobile.enocta.com.nativeplayer.net;

import mobile.enocta.com.nativeplayer.DataModels.ApiResult;

class ResultRunnable implements Runnable {

    final ResponseCallback callback;
    final boolean success;
    final int code;
    final String body;

    ResultRunnable(ResponseCallback callback, boolean success, int code, String body) {
        this.callback = callback;
        this.success = success;
        this.code = code;
        this.body = body;
    }

    @Override
    public void run() {
        if (success)
            callback.listener.onResult(new ApiResult(false, code, body));
        else
            callback.listener.onResult(new ApiResult(true, code, body));
    }
}
