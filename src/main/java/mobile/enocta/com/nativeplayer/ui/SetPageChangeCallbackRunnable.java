/*
 * The stored callback name reaches the host through setPendingCallback, the only call made here.
 * It is kept unchanged, and bridge.host is read at run time.
 */
package mobile.enocta.com.nativeplayer.ui;

/**
 * Keeps the callback name from construction and passes it to host.setPendingCallback when run.
 */
class SetPageChangeCallbackRunnable implements Runnable {
    final String callback;
    final WebJsBridge bridge;

    SetPageChangeCallbackRunnable(WebJsBridge bridge, String callback) {
        this.bridge = bridge;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.bridge.host.setPendingCallback(this.callback);
    }
}
