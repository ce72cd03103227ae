/*
 * Runs on the main thread and reports a failed request as an error ApiResult with code -1 and an
 * empty body.
 */
package mobile.enocta.com.nativeplayer.net;

import mobile.enocta.com.nativeplayer.DataModels.ApiResult;

class FailureRunnable implements Runnable {

    final ResponseCallback callback;

    FailureRunnable(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.onResult(new ApiResult(true, -1, ""));
    }
}
